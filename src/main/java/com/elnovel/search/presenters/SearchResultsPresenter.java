/*
 * Runs a search for a query and routes the outcome to the view. search() stores the query, shows
 * loading, asks SearchService for results with a limit of 3 and the language and cu facets, and
 * logs an analytics event. The service answers through onSearchSuccess or onSearchFailed.
 * showResults stores the results and shows an error, the no-results state or the groups sorted by
 * the titles repo's order. The query and results are saved to a Bundle, and restoreState shows
 * them again only when a non-empty query was saved.
 */
package com.elnovel.search.presenters;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.search.SearchContract;
import com.elnovel.search.SearchParameters;
import com.elnovel.search.SearchService;
import com.elnovel.search.model.ResultGroup;
import com.elnovel.search.model.Results;
import com.elnovel.search.model.SearchTitlesRepo;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchResultsPresenter implements SearchService.SearchCallback {
    private final SearchContract.SearchView2 view;
    private final SearchService searchService;
    private SearchTitlesRepo titlesRepo;
    private String query;
    private Results results;

    public SearchResultsPresenter(SearchContract.SearchView2 view, SearchService searchService, SearchTitlesRepo titlesRepo) {
        this.view = view;
        this.searchService = searchService;
        this.titlesRepo = titlesRepo;
    }

    /**
     * A null bundle leaves the fields as they were. If a query was saved but the results were
     * null, showResults shows the error state.
     */
    public void restoreState(Bundle state) {
        if (state != null) {
            query = state.getString("query");
            results = state.getParcelable("results");

            if (!TextUtils.isEmpty(query)) {
                showResults(results);
            }
        }
    }

    public void bindSearchView(SearchView searchView) {
        // Puts the restored query back into the view so its text matches the results shown. A null
        // or empty query leaves the view alone.
        if (!TextUtils.isEmpty(query)) {
            view.showQuery(query);
        }
    }

    public void saveState(Bundle outState) {
        // Uses the same keys that restoreState reads back.
        outState.putString("query", query);
        outState.putParcelable("results", results);
    }

    // Callbacks from the SearchService.

    @Override
    public void onSearchSuccess(Results results) {
        // Loading is hidden first. showResults then stores the results, so a later saveState keeps
        // them.
        view.hideLoading();
        showResults(results);
    }

    @Override
    public void onSearchFailed(Exception e) {
        Logger.logError("MainResultsPresenter", "Failed to perform search. [query=" + query + "]",
                e);

        // Clears the old results so saveState does not keep them after a failure.
        results = null;
        view.hideLoading();
        view.showError();
    }

    /**
     * Refreshes the current search results. This will not trigger a search if
     * no current search query exists, and instead will just show the empty
     * state.
     */
    public void refreshSearch() {
        // Re-runs the stored query. A null or empty query shows the empty state and makes no
        // service call.
        if (TextUtils.isEmpty(query)) {
            view.showEmptyState();
        } else {
            search(query);
        }
    }

    /**
     * Performs a new search with the given query.
     */
    public void search(String query) {
        // The query is stored before the service call so the callbacks, the failure log and
        // saveState all refer to it.
        this.query = query;
        view.showLoading();

        SearchParameters parameters = new SearchParameters()
                .setLimit(3)
                .setIncludeFacets(true)
                .addFacet("language")
                .addFacet("cu");
        searchService.search(query, parameters, this);
        view.trackEvent(new AnalyticsEvent.Builder("Search_performedSearch")
                .put("searchText", query)
                .build());
    }
    
    private void showResults(Results results) {
        this.results = results;

        if (results == null) {
            view.showError();
        } else if (results.isEmpty()) {
            view.showNoResults(query);
        } else {
            // Copies the groups so sorting does not reorder the list held by results. The view
            // gets both the unsorted Results and the sorted copy.
            List<ResultGroup> groups = new ArrayList<ResultGroup>(results.getGroups());

            Collections.sort(groups, new TitleOrderComparator());

            view.showGroups(this.results, groups, query);
        }
    }
    
    /**
     * Orders groups by subtracting repo orders. For example, orders 2 and 5 give -3, so the first
     * group comes first. The orders must stay small enough that their difference fits in an int.
     */
    private class TitleOrderComparator implements Comparator<ResultGroup> {
        @Override
        public int compare(ResultGroup group1, ResultGroup group2) {
            return titlesRepo.getTitleOrder(group1.getTitle()) -
                    titlesRepo.getTitleOrder(group2.getTitle());
        }
    }
}
