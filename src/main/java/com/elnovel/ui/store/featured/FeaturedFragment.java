/*
 * Loads and shows a store featured page: the home page or, for the Unlimited section, the
 * Unlimited page with the user's borrowed books. onStart calls refresh, which cancels any running
 * LoadTask, shows progress and starts a new one; onStop cancels it. The task does the network
 * calls in doInBackground and hands itself back as the result. showPage then rebuilds pageView in
 * a fixed order: the large brick, one row of small square bricks, the borrowed gallery, then each
 * cover gallery. A failed load leaves page null, so only the message view with its Retry button
 * shows.
 */
package com.elnovel.ui.store.featured;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient;
import com.elnovel.client.catalog.FeaturedPage;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.host.DialogHost;
import com.elnovel.ui.store.BaseStoreFragment;
import com.elnovel.ui.store.StoreSection;
import com.elnovel.ui.store.issues.IssueDetailActivity;
import com.elnovel.ui.store.issues.IssueSummaryCellView;
import com.elnovel.ui.store.unlimited.ReturnBooksActivity;
import com.elnovel.ui.widget.MessageView;
import com.elnovel.ui.widget.NetworkImageView;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;

import java.util.Collections;
import java.util.List;

/**
 * A featured page of the store: the home page (FEATURED) or the Unlimited page (UNLIMITED, with
 * the books the user borrowed first). It shows the page's bricks, which open the store links they
 * carry, and its galleries of issues, which open the issue's detail.
 */
public class FeaturedFragment extends BaseStoreFragment {
    /**
     * Key of the serialized StoreSection in the arguments; getSection reads it back, so the
     * fragment must be built through newInstance.
     */
    private static final String ARG_SECTION = "section";

    private LinearLayout pageView;
    private MessageView messageView;
    /**
     * The load in flight or the last one started, kept so that refresh and onStop can cancel it.
     */
    private LoadTask loadTask;

