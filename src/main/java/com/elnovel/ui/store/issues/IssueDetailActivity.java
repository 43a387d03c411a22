/*
 * Shows one issue and the actions on it, keeping the buttons in step with its purchase state.
 * onCreate shows the IssueSummary from the intent at once, if there is one. FetchIssueTask then
 * loads the full issue, replaces the summary and fills the summary and credits views. A
 * WishListTask reads the wish-list status when a user is signed in. showActions derives all three
 * buttons from getState and runs after each action, on resume, when a wish-list task ends, and
 * when the download manager reports a change or error for this issue, from onCreate until
 * onDestroy removes the listener.
 */
package com.elnovel.ui.store.issues;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.account.task.BorrowBookTask;
import com.elnovel.account.task.FetchIssueTask;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.catalog.pricing.PriceInfoFactory;
import com.elnovel.client.ApiClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.download.DownloadException;
import com.elnovel.download.DownloadStatus;
import com.elnovel.download2.BookDownload;
import com.elnovel.download2.DownloadManager;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.purchase.PurchaseState;
import com.elnovel.ui.BaseActivity;
import com.elnovel.ui.SignInAlertDialogFragment;
import com.elnovel.ui.reader.ComicReaderActivity;
import com.elnovel.ui.store.unlimited.ReturnBooksActivity;
import com.elnovel.ui.widget.NetworkImageView;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;

import java.util.Collections;

/**
 * An issue's detail, as the server gives it: cover, title, price, summary and credits, with what
 * the user can do with the issue: add it to the cart or download it, borrow or return it as an
 * Unlimited member, and add it to or remove it from the wish list. The actions follow the issue's
 * download, so the download button turns to Read once the book is on the device.
 */
public class IssueDetailActivity extends BaseActivity implements DownloadManager.DownloadListener {
    /**
     * EXTRA_ISSUE_ID is always set and drives the fetch and the wish-list calls; EXTRA_ISSUE is
     * optional and only lets the screen show the issue before the fetch ends.
     */
    private static final String EXTRA_ISSUE_ID = "IssueDetailActivity.issueId";
    private static final String EXTRA_ISSUE = "IssueDetailActivity.issue";
    /**
     * Read with a default of true, so only an explicit false hides the cart button.
     */
    private static final String EXTRA_SHOW_PURCHASE_ACTIONS = "IssueDetailActivity.showPurchaseActions";
    private static final String LOCATION = "Issue Detail";

    /**
     * Null until showIssue runs; the download callbacks, onResume and the wish-list result check
     * it because showActions reads it.
     */
    private IssueSummary issue;
    private NetworkImageView cover;
    private TextView title;
    private TextView info;
    private Button actionButton;
    private Button borrowButton;
    private Button wishListButton;
    private IssueDetailSummaryView summaryView;
    private IssueDetailCreditsView creditsView;
    /**
     * Last known wish-list membership; false until the status read returns.
     */
    private boolean onWishList;

    /**
     * @param showPurchaseActions whether the issue may be added to the cart from here; false where
     *     the user came from the cart
     */
    public static void start(Context context, String issueId, boolean showPurchaseActions) {
        context.startActivity(new Intent(context, IssueDetailActivity.class)
                .putExtra(EXTRA_ISSUE_ID, issueId)
                .putExtra(EXTRA_SHOW_PURCHASE_ACTIONS, showPurchaseActions));
    }

