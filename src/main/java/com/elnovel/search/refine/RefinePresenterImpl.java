/*
 * Drives the refine-search screen from a result group and the current search parameters. The
 * constructor registers the presenter with the view. restoreState must run before onViewAttached,
 * because it loads the group, the parameters, a config flag and the client session that
 * shouldShowCuFilter reads. On attach the view gets the parameters and the cu checkbox state. A
 * background FacetLanguageLoader then turns the group's language facets into display labels, once
 * per presenter unless a detach cancels it first. onApply copies the view's current choices into
 * the parameters and hands them to the view's listener.
 */
package com.elnovel.search.refine;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ComicClient;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.search.SearchParameters;
import com.elnovel.search.model.Facets;
import com.elnovel.search.model.ResultGroup;
import com.elnovel.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class RefinePresenterImpl implements RefineContract.RefinePresenter {

    private final RefineContract.RefineView view;
    private boolean cuFilterEnabled;
    private Map<String, String> facetLabels;
    private SearchParameters parameters;
    private ResultGroup group;
    private ComicClient userSession;
    private FacetLanguageLoader loader;

    RefinePresenterImpl(@NonNull RefineContract.RefineView view) {
        this.view = view;
        // The view keeps this presenter so it can call onApply.
        view.setPresenter(this);
    }


    /**
     * The bundle may be null, leaving group and parameters null. The config flag and userSession
     * are still set, and shouldShowCuFilter needs userSession to be non-null.
     */
    public void restoreState(Context context, Bundle bundle) {
        if (bundle != null) {
            group = bundle.getParcelable("results");
            parameters = bundle.getParcelable("searchParameters");
        }

        Resources resources = context.getResources();
        cuFilterEnabled = resources.getBoolean(
                R.bool.app_config_comics_unlimited_visibility_enabled);

        ComicsApp app = (ComicsApp) (context.getApplicationContext());
        userSession = app.getClientManager().getClient();
    }

    @Override
    public void onViewAttached(@NonNull Context context) {
        view.showParameters(parameters);
        view.setCuFilterChecked(shouldShowCuFilter());

        // A load starts only when no labels exist yet and none is running. Because detach sets
        // loader to null, a later attach starts a new load if the labels never arrived.
        if (facetLabels == null && loader == null) {
            loader = new FacetLanguageLoader();
            loader.execute(group);
        }
    }

    @Override
    public void onViewDetached(@NonNull Context context) {
        if (loader != null) {
            // Cancels with interruption and drops the reference, so the next attach can start a
            // fresh load.
            loader.cancel(true);
            loader = null;
        }
    }


    @Override
    public void onApply() {
        // With no listener nothing is applied and the parameters stay as they were.
        RefineContract.RefineView.RefineViewListener listener = view.getPresenter();

        if (listener != null) {
            if (parameters == null) {
                parameters = new SearchParameters();
            }

            // Offset is reset to 0 so the refined search starts from the first result.
            parameters
                    .setCuFilter(view.isCuFilterChecked())
                    .setQuery(view.getQueryText())
                    .setOffset(0)
                    .setSortOrder(view.getSortOrder());

            // The group's category is kept only when a group was restored.
            if (group != null) {
                parameters.setCategory(group.getCategory());
            }

            listener.onParametersChanged(parameters);
        }
    }

    private boolean shouldShowCuFilter() {
        // Returns true only when the config flag is on, isNotLaunchedInCor is false and the first
        // cu facet value is true. A null group, null facets or an empty list gives false.
        Facets facets = group != null ? group.getFacets() : null;
        List<Boolean> cuFacet = facets != null ? facets.getCU() : null;
        boolean isFacetValueTrue = cuFacet != null && !cuFacet.isEmpty() && cuFacet.get(0);

        return cuFilterEnabled && !userSession.isNotLaunchedInCor() && isFacetValueTrue;
    }

    private class FacetLanguageLoader
            extends BaseAsyncTask<ResultGroup, Void, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(ResultGroup... params) {
            // execute(group) passes exactly one argument, which may be null. In that case the
            // result is an empty map.
            ResultGroup group = params[0];

            if (group != null) {
                Set<String> languages = collectLanguages(group);
                return buildDisplayMap(languages);
            }

            return new HashMap<>();
        }

        @Override
        protected void onPostExecute(Map<String, String> language) {
            // The labels are stored even after a cancel, and a non-null value stops later loads.
            // They are shown only if the task was not cancelled.
            RefinePresenterImpl.this.facetLabels = language;

            if (RefinePresenterImpl.this.view != null && !isCancelled()) {
                view.showFacets(language, RefinePresenterImpl.this.parameters);
            }
        }

        private Set<String> collectLanguages(@NonNull ResultGroup group) {
            // The TreeSet drops duplicate codes and sorts them, so the LinkedHashMap keeps the
            // labels in code order.
            Set<String> allLanguages = new TreeSet<>();

            Facets facets = group.getFacets();

            if (facets != null) {
                allLanguages.addAll(facets.getLanguages());
            }

            return allLanguages;
        }

        private Map<String, String> buildDisplayMap(Set<String> languages) {
            // maps each language code to its capitalized display name
            Map<String, String> displayLabels = new LinkedHashMap<>();

            if (languages != null) {
                // language names are shown in the default locale
                Locale displayLocale = Locale.getDefault();

                for (String lang : languages) {
                    // Each code becomes a Locale. Its language name in the default locale is
                    // capitalized, for example "fr" gives "French" in an English locale.
                    Locale language = new Locale(lang);
                    String displayName = language.getDisplayLanguage(displayLocale);

                    displayLabels.put(lang, StringUtil.capitalize(displayName));
                }
            }

            return displayLabels;
        }
    }
}