    public static FeaturedFragment newInstance(StoreSection section) {
        FeaturedFragment fragment = new FeaturedFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SECTION, section);
        fragment.setArguments(args);
        return fragment;
    }

    private StoreSection getSection() {
        return (StoreSection) getArguments().getSerializable(ARG_SECTION);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_featured;
    }

    @Override
    protected void setupViews(ViewGroup view) {
        pageView = (LinearLayout) view.findViewById(R.id.featuredPage);
        messageView = (MessageView) view.findViewById(R.id.messageView);
        messageView.setTitle(R.string.store_error_cannot_connect);
        // Retry runs the same refresh that onStart does.
        messageView.setButton(R.string.retry, v -> refresh());
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadTask != null) {
            // The task's onPostExecute checks isCancelled, so a load that ends after the fragment
            // stops does not touch its views.
            loadTask.cancel(true);
        }
    }

    @Override
    public String getTitle() {
        return getString(getSection().getTitleResId());
    }

    @Override
    protected void refresh() {
        // Cancelling the previous load means only the newest task's result is shown.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        showProgress();
        loadTask = new LoadTask(getApp(), getSection());
        loadTask.execute();
    }

    private void showPage(LoadTask result) {
        hideProgress();
        // The message shows only when the load failed. The page is cleared either way, so a second
        // refresh never stacks another copy of the bricks and galleries.
        messageView.setVisibility(result.page == null ? View.VISIBLE : View.GONE);
        pageView.removeAllViews();
        if (result.page == null) {
            return;
        }
        if (result.page.getLargeBrick() != null) {
            // As wide as the page inside its padding and the brick's (8dp and 4dp a side).
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Example: on a screen 1080 pixels wide at density 2, the brick is 1080 - round(24 ×
            // 2) = 1032 pixels wide; its height is a fixed dimension.
            pageView.addView(createBrickView(result.page.getLargeBrick(), pageView,
                    metrics.widthPixels - Math.round(24 * metrics.density),
                    getResources().getDimensionPixelSize(R.dimen.featured_large_brick_height)));
        }
        if (!result.page.getSmallSquareBricks().isEmpty()) {
            // All small square bricks share one row with no title (addRow(null) hides it), each a
            // square of featured_brick_size.
            LinearLayout row = addRow(null);
            int size = getResources().getDimensionPixelSize(R.dimen.featured_brick_size);
            for (Object brick : result.page.getSmallSquareBricks()) {
                row.addView(createBrickView((FeaturedPage.Brick) brick, row, size, size));
            }
        }
        // borrowed stays the empty list except on the Unlimited page, so this gallery appears only
        // there, ahead of the page's own galleries.
        if (!result.borrowed.isEmpty()) {
            addGallery(getString(R.string.borrowed_books), result.borrowed);
        }
        for (Object gallery : result.page.getCoverGalleries()) {
            addGallery(((FeaturedPage.Gallery) gallery).getTitle(), ((FeaturedPage.Gallery) gallery).getIssues());
        }
    }

    /** Adds a titled, sideways scrolling row to the page; returns the row that holds its items. */
    private LinearLayout addRow(String title) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.view_featured_row, pageView, false);
        TextView titleView = (TextView) row.findViewById(R.id.title);
        titleView.setText(title);
        // An empty or null title hides the title view, as for the row of bricks.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        pageView.addView(row);
        // Items go into rowItems inside the inflated row, not into the row itself.
        return (LinearLayout) row.findViewById(R.id.rowItems);
    }

    private void addGallery(String title, List<IssueSummary> issues) {
        LinearLayout row = addRow(title);
        PurchaseManager purchaseManager = getPurchaseManager();
        ImageLoader imageLoader = ImageUtil.getImageLoader(getActivity());
        for (IssueSummary issue : issues) {
            IssueSummaryCellView cell = new IssueSummaryCellView(getActivity());
            // The hosting activity is cast to DialogHost, so any activity that holds this fragment
            // must implement it.
            cell.bind(issue, (DialogHost) getActivity(), purchaseManager, imageLoader);
            cell.setOnClickListener(view -> IssueDetailActivity.start(view.getContext(), issue));
            row.addView(cell);
        }
    }

    /**
     * A brick: its image, captioned with the name its store link gives; a tap opens the link,
     * which the app's screens route.
     */
    private View createBrickView(FeaturedPage.Brick brick, ViewGroup parent, int width, int height) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_featured_brick, parent, false);
        NetworkImageView image = (NetworkImageView) view.findViewById(R.id.brickImage);
        image.getLayoutParams().width = width;
        image.getLayoutParams().height = height;
        ImageDescriptor descriptor = brick.getImage().getScalableDescriptor();
        // Without a scalable descriptor the image gets no URL; with one, the URL asks for the
        // image at the brick's pixel size.
        if (descriptor != null) {
            image.setImageUrl(descriptor.getUrl(width, height), ImageUtil.getImageLoader(getActivity()));
        }
        Uri uri = brick.getUri();
        // The caption is the value of a query parameter ending in _name, such as genre_name in the
        // links IssueDetailCreditsView builds. If several parameters match, the last one read
        // wins.
        for (String name : uri.getQueryParameterNames()) {
            if (name.endsWith("_name")) {
                ((TextView) view.findViewById(R.id.brickCaption)).setText(uri.getQueryParameter(name));
            }
        }
        // Setting the package keeps the VIEW intent inside this app, which routes the store link
        // to one of its screens.
        view.setOnClickListener(v -> startActivity(
                new Intent(Intent.ACTION_VIEW, uri).setPackage(getActivity().getPackageName())));
        return view;
    }

    /** Loads the featured page and, for Unlimited, the books the user borrowed. */
    private class LoadTask extends BaseAsyncTask<Void, Void, LoadTask> {
        private final ComicsApp app;
        private final StoreSection section;
        FeaturedPage page;
        /**
         * Starts empty, so showPage can test it even when the page is not Unlimited or the load
         * failed.
         */
        List<IssueSummary> borrowed = Collections.emptyList();

        LoadTask(ComicsApp app, StoreSection section) {
            this.app = app;
            this.section = section;
        }

        @Override
        protected LoadTask doInBackground(Void... params) {
            ApiClient client = app.getClient().getDataClient();
            // Any exception ends the loads. If the page call failed, page stays null and showPage
            // shows the error. If only the borrowed books failed, the page shows without them.
            try {
                if (section == StoreSection.UNLIMITED) {
                    page = new FeaturedPage(client.getCUFeatured());
                    borrowed = ReturnBooksActivity.getBorrowedIssues(app);
                } else {
                    page = new FeaturedPage(client.getDigitalFeatured(FeaturedPage.FeaturedType.HOME, 60000L));
                }
            } catch (Exception e) {
                Logger.logWarning("FeaturedFragment", "Failed to load the " + section + " page", e);
            }
            // The task returns itself, so showPage reads page and borrowed from the fields set
            // here.
            return this;
        }

        @Override
        protected void onPostExecute(LoadTask result) {
            // isAdded skips showPage once the fragment has left its activity, where getActivity
            // and getResources in showPage would not work.
            if (!isCancelled() && isAdded()) {
                showPage(result);
            }
        }
    }
}
