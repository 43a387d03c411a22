/*
 * Pages search results in a ViewPager. Position 0 is the aggregate page, and position n shows
 * group n-1, so the group index is always offset by one. Page titles use the titles repo's display
 * title when it has one. positionByTitle records non-aggregate pages as they are instantiated.
 * updateData swaps the data and clears that map, and since getItemPosition always returns
 * POSITION_NONE, every page is rebuilt.
 */
package com.elnovel.search.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elnovel.comics.secure.UserSettings;
import com.elnovel.search.model.ResultGroup;
import com.elnovel.search.model.Results;
import com.elnovel.search.model.SearchTitlesRepo;
import com.elnovel.ui.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ResultsPagerAdapter extends FragmentStatePagerAdapter {
    private List<ResultGroup> groups;
    private String query;
    private Results results;
    private Map<String, Integer> positionByTitle;
    private SearchTitlesRepo titlesRepo;
    private String categoryTitle;

    ResultsPagerAdapter(FragmentManager fm, List<ResultGroup> groups, Results results,
            String query, UserSettings userSettings, String categoryTitle) {
        super(fm);
        this.groups = groups;
        this.results = results;
        this.query = query;
        this.categoryTitle = categoryTitle;
        positionByTitle = new HashMap<>();
        titlesRepo = SearchTitlesRepo.getInstance(userSettings);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;

        // Position 0 gets the aggregate fragment with all the results. Any other position gets
        // groups[position - 1].
        if (position == 0) {
            fragment = AggregateResultsFragment.newInstance(query, this.results);
        } else {
            String group = groups.get(position - 1).getTitle();
            fragment = CategoryResultsFragment.newInstance(query, groups.get(position - 1), group);
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Goes through instantiatePage so that positionByTitle is updated for each page created.
        return instantiatePage(container, position);
    }

    public Fragment instantiatePage(ViewGroup container, int position) {
        // The aggregate page at position 0 is never added to the map.
        if (position != 0) {
            // Filled only as pages are created and keyed by shown page title, so it holds only pages
            // that have been instantiated so far.
            positionByTitle.put(getPageTitle(position).toString(), position);
        }

        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        // With 3 groups there are 4 pages. Null groups give 0 pages, with no aggregate page
        // either.
        return groups != null ? groups.size() + 1 : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String category;

        if (position == 0) {
            category = categoryTitle;
        } else {
            category = groups.get(position - 1).getTitle();
            // Falls back to the raw group title when the repo has no display title for it.
            if (titlesRepo.getDisplayTitle(category) != null) {
                category = titlesRepo.getDisplayTitle(category);
            }
        }

        return category;
    }

    String getCategoryAt(int position) {
        // Position 0 stands for every category and returns the fixed key "all".
        return position == 0 ? "all" : groups.get(position - 1).getCategory();
    }

    Map<String, Integer> getPositionByTitle() {
        return positionByTitle;
    }

    void updateData(List<ResultGroup> groups, Results results, String query) {
        this.groups = groups;
        this.results = results;
        this.query = query;
        // Clears the map because titles may now sit at other positions, and it fills again as
        // pages are instantiated.
        positionByTitle.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and recreate
        // all pages, so none shows stale data.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
