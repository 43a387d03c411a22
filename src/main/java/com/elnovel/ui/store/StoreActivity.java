/*
 * Shows the store inside the navigation frame: onCreate inflates the store layout into the content
 * container and fills a ViewPager with one fragment per section from getSections, then selects the
 * page of getSection. The section comes from the launching intent's extra and also picks the
 * navigation item. The base getSections returns only that one section, so the tabs are hidden and
 * the section's title becomes the screen title; subclasses may override getSections and
 * createFragment. It also hosts dialog fragments through its own fragment manager.
 */
package com.elnovel.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.elnovel.R;
import com.elnovel.ui.host.DialogHost;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;
import com.elnovel.ui.store.featured.FeaturedFragment;

import java.util.Collections;
import java.util.List;

/**
 * The store, in the navigation drawer's frame: a pager of store sections with their titles as
 * tabs. It opens on the featured page.
 */
public class StoreActivity extends NavigationActivity implements DialogHost {
    /** The section to show, a {@link StoreSection}; the featured page when absent. */
    protected static final String EXTRA_SECTION = "StoreActivity.section";

    /** Opens the store; any context will do. */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StoreActivity.class);
        // A context that is not an activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_store,
                (ViewGroup) findViewById(R.id.contentContainer));
        // Final so the anonymous adapter can read it; the same list gives the page count, titles
        // and the single-page check below.
        final List<StoreSection> sections = getSections();
        ViewPager pager = (ViewPager) findViewById(R.id.storePager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createFragment(sections.get(position));
            }

            @Override
            public int getCount() {
                return sections.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(sections.get(position).getTitleResId());
            }
        });
        // With the base getSections the list holds only getSection(), so this index is 0.
        pager.setCurrentItem(sections.indexOf(getSection()));
        // With a single page the tab strip is hidden, and the activity title carries the section's
        // name instead.
        if (sections.size() == 1) {
            findViewById(R.id.storeTabs).setVisibility(View.GONE);
            setTitle(getSection().getTitleResId());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** @return the section the screen opens on. */
    protected StoreSection getSection() {
        StoreSection section = (StoreSection) getIntent().getSerializableExtra(EXTRA_SECTION);
        return section != null ? section : StoreSection.FEATURED;
    }

    /** @return the sections of the pager. */
    protected List<StoreSection> getSections() {
        return Collections.singletonList(getSection());
    }

    /** @return the page of a section: the featured page of the store or of Unlimited. */
    protected Fragment createFragment(StoreSection section) {
        return FeaturedFragment.newInstance(section);
    }

    @Override
    protected NavigationItem getNavigationItem() {
        // Sections not listed here, such as NEW, FREE or PUBLISHERS, map to FEATURED.
        switch (getSection()) {
            case UNLIMITED:
                return NavigationItem.UNLIMITED;
            case WISH_LIST:
                return NavigationItem.WISH_LIST;
            case SERIES:
                return NavigationItem.SERIES;
            case STORY_ARCS:
                return NavigationItem.STORY_ARCS;
            case CREATORS:
                return NavigationItem.CREATORS;
            case GENRES:
                return NavigationItem.GENRES;
            default:
                return NavigationItem.FEATURED;
        }
    }

    @Override
    public String getScreenName() {
        return "Store";
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void showDialog(DialogFragment fragment) {
        // The dialog's simple class name is its tag, so two dialogs of the same class share one
        // tag.
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }
}
