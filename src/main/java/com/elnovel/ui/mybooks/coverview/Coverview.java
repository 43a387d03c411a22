package com.elnovel.ui.mybooks.coverview;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.analytics.Analytics;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.account.task.FetchIssueTask;
import com.elnovel.account.task.ReturnBorrowedBooksTask;
import com.elnovel.client.ApiException;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.bookmarks.Bookmarks;
import com.elnovel.client.bookmarks.BookmarkType;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.ShowTipsFragment;
import com.elnovel.ui.mybooks.DisplayMode;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.MyBooksMenuView;
import com.elnovel.ui.reader.ComicReaderActivity;
import com.elnovel.ui.smartlists.views.BookItemView;
import com.elnovel.ui.smartlists.views.DownloadControlView;
import com.elnovel.ui.smartlists.views.ItemAction;
import com.elnovel.ui.store.issues.IssueDetailCreditsView;
import com.elnovel.ui.store.issues.IssueDetailSummaryView;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.ui.widget.NetworkImageView;
import com.elnovel.util.AlertDialogs;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;
import com.elnovel.util.ScreenUtil;

import java.util.List;

/** Shows the cover of a single issue from a My Books list, with read, download, remove and archive controls. */

public class Coverview extends RelativeLayout {

    private Bookmarks bookmarkStore = ((ComicsApp) getContext().getApplicationContext()).getBookmarks();
    private Button markReadButton;
    private Button markUnreadButton;
    private CXTextView positionView;
    private int listPosition;
    private int listCount;
    private DownloadControlView downloadControl;
    private boolean archivable;
    private Button removeButton;
    private Button archiveButton;
    private IssueSummary issue;
    private String listName;
    private boolean landscape;
    private IssueDetailSummaryView summaryView;
    private IssueDetailCreditsView creditsView;
    private View headerView;
    private View footerView;
    private MyBooksMenuView.DisplayConfig displayConfig;
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String comicId = intent.getStringExtra("comicId");
            int actionValue = intent.getIntExtra("actionType", 0);