    /** Opens the issue's detail, showing the summary at once while the detail loads. */
    public static void start(Context context, IssueSummary issue) {
        context.startActivity(new Intent(context, IssueDetailActivity.class)
                .putExtra(EXTRA_ISSUE_ID, issue.getId())
                .putExtra(EXTRA_ISSUE, issue)
                .putExtra(EXTRA_SHOW_PURCHASE_ACTIONS, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_detail);
        cover = (NetworkImageView) findViewById(R.id.detailCover);
        title = (TextView) findViewById(R.id.detailTitle);
        info = (TextView) findViewById(R.id.detailInfo);
        actionButton = (Button) findViewById(R.id.detailAction);
        borrowButton = (Button) findViewById(R.id.detailBorrow);
        wishListButton = (Button) findViewById(R.id.detailWishList);
        summaryView = (IssueDetailSummaryView) findViewById(R.id.detailSummary);
        creditsView = (IssueDetailCreditsView) findViewById(R.id.detailCredits);
        actionButton.setOnClickListener(view -> onActionClicked());
        borrowButton.setOnClickListener(view -> onBorrowClicked());
        wishListButton.setOnClickListener(view -> {
            // The button stays disabled until the task's onPostExecute, so a second tap cannot
            // start another toggle while one runs.
            wishListButton.setEnabled(false);
            // The task gets the opposite of the current membership: true adds, false removes.
            new WishListTask(!onWishList).execute();
        });

        IssueSummary summary = getIntent().getParcelableExtra(EXTRA_ISSUE);
        if (summary != null) {
            showIssue(summary);
        }
        // The fetched issue replaces the summary from the intent. The error view shows only when
        // the fetch found nothing and no summary was shown before.
        new FetchIssueTask() {
            @Override
            protected void onPostExecute(FetchIssueTask.Result result) {
                findViewById(R.id.detailProgress).setVisibility(View.GONE);
                if (result.issue != null) {
                    showIssue(result.issue.getIssueSummary());
                    summaryView.setIssue(result.issue);
                    creditsView.setIssue(result.issue);
                } else if (issue == null) {
                    findViewById(R.id.detailError).setVisibility(View.VISIBLE);
                }
            }
        }.execute(new FetchIssueTask.Params(this, getIntent().getStringExtra(EXTRA_ISSUE_ID)));
        // Only a signed-in user's status is read; otherwise onWishList stays false and showActions
        // hides the button.
        if (getApp().getClient().getCurrentUser() != null) {
            new WishListTask(null).execute();
        }
        // Registered with MainThreadDispatcher as its dispatcher and paired with removeListener in
        // onDestroy.
        getApp().getPurchaseManager().getDownloadManager().addListener(this, MainThreadDispatcher.getInstance());
    }

    @Override
    protected void onDestroy() {
        getApp().getPurchaseManager().getDownloadManager().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(BookDownload item, DownloadStatus downloadStatus) {
        // Events for other books are ignored, as are any that arrive before an issue is shown.
        if (issue != null && item.getBookId().equals(issue.getId())) {
            showActions();
        }
    }

    @Override
    public void onError(String issueId, DownloadException.ErrorCode code) {
        if (issue != null && issueId.equals(issue.getId())) {
            showActions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The purchase or download state may have changed while the screen was away, so the
        // buttons are redrawn.
        if (issue != null) {
            showActions();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public String getScreenName() {
        return LOCATION;
    }

    private ComicsApp getApp() {
        return (ComicsApp) getApplication();
    }

    private void showIssue(IssueSummary summary) {
        issue = summary;
        setTitle(summary.getTitle(getResources()));
        title.setText(summary.getTitle(getResources()));
        cover.setImageUrl(summary.getCoverUrl(cover.getLayoutParams().width, cover.getLayoutParams().height),
                ImageUtil.getImageLoader(this));
        // A null price shows the free label; otherwise PriceInfoFactory, given the purchase
        // manager, supplies the discount label.
        StringBuilder text = new StringBuilder(summary.getPriceInCents() == null
                ? getString(R.string.price_free)
                : new PriceInfoFactory(getApp().getPurchaseManager(), true).forSummary(summary).discountLabel);
        if (summary.getPageCount() != null) {
            text.append('\n').append(getString(R.string.issue_detail_page_count, summary.getPageCount()));
        }
        if (summary.getAgeRating() != null) {
            text.append('\n').append(getString(R.string.issue_detail_age_rating, summary.getAgeRating()));
        }
        info.setText(text);
        showActions();
    }

    private PurchaseState getState() {
        PurchaseManager purchaseManager = getApp().getPurchaseManager();
        Account account = purchaseManager.getCurrentAccount();
        // When no account is signed in, every issue counts as AVAILABLE_FOR_PURCHASE, so a tap on
        // the action button reaches the cart-key check in onActionClicked.
        return account == null ? PurchaseState.AVAILABLE_FOR_PURCHASE
                : purchaseManager.getPurchaseState(issue.getId(), account);
    }

    /** Whether the issue, bought or borrowed, is on the device. */
    private boolean isOnDevice(PurchaseState state) {
        PurchaseManager purchaseManager = getApp().getPurchaseManager();
        // && binds tighter than ||. A DOWNLOADED issue counts as on the device outright, a
        // BORROWED one only when its download has FINISHED, and no other state counts.
        return state == PurchaseState.DOWNLOADED || state == PurchaseState.BORROWED
                && purchaseManager.getDownloadManager().getDownloadStatus(issue.getId(),
                purchaseManager.getCurrentAccount()) == DownloadStatus.FINISHED;
    }

    /** Shows the buttons for what the user can do with the issue in its state. */
    private void showActions() {
        PurchaseState state = getState();
        // forSale covers the two states in which the issue is not owned: out of the cart and in
        // it.
        boolean forSale = state == PurchaseState.AVAILABLE_FOR_PURCHASE || state == PurchaseState.CART_ADDED;
        // Example: opened from the cart with showPurchaseActions false, an issue in CART_ADDED has
        // no action button, but in a state outside forSale the button shows again.
        actionButton.setVisibility(forSale && !getIntent().getBooleanExtra(EXTRA_SHOW_PURCHASE_ACTIONS, true)
                ? View.GONE : View.VISIBLE);
        // The button is disabled while a purchase or download is under way, and its label below
        // says which.
        actionButton.setEnabled(state != PurchaseState.PURCHASE_PENDING
                && state != PurchaseState.DOWNLOAD_PENDING);
        switch (state) {
            case AVAILABLE_FOR_PURCHASE:
                actionButton.setText(R.string.add_to_cart);
                break;
            case CART_ADDED:
                actionButton.setText(R.string.remove_from_cart);
                break;
            case PURCHASE_PENDING:
                actionButton.setText(R.string.issue_action_button_purchasing);
                break;
            case DOWNLOAD_PENDING:
                actionButton.setText(R.string.issue_action_button_downloading);
                break;
            default:
                // Every other state, DOWNLOADED and BORROWED among them, offers Read when
                // isOnDevice holds and Download otherwise.
                actionButton.setText(isOnDevice(state) ? R.string.issue_action_button_read
                        : R.string.issue_action_button_download);
                break;
        }
        // Members borrow the issues of Unlimited instead of buying them, and return them here.
        boolean borrowable = issue.isUnlimitedEligible() && getApp().getPurchaseManager().hasSubscription()
                && (forSale || state == PurchaseState.BORROWED);
        // Example: a member sees Borrow on an eligible issue that is for sale, Return once it is
        // BORROWED, and no button in any other state.
        borrowButton.setVisibility(borrowable ? View.VISIBLE : View.GONE);
        // Re-enabled here because onBorrowClicked disables it for the length of its task.
        borrowButton.setEnabled(true);
        borrowButton.setText(state == PurchaseState.BORROWED ? R.string.return_book : R.string.borrow);
        wishListButton.setVisibility(getApp().getClient().getCurrentUser() != null ? View.VISIBLE : View.GONE);
        wishListButton.setText(onWishList ? R.string.wish_list_issue_detail_toggle_remove
                : R.string.wish_list_issue_detail_toggle_add);
    }

    private void onActionClicked() {
        PurchaseManager purchaseManager = getApp().getPurchaseManager();
        PurchaseState state = getState();
        // The checks run in order: a cart issue is removed, an issue on the device opens in the
        // reader, any state but AVAILABLE_FOR_PURCHASE starts a download, and only then is the
        // cart key needed.
        if (state == PurchaseState.CART_ADDED) {
            purchaseManager.removeFromCart(issue, purchaseManager.getCartKey());
        } else if (isOnDevice(state)) {
            ComicReaderActivity.start(this, issue.getId(), LOCATION);
        } else if (state != PurchaseState.AVAILABLE_FOR_PURCHASE) {
            purchaseManager.getDownloadManager().startDownload(issue.getId(), true, false);
        } else if (purchaseManager.getCartKey() == null) {
            SignInAlertDialogFragment.forEvent(R.string.issue_action_button_must_be_logged_in_to_purchase,
                    issue, LOCATION).show(getSupportFragmentManager(), "signIn");
        } else {
            purchaseManager.addToCart(this, Lists.newArrayList(issue), purchaseManager.getCartKey(), LOCATION);
        }
        // Redraws the buttons from the state as it stands after the call.
        showActions();
    }

    private void onBorrowClicked() {
        // Stays disabled until showActions runs, either after ReturnTask or after the borrow task
        // below.
        borrowButton.setEnabled(false);
        if (getState() == PurchaseState.BORROWED) {
            new ReturnTask().execute();
        } else {
            borrowButton.setText(R.string.borrowing);
            // BorrowRequest hands the task the button itself along with the issue; after the
            // task's own onPostExecute the buttons are redrawn.
            new BorrowBookTask() {
                @Override
                protected void onPostExecute(BorrowRequest request) {
                    super.onPostExecute(request);
                    showActions();
                }
            }.execute(new BorrowBookTask.BorrowRequest(borrowButton, issue));
        }
    }

    /** Returns the borrowed issue. */
    private class ReturnTask extends BaseAsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // A non-empty list from returnBooks counts as success; an empty list and any
                // exception both count as failure.
                return !ReturnBooksActivity.returnBooks(getApp(), Collections.singletonList(issue.getId())).isEmpty();
            } catch (Exception e) {
                Logger.logWarning(LOCATION, "Failed to return " + issue.getId(), e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean returned) {
            // The plural is looked up for quantity 1, with 1 as its format argument.
            Toast.makeText(IssueDetailActivity.this, returned
                    ? getResources().getQuantityString(R.plurals.returned_toast, 1, 1)
                    : getString(R.string.general_error), Toast.LENGTH_SHORT).show();
            showActions();
        }
    }

    /** Reads whether the issue is on the user's wish list (add null), or adds or removes it. */
    private class WishListTask extends BaseAsyncTask<Void, Void, Boolean> {
        /**
         * null reads the current status, true adds, false removes.
         */
        private final Boolean add;

        WishListTask(Boolean add) {
            this.add = add;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            ApiClient client = getApp().getClient().getDataClient();
            Account2 user = getApp().getClient().getCurrentUser();
            // Uses the id from the intent, so the call works before any summary has been shown.
            String issueId = getIntent().getStringExtra(EXTRA_ISSUE_ID);
            try {
                if (add == null) {
                    return client.getWishListStatus(issueId, user);
                } else if (add) {
                    return client.addToWishList(issueId, user, LOCATION);
                }
                client.removeFromWishList(Collections.singletonList(issueId), user, LOCATION);
                // After a removal the issue is off the list, so the result is false.
                return false;
            } catch (Exception e) {
                Logger.logWarning(LOCATION, "Wish list call failed for " + issueId, e);
                // On failure the known membership is kept, so the button goes on showing what it
                // showed before.
                return onWishList;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onWishList = result;
            wishListButton.setEnabled(true);
            // The status read can end before any summary is shown; showIssue later calls
            // showActions, which then uses this flag.
            if (issue != null) {
                showActions();
            }
        }
    }
}
