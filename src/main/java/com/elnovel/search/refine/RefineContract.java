package com.elnovel.search.refine;

import com.elnovel.search.SearchParameters;
import com.elnovel.ui.BasePresenter;
import com.elnovel.ui.BaseView;

import java.util.Map;

/**
 * Groups the view and presenter interfaces of the refine search screen.
 */
public class RefineContract {
    /**
     * The presenter reads the filter, query text and sort order from this view when parameters are
     * applied.
     */
    public interface RefineView extends BaseView<RefineContract.RefinePresenter> {
        /**
         * Set whether or not the CU filter is checked.
         *
         * @param isChecked The checked state of the filter.
         */
        void setCuFilterChecked(boolean isChecked);

        /**
         * The CU filter state.
         * @return The checked state of the filter.
         */
        boolean isCuFilterChecked();

        /**
         * Show the available facet values.
         *
         * @param facets The facet values mapped to their display labels.
         * @param searchParameters The current search parameters.
         */
        void showFacets(Map<String, String> facets, SearchParameters searchParameters);

        /**
         * Show the search parameters that should be used to search for items.
         *
         * @param parameters The current search parameters.
         */
        void showParameters(SearchParameters parameters);

        /**
         * Get the query text that should be used in the search.
         *
         * @return The query text.
         */
        String getQueryText();

        /**
         * Passed unchanged to SearchParameters.setSortOrder when parameters are applied.
         */
        String getSortOrder();

        /**
         * An interface representing listener events for the refined search view.
         */
        public interface RefineViewListener {
            /**
             * A callback for when the search parameters get updated.
             *
             * @param parameters The updated search parameters.
             */
            void onParametersChanged(SearchParameters parameters);

            /**
             * A callback for when the refine search view should be dismissed.
             */
            void onDismissed();
        }

        /**
         * Get the registered listener.
         *
         * @return The registered listener, or null if none exists.
         */
        RefineViewListener getPresenter();
    }

    /* package */ interface RefinePresenter extends BasePresenter {
        /**
         * Called when the parameters are applied; passes the current settings to the view's
         * listener.
         */
        void onApply();
    }

}
