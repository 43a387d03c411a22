package com.elnovel.ui.store.publishers;

import android.os.Bundle;

import com.google.common.collect.Lists;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.PagedResult;
import com.elnovel.client.catalog.StorylineSummary;
import com.elnovel.client.catalog.sectionedpage.SectionedPage;
import com.elnovel.client.catalog.sectionedpage.StorylineSummarySection;
import com.elnovel.ui.host.DialogHost;
import com.elnovel.ui.store.sectionedpage.SectionedPageSectionFragment;
import com.elnovel.util.Logger;

import java.util.List;

/**
 * Shows all storylines of a publisher's company and imprint.
 */
public class PublisherStoryLinesFragment extends SectionedPageSectionFragment {

    /** The companyId of the publisher this screen represents. */
    private String companyId;

    /* The imprintId of the publisher this screen represents. */
    private String imprintId;

    /** Async task to load the storylines of a publisher in the background. */
    private StorylinesLoadTask loadTask;


    /**
     * This method will create a PublisherStoryLinesFragment.
     *
     * @param publisherName name of the publisher
     * @param companyId Company ID
     * @param imprintId Imprint ID
     * @return fragment populated via bundle
     * */
    public static PublisherStoryLinesFragment newInstance(String publisherName, String companyId,
            String imprintId) {
        // These keys are read back in onActivityCreated; a fragment built without these arguments
        // fails there.
        PublisherStoryLinesFragment fragment = new PublisherStoryLinesFragment();
        Bundle arguments = new Bundle();
        arguments.putString("argument_companyId", companyId);
        arguments.putString("argument_imprintId", imprintId);
        arguments.putString("argument_publisherName", publisherName);
        fragment.setArguments(arguments);
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Fails fast for fragments created without newInstance, because the load needs both IDs.
        if (args == null) {
            throw new IllegalStateException("Cannot instantiate a publisher fragment without "
                    + "company/imprint ID arguments.");
        }
        companyId = args.getString("argument_companyId");
        imprintId = args.getString("argument_imprintId");
        // Runs every time the activity is created, including after recreation, so the page is
        // always fetched fresh.
        loadStorylines(companyId,imprintId);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadTask != null) {
            // Interrupts an in-flight fetch when the fragment stops. Loading restarts through
            // refresh(), which each start runs, or onActivityCreated.
            loadTask.cancel(true);
        }
    }

    @Override
    public String getTitle() {
        return getArguments().getString("argument_publisherName");
    }

    @Override
    protected void refresh() {
        loadStorylines(companyId,imprintId);
    }

    /**
     * Starts the task to load the storylines of a publisher, cancelling any running one.
     *
     * @param companyId the company ID of the publisher
     * @param imprintId the imprint ID of the publisher
     */
    private void loadStorylines(String companyId,String imprintId) {
        // At most one load runs at a time: a running task is cancelled and interrupted before a
        // new one starts.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new StorylinesLoadTask(getApp().getClient().getDataClient());
        loadTask.execute(companyId,imprintId);
    }
    /**
     * Async task to load all storylines of a publisher.
     */
    private class StorylinesLoadTask extends BaseAsyncTask<String, Void,
            SectionedPage<StorylineSummary>> {

        /** Client to use to fetch the storylines. */
        private ApiClient client;

        /**
         * Creates a new StorylinesLoadTask.
         *
         * @param client the client used to fetch the storylines
         */
        public StorylinesLoadTask(ApiClient client) {
            this.client = client;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected SectionedPage<StorylineSummary> doInBackground(String... params) {
            List sections = Lists.newArrayList();
            // Parameter order must match execute(companyId, imprintId).
            String companyId = params[0];
            String imprintId = params[1];
            PagedResult<StorylineSummary> storylineList;
            try {
                storylineList = client.fetchPublisherStorylines(companyId, imprintId, 0, 0, 60000L);
                sections.add(new StorylineSummarySection(null, "Publisher All Storylines",
                        storylineList.items, 0, false));
            } catch (ApiException e) {
                // A fetch failure is logged and no page is returned, so an error is shown.
                Logger.error("FetchPublisherStorylinesSectionedPage",
                        "Failed to fetch publisher storylines page.", e);
                return null;
            }
            return new SectionedPage<StorylineSummary>(sections, "Publisher Storylines", null);
        }

        @Override
        protected void onPostExecute(SectionedPage<StorylineSummary> sectionedPage) {
            if (sectionedPage == null) {
                showError();
            } else {
                // The hosting activity must implement DialogHost, or this cast throws.
                pageView.setPage(sectionedPage, (DialogHost) getActivity());
                showContent();
            }
        }
    }

}