            // Only broadcasts for other issues in the same list change the count and position. For
            // this issue, a download re-enables the remove button and a read mark, such as the
            // reader's for a book read to its end, shows it read. The receiver is registered in
            // refreshViews, so issue is always bound when this runs.
            if (issue.getId().equals(comicId)) {
                // update issue if appropriate
                if (actionValue == ItemAction.MARK_DOWNLOADED.value) {
                    removeButton.setEnabled(true);
                } else if (actionValue == ItemAction.MARK_READ.value) {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.VISIBLE);
                    markReadButton.setEnabled(false);
                    markUnreadButton.setEnabled(true);
                }

            } else {
                // otherwise, update list count and header position text as needed
                String comicName = intent.getStringExtra("LIST_NAME");
                if (listName.equals(comicName)) {

                    // Archiving always takes a book out of the list. Removing from the device only
                    // does so when the list is filtered to device content; in other filters the
                    // book stays listed.
                    if (((actionValue == ItemAction.ARCHIVE.value) || (actionValue == ItemAction.REMOVE.value && displayConfig.filterMode == FilterMode.DEVICE))) {
                        listCount--;
                        int removedPosition = intent.getIntExtra("LIST_POSITION", -1);
                        // Only removals before this item shift its index. Example: at index 4 of
                        // 10, a removal at index 2 leaves index 3 of 9, shown from 4 and 9.
                        if (removedPosition < listPosition) {
                            listPosition--;
                        }

                        titleView.setText(listName);
                        String coverviewPositionText = "("
                                + getResources().getString(R.string.num_of_num, listPosition + 1, listCount) + ")";
                        positionView.setText(coverviewPositionText);
                    }
                }
            }
        }
    };

    /**
     * Helper receiver for API < 11 to toggle header/footer visibility in parity with nav bar
     * visibility
     */
    private BroadcastReceiver navigationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int visibility = View.VISIBLE;
            // A missing extra counts as visible.
            if (!intent.getBooleanExtra("navigationVisibility", true)) {
                visibility = View.INVISIBLE;
            }
            headerView.setVisibility(visibility);
            footerView.setVisibility(visibility);
        }
    };
    private CXTextView titleView;
    private ProgressBar progressBar;
    private NetworkImageView coverImage;
    private ImageLoader imageLoader;
    private FetchIssueTask issueDetailTask;
    private FetchIssueSummaryTask issueSummaryTask;
    private Button tipsButton;
    private ReturnBorrowedBooksTask returnBookTask;
    private CXTextView issueTitleView;

    public Coverview(Context context) {
        this(context, null);
    }

    public Coverview(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.imageLoader == null) {
            this.imageLoader = ImageUtil.getImageLoader(context);
        }

        // On devices before 3.0, listen for navigation visibility changes
        if (!BuildUtil.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
            // Registered only below 3.0; onDetachedFromWindow unregisters under the same check, so
            // keep both conditions identical.
            LocalBroadcastManager.getInstance(context).registerReceiver(
                    this.navigationReceiver, new IntentFilter("notifyNavigationVisibilityChanged"));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void bindIssue(MyBooksMenuView.DisplayConfig displayConfig, IssueSummary issue, String listName,
            int listPosition, int listCount, View payload, boolean archivable) {
        this.displayConfig = displayConfig;
        this.issue = issue;
        this.listName = listName;
        this.listPosition = listPosition;
        this.listCount = listCount;
        this.archivable = archivable;

        // if we've already been inflated
        if (this.downloadControl != null) {

            if (BuildUtil.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
                // set view visibility to match surrounding navigation views
                int headerFooterState =
                        ScreenUtil.isSystemUiVisible(payload.getSystemUiVisibility()) ? View.VISIBLE
                                : View.INVISIBLE;
                this.headerView.setVisibility(headerFooterState);
                this.footerView.setVisibility(headerFooterState);
            }

            // fetch new summary data if needed: a cached summary without its cover is partial
            if (issue.getCoverImage() == null) {
                fetchIssueSummary(issue.getId());
            } else {
                refreshViews();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Binding may happen before inflation; refresh only once an issue is present.
        if (issue != null) {
            refreshViews();
        }
    }

    /** Sets up initial views and listeners */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {

        // initialize non-dynamic elements
        this.coverImage = (NetworkImageView) findViewById(R.id.cover_image);
        this.titleView = (CXTextView) findViewById(R.id.coverview_title);
        this.positionView = (CXTextView) findViewById(R.id.coverview_position);
        this.issueTitleView = (CXTextView) findViewById(R.id.title);
        this.progressBar = (ProgressBar) findViewById(R.id.read_progress);
        this.tipsButton = (Button) findViewById(R.id.coverview_tips);

        // setting listener for cover image corner controls
        this.headerView = findViewById(R.id.coverview_header);
        this.footerView = findViewById(R.id.coverview_footer);
        RadioGroup displayModes = (RadioGroup) findViewById(R.id.display_modes);
        displayModes
                .setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // broadcast the mode change to the layout if needed
                        if (checkedId == R.id.grid_mode) {
                            sendDisplayModeChange(DisplayMode.GRID);
                        } else if (checkedId == R.id.list_mode) {
                            sendDisplayModeChange(DisplayMode.LIST);
                        }
                    }
                });

        // dynamic elements that change with the bound issue
        this.markReadButton = (Button) findViewById(R.id.mark_as_read);
        this.markUnreadButton = (Button) findViewById(R.id.mark_as_unread);
        this.removeButton = (Button) findViewById(R.id.remove_from_device);
        this.archiveButton = (Button) findViewById(R.id.btn_archive);

        // determine if we are in portrait or landscape mode
        // (detect visibility of summary/credits view in the view (gone in portrait))
        View landscapeCanary = findViewById(R.id.landscape_canary);
        if (landscapeCanary != null) {
            landscape = true;
            this.summaryView =
                    (IssueDetailSummaryView) landscapeCanary.findViewById(R.id.summary_landscape);
            this.creditsView =
                    (IssueDetailCreditsView) landscapeCanary.findViewById(R.id.credits_landscape);
        }

        // check to avoid padding the footer that should not have soft keys shown
        int navBarHeight = DeviceUtils.getNavigationBarHeight(getContext());
        boolean preIcsAmazonDevice =
                !BuildUtil.isSdkAtLeast(VERSION_CODES.ICE_CREAM_SANDWICH) && DeviceUtils.isAmazonDevice();
        // Footer padding for soft keys applies only in portrait, and only on Jelly Bean or later
        // or on pre-ICS Amazon devices.
        if (DeviceUtils.hasSoftKeys(getContext()) && !landscape
                && (BuildUtil.isSdkAtLeast(VERSION_CODES.JELLY_BEAN) || preIcsAmazonDevice)) {
            // adjust footer view so content is not hidden by keys
            footerView.setPadding(0, 0, 0, navBarHeight);
        }

        // Initialize the download button for this coverview
        this.downloadControl = (DownloadControlView) findViewById(R.id.download_control);
        this.downloadControl.initialize();
        this.downloadControl.setReadAction(true, new OnClickListener() {

            @Override
            public void onClick(View view) {
                // launch reader
                ComicReaderActivity.start(view.getContext(), issue.getId(), "MyBooks_coverview");
            }
        });
        if (BuildUtil.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
            // Listener for header/footer visibility
            setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibilityFlags) {
                    int visibility =
                            ScreenUtil.isSystemUiVisible(visibilityFlags) ? View.VISIBLE : View.INVISIBLE;
                    headerView.setVisibility(visibility);
                    footerView.setVisibility(visibility);
                }
            });
        }

    }

    private void refreshViews() {
        // populate issue detail views right away if we are in landscape mode
        if (this.landscape) {
            // Every refresh in landscape starts a new detail fetch, and loadIssueDetails cancels
            // the previous one.
            loadIssueDetails();
        }

        ComicsApp app = (ComicsApp) getContext().getApplicationContext();

        // set cover art
        ScreenUtil.ScreenSize screenSize = ScreenUtil.getScreenSize(getContext());
        coverImage.setImageUrl(issue.getCoverUrl(screenSize.getWidth(), screenSize.getHeight()), imageLoader);

        // set progress bar display for issue
        int percentComplete = this.bookmarkStore.getPercentComplete(issue.getId());
        progressBar.setProgress(percentComplete);
        // The value is set even at 0, so a later mark-read only needs to change visibility.
        if (percentComplete == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }


        // Set the downloadControl according to the state of the current book
        this.downloadControl.setComic(issue.getId(), issue.getTitle(getResources()));

        // Tip button callback
        tipsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowTipsFragment.newInstance("My Books - Coverview", new int[] {R.drawable.tip_coverview})
                        .show(((FragmentActivity) getContext()).getSupportFragmentManager());
            }
        });

        // Determine and mark the read status of the current book
        if (markReadButton != null) {
            // Read is disabled only at 100 and unread only at 0, so a partly read book, for
            // example at 40, has both enabled.
            markReadButton.setEnabled(percentComplete != 100);
            markReadButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    ((ComicsApp) v.getContext().getApplicationContext()).getAnalytics()
                            .logEvent(new Analytics.AnalyticsEvent("Marked Book as Finished").put("location",
                                    "MyBooks_Coverview").build());
                    // update bookmark, UI
                    bookmarkStore.setBookmark(issue.getId(), 0, 0, BookmarkType.COMPLETE, false);
                    bookmarkStore.save();
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.VISIBLE);
                    markReadButton.setEnabled(false);
                    markUnreadButton.setEnabled(true);
                    // mark other views in list dirty
                    final Intent dirty = BookItemView.createChangeIntent(issue.getId(),ItemAction.MARK_READ.value);
                    // sendBroadcastSync delivers to receivers before returning. This view's own
                    // receiver shows the same read state again.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(dirty);
                }
            });
        }

        // Determine and mark the read status of the current book
        if (markUnreadButton != null) {
            markUnreadButton.setEnabled(percentComplete != 0);
            markUnreadButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {


                    ((ComicsApp) v.getContext().getApplicationContext()).getAnalytics()
                            .logEvent(new Analytics.AnalyticsEvent("Marked Book as Finished").put("location",
                                    "MyBooks_Coverview").build());
                    // update bookmark, UI
                    bookmarkStore.setBookmark(issue.getId(), 0, -1, BookmarkType.UNREAD, false);
                    bookmarkStore.save();
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.setProgress(0);
                    markReadButton.setEnabled(true);
                    markUnreadButton.setEnabled(false);
                    // mark other views in list dirty
                    final Intent dirty = BookItemView.createChangeIntent(issue.getId(),ItemAction.MARK_UNREAD.value);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(dirty);
                }
            });
        }

        // Set up remove-from-device option
        if (removeButton != null) {

            // enable only if the issue is on the device
            boolean removable =
                    ((ComicsApp) getContext().getApplicationContext()).getLibrary().isDownloaded(
                            issue.getId());
            // Enabled only when the library reports the issue as downloaded.
            removeButton.setEnabled(removable);
            removeButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // disable button while remove completes
                    removeButton.setEnabled(false);
                    // Remove issue from device
                    new ArchiveOrRemoveTask().execute(new ListActionRequest(v.getContext(), issue
                            .getId(), false));
                }
            });
        }

        // Setup archive-related options
        if (archiveButton != null) {

            // check if this is an Amazon user who can return borrows
            Account2 account = app.getClient().getCurrentUser();
            final String currentIssueId = issue.getId();
            // Short-circuit order matters: the cast to AmazonCredentials runs only after
            // isAmazonAccount() is true, and the borrow lookup only after isSubscribed().
            boolean returnableBorrow = account != null && account.isAmazonAccount()
                    && ((AmazonCredentials) account).isSubscribed()
                    && app.getPurchaseManager().getBorrowedBookIds(account).contains(currentIssueId);

            // customize archive button per the type of item (if applicable)
            if (returnableBorrow) {
                archiveButton.setText(R.string.return_book);
                // Returning a borrow is always offered, whereas plain archiving depends on the
                // archivable flag from binding.
                archiveButton.setEnabled(true);
            } else {
                archiveButton.setText(R.string.archive);
                archiveButton.setEnabled(this.archivable);
            }

            archiveButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The action is read back from the label set during refresh, so the archive
                    // and return_book strings must differ.
                    String buttonLabel = archiveButton.getText().toString();
                    final Context context = v.getContext();

                    //check to see if we have to warn the user that they are archiving an item
                    if(getResources().getString(R.string.archive).equals(buttonLabel)) {
                        AlertDialogs.showArchiveWarning(context,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // disable button while completing archive action
                                        archiveButton.setEnabled(false);
                                        // Archive issue in current context
                                        new ArchiveOrRemoveTask().execute(new ListActionRequest(AlertDialogs
                                                .getDialogContext(dialog), issue.getId(), true));
                                    }
                                });
                    }
                    else if(getResources().getString(R.string.return_book).equals(buttonLabel)) {
                        //return the book to amazon
                        boolean networkConnected = NetworkState.isActiveNetworkConnected(context);
                        // Offline, only the dialog is shown and the button stays enabled.
                        if(!networkConnected) {
                            AlertDialogs.showOfflineDialog(context);
                        }
                        else {
                            // disable button while completing archive action
                            archiveButton.setEnabled(false);
                            // The current account is read again at click time rather than reused
                            // from refresh.
                            AmazonCredentials credentials = (AmazonCredentials) ((ComicsApp) getContext().getApplicationContext()).getClient().getCurrentUser();
                            returnBookTask = new ReturnBorrowedBooksTask() {
                                @Override
                                protected void onPostExecute(ReturnBorrowedBooksTask.ReturnBooksParams params) {
                                    // A cancelled task skips everything, including re-enabling the
                                    // button and the broadcast.
                                    if(!this.isCancelled()) {
                                        // re-enable button once the return completes
                                        archiveButton.setEnabled(true);
                                        super.onPostExecute(params);

                                        // Send an intent saying the action was done on this comic
                                        final Intent dirty = BookItemView.createChangeIntent(currentIssueId,
                                                ItemAction.ARCHIVE.value);
                                        // The list name lets other coverviews of the same list
                                        // adjust their count and position.
                                        dirty.putExtra("LIST_NAME", listName);
                                        dirty.putExtra("LIST_POSITION", listPosition);
                                        LocalBroadcastManager.getInstance(getContext())
                                                .sendBroadcastSync(dirty);
                                    }
                                }
                            };
                            returnBookTask.execute(new ReturnBorrowedBooksTask.ReturnBooksParams(context, credentials, new String[]{currentIssueId}));
                        }

                    }
                }
            });
        }

        // Register for book item change events
        if ((removeButton != null) && (archiveButton != null)) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(changeReceiver);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(changeReceiver,
                    new IntentFilter("BookItemView.ChangeEvent"));
        }

        // update Collection and Filter Title and subtitle
        this.titleView.setText(listName);
        // The format gets a 1-based position, so index 0 of 12 passes 1 and 12.
        String coverviewPositionText = "(" +
                getResources().getString(R.string.num_of_num, listPosition + 1, listCount) + ")";
        this.positionView.setText(coverviewPositionText);

        // update the issue title if the layout shows it
        if(this.issueTitleView != null) {
            issueTitleView.setText(issue.getTitle(this.getResources()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending tasks are cancelled and cleared, so no more results come back to this detached
        // view.
        if (this.issueDetailTask != null) {
            this.issueDetailTask.cancel(true);
            this.issueDetailTask = null;
        }
        if (this.issueSummaryTask != null) {
            this.issueSummaryTask.cancel(true);
            this.issueSummaryTask = null;
        }
        if(this.returnBookTask != null) {
            this.returnBookTask.cancel(true);
            this.returnBookTask = null;
        }
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(getContext());
        // Pairs with registration in refreshViews and, below 3.0, in the constructor.
        localManager.unregisterReceiver(this.changeReceiver);
        if (!BuildUtil.isSdkAtLeast(VERSION_CODES.HONEYCOMB)) {
            localManager.unregisterReceiver(this.navigationReceiver);
        }
        super.onDetachedFromWindow();
    }



    public IssueSummary getIssue() {
        return this.issue;
    }

    private void sendDisplayModeChange(DisplayMode mode) {
        Intent changeDisplay = new Intent("switchDisplayMode");
        changeDisplay.putExtra("DISPLAY_MODE", mode);
        // Asynchronous broadcast, unlike the item change broadcasts, which use sendBroadcastSync.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(changeDisplay);
    }

    /** Fetches a complete issue summary for the given comic ID */
    private void fetchIssueSummary(String comicId) {
        // cancel current task if needed
        if (this.issueSummaryTask != null) {
            this.issueSummaryTask.cancel(true);
        }

        // create, execute new task
        this.issueSummaryTask = new FetchIssueSummaryTask();
        this.issueSummaryTask.execute(comicId);
    }

    /** Loads issue details for landscape issue detail views */
    private void loadIssueDetails() {
        if (this.issueDetailTask != null) {
            this.issueDetailTask.cancel(true);
            this.issueDetailTask = null;
        }
        this.issueDetailTask = new FetchIssueTask() {
            @Override
            protected void onPostExecute(FetchIssueTask.Result result) {
                // update landscape views if we got valid issue details
                if(result.issue != null) {
                    if(summaryView != null) {
                        summaryView.setIssue(result.issue);
                    }

                    if(creditsView != null) {
                        creditsView.setIssue(result.issue);
                    }
                }
            }
        };
        this.issueDetailTask.execute(new FetchIssueTask.Params(getContext(), this.issue.getId()));
    }

    private class FetchIssueSummaryTask extends BaseAsyncTask<String, Void, IssueSummary> {
        @Override
        protected IssueSummary doInBackground(String... params) {
            IssueSummary remoteIssue = null;
            String desiredBookId = params[0];
            try {
                ComicsApp app = (ComicsApp) getContext().getApplicationContext();
                List<String> ids = Lists.newArrayList(params);
                List<IssueSummary> fetchedIssues = app.getClient().getDataClient().getIssueSummaries(ids, 12000L);
                // Only ApiException is caught here; an empty result list makes get(0) throw
                // instead.
                remoteIssue = fetchedIssues.get(0);
                // A mismatched ID is only logged; that summary is still returned and bound.
                if (!desiredBookId.equals(remoteIssue.getId())) {
                    Logger.logWarning("FetchIssueSummaryTask",
                            "Failed to fetch issue summary for cover view, wanted ID "
                                    + desiredBookId + " but got ID " + remoteIssue.getId());
                }
                // All fetched summaries are stored even when the ID does not match.
                app.getPurchaseManager().addIssueSummaries(fetchedIssues);
            } catch (ApiException e) {
                Logger.logError("FetchIssueSummaryTask",
                        "Failed to fetch issue summary for cover view.", e);
            }
            return remoteIssue;
        }

        @Override
        protected void onPostExecute(IssueSummary result) {
            // A failed fetch returns null and keeps the current issue.
            if (result != null) {
                issue = result;
                refreshViews();
            }
        }
    }

    /**
     * Carries one archive or remove request through the task. A null comicId marks failure, and
     * resultIntent holds the change broadcast sent on success.
     */
    private class ListActionRequest {

        private final boolean archive;
        final ComicsApp app;
        private Intent resultIntent;
        private String comicId;

        ListActionRequest(Context context, String comicId, boolean archive) {
            this.app = (ComicsApp) context.getApplicationContext();
            this.comicId = comicId;
            this.archive = archive;
        }
    }

    private class ArchiveOrRemoveTask extends
            BaseAsyncTask<ListActionRequest, Void, ListActionRequest> {

        @Override
        protected ListActionRequest doInBackground(ListActionRequest... params) {

            ListActionRequest request = params[0];
            // archive the issue if requested
            if (request.archive) {


                String comicId = request.comicId;
                // archive issue and check that it succeeded
                if (request.app.getPurchaseManager().archive(new String[] {comicId})) {

                    // Log analytic only after successful API call
                    request.app.getAnalytics().logEvent(new Analytics.AnalyticsEvent("Marked as Archive").put("location",
                            "MyBooks_Coverview").build());

                    // send intent to listeners that the comic is archived
                    Intent change = BookItemView.createChangeIntent(comicId,ItemAction.ARCHIVE.value);
                    change.putExtra("LIST_NAME", listName);
                    change.putExtra("LIST_POSITION", listPosition);
                    request.resultIntent = change;
                }
                // null returned instead of comic ID (indicate failure to caller)
                else {
                    // Clearing comicId is the failure signal read in onPostExecute.
                    request.comicId = null;
                }
            }
            // if params do not contain archive flag, remove file(s) for comic from device
            else {
                int actionValue = ItemAction.REMOVE.value;
                // The removal path never clears comicId, so it always reports success.
                request.app.getLibrary().deleteComic(
                        new ComicFileIssueIdentifier(request.comicId));

                // send message to any listeners that the comic was removed
                Intent change = BookItemView.createChangeIntent(request.comicId,actionValue);
                change.putExtra("LIST_NAME", listName);
                change.putExtra("LIST_POSITION", listPosition);
                request.resultIntent = change;
            }
            return request;
        }

        @Override
        protected void onPostExecute(ListActionRequest result) {
            // A null or empty comicId means the action failed.
            if (!TextUtils.isEmpty(result.comicId)) {

                // update the download control if we successfully removed
                if (!result.archive) {
                    //sets the download control back to a download state
                    downloadControl.showDownloadState();
                }

                // notify listeners the action was successful
                if (result.resultIntent != null) {
                    // This view's own receiver ignores ARCHIVE and REMOVE for its own issue. Other
                    // coverviews of the list adjust their count.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(result.resultIntent);
                }
            } else {

                // failure case: notify user
                Toast.makeText(getContext(), R.string.general_error, Toast.LENGTH_SHORT)
                        .show();

                // re-enable buttons
                if (result.archive) {
                    // Only the button that started the failed action is re-enabled.
                    archiveButton.setEnabled(true);
                } else {
                    removeButton.setEnabled(true);
                }
            }
        }
    }
}
