/*
 * Loads the page of the section stored in its arguments each time it starts and on each refresh,
 * using a background task. The result is shown in a page view, or in a message view when loading
 * fails, when no user is signed in for the wish list, or when the wish list is empty. refresh
 * cancels any earlier task, shows progress and starts a new one. That task calls showPage only if
 * it has not been cancelled and the fragment is still attached. onStop cancels the running task,
 * so a page that arrives after the fragment has stopped is dropped.
 */
package com.elnovel.ui.store.sectionedpage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.sectionedpage.IssueSummarySection;
import com.elnovel.client.catalog.sectionedpage.SectionedPage;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.account.LoginActivity;
import com.elnovel.ui.host.DialogHost;
import com.elnovel.ui.store.BaseStoreFragment;
import com.elnovel.ui.store.StoreSection;
import com.elnovel.ui.widget.MessageView;
import com.elnovel.ui.widget.sectionedpage.SectionedPageView;
import com.elnovel.util.Logger;

import java.util.Collections;
import java.util.List;

/**
 * A store section that is a sectioned page: the server's new, popular, free and top rated issues
 * or the user's wish list. Without a section it shows, whole, the section of a page that the user
 * chose to see all of (the app's current section).
 */
public class SectionedPageSectionFragment extends BaseStoreFragment {
    /**
     * The argument key for the serialized StoreSection; newInstance stores null under it for the
     * current-section case.
     */
    private static final String ARG_SECTION = "section";
    /**
     * Passed to getSectionPage, and used only for the server sections that getSectionType maps.
     */
    private static final long TIMEOUT = 60000L;

    protected SectionedPageView pageView;
    private MessageView messageView;
    /**
     * Holds the latest load, so that a newer refresh or onStop can cancel it.
     */
    private LoadTask loadTask;

    /** @param section the store section to show, or null for the app's current section. */
    public static SectionedPageSectionFragment newInstance(StoreSection section) {
        SectionedPageSectionFragment fragment = new SectionedPageSectionFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SECTION, section);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null selects the current-section path, both in getTitle and in LoadTask.
     */
    private StoreSection getSection() {
        return (StoreSection) getArguments().getSerializable(ARG_SECTION);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sectioned_page;
    }

    @Override
    protected void setupViews(ViewGroup view) {
        pageView = (SectionedPageView) view.findViewById(R.id.pageView);
        messageView = (MessageView) view.findViewById(R.id.messageView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading on every start, not only on creation, means returning to the fragment fetches
        // the page again.
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public String getTitle() {
        StoreSection section = getSection();
        // Without a section, the title comes from the app's current section, the same one LoadTask
        // wraps.
        return section != null ? getString(section.getTitleResId()) : getApp().getCurrentSection().getTitle();
    }

    @Override
    protected void refresh() {
        // Cancelling the older task keeps a slower earlier result from replacing the new one,
        // since onPostExecute skips cancelled tasks.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        showProgress();
        loadTask = new LoadTask(getApp(), getSection());
        loadTask.execute();
    }

    /**
     * Hides the page view before showing the message; a buttonRes of 0 means this call sets no
     * button.
     */
    private void showMessage(int titleRes, int buttonRes, View.OnClickListener listener) {
        pageView.setVisibility(View.GONE);
        messageView.setTitle(titleRes);
        if (buttonRes != 0) {
            messageView.setButton(buttonRes, listener);
        }
        messageView.setVisibility(View.VISIBLE);
    }

    private void showPage(SectionedPage<?> page) {
        hideProgress();
        StoreSection section = getSection();
        // Checked in order: a null page means the load failed and offers a retry; then the two
        // wish-list cases; any other page is shown.
        if (page == null) {
            showMessage(R.string.store_error_cannot_connect, R.string.retry,
                    view -> refresh());
        } else if (section == StoreSection.WISH_LIST && getApp().getClient().getCurrentUser() == null) {
            showMessage(R.string.wish_list_sign_in, R.string.sign_in,
                    view -> LoginActivity.start(getActivity()));
        } else if (section == StoreSection.WISH_LIST && page.get(0).isEmpty()) {
            showMessage(R.string.wish_list_no_items, 0, null);
        } else {
            messageView.setVisibility(View.GONE);
            pageView.setVisibility(View.VISIBLE);
            // The host activity must implement DialogHost, or this cast throws.
            pageView.setPage(page, (DialogHost) getActivity());
            // Only the current-section case, which has no section, shows its section in full.
            pageView.setShowAll(section == null);
        }
    }

    /** Loads the page of the section; null when the server could not be reached. */
    private class LoadTask extends BaseAsyncTask<Void, Void, SectionedPage<?>> {
        private final ComicsApp app;
        private final StoreSection section;

        LoadTask(ComicsApp app, StoreSection section) {
            this.app = app;
            this.section = section;
        }

        @Override
        protected SectionedPage<?> doInBackground(Void... params) {
            ApiClient client = app.getClient().getDataClient();
            try {
                // This case makes no request: it wraps the app's current section in a one-section
                // page, with that section's title and the app's current style.
                if (section == null) {
                    List sections = Collections.singletonList(app.getCurrentSection());
                    return new SectionedPage<>(sections, app.getCurrentSection().getTitle(), app.getCurrentStyle());
                } else if (section == StoreSection.WISH_LIST) {
                    List<IssueSummary> items = client.getWishListItems(app.getClient().getCurrentUser());
                    String title = app.getString(R.string.wish_list_sectioned_page_title);
                    // As many rows as items, so that all of them show.
                    List sections = Collections.singletonList(
                            new IssueSummarySection(title, "Wish List", items, items.size(), false));
                    return new SectionedPage<>(sections, title, null);
                }
                // The wish list and null cases have already returned, so only NEW, POPULAR, FREE
                // and TOP_RATED are mapped here; any other section throws.
                return client.getSectionPage(getSectionType(section), TIMEOUT);
            } catch (Exception e) {
                Logger.logWarning("SectionedPageSectionFragment", "Failed to load " + section, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(SectionedPage<?> page) {
            // isAdded guards against a fragment that has been detached, whose activity and views
            // could no longer be used.
            if (!isCancelled() && isAdded()) {
                showPage(page);
            }
        }
    }

    private static SectionedPage.SectionType getSectionType(StoreSection section) {
        // For example, NEW requests the RECENT section type; a section with no mapping throws.
        switch (section) {
            case NEW:
                return SectionedPage.SectionType.RECENT;
            case POPULAR:
                return SectionedPage.SectionType.POPULAR;
            case FREE:
                return SectionedPage.SectionType.FREE;
            case TOP_RATED:
                return SectionedPage.SectionType.TOP_RATED;
            default:
                throw new IllegalArgumentException("No sectioned page for " + section);
        }
    }
}
