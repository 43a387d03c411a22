package com.elnovel.comics.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.ComicData;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.library.model.CreatorRole;
import com.elnovel.library.model.PurchaseRequest;
import com.elnovel.util.Logger;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.download.DownloadStatus;
import com.elnovel.download2.BookDownload;
import com.elnovel.ui.widget.SegmentedControl;
import com.calderex.comics.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Comic Detail View implementation.
 */
public class ComicDetailActivity extends BaseComicsActivity {

    private static final String TAG = "ComicDetail";

    /*
     * Intent extras for launching the ComicDetailActivity
     */
    private static final String EXTRA_COMIC_FETCHER =
        "ComicDetailActivity.EXTRA_COMIC_FETCHER";

    private static ComicDetailFetcher pendingFetcher;

    /** View showing the property sheets. */
    private ComicInfoSection infoSection;

    /** Array of all detail sections. */
    DetailSection[] sections;

    /** Plug-in object that loads the comic data and feeds it to the detail view. */
    ComicDetailFetcher fetcher;

    /** Title text in the title bar. */
    TextView titleView;

    /** Connectivity receiver so we can load the data when network is connected. */
    private DetailConnectivityReceiver connectivityReceiver;

    /** Comic currently shown, or null until it is loaded. */
    ComicData comic;

    /** Dialog showing the outcome of a purchase. */
    Dialog pendingDialog;

    /** Another dialog, dismissed when the activity pauses. */
    Dialog errorDialog;

    /*
     * Static table mapping creator role to their string label.
     */
    static final Map roleLabels = new HashMap();

    static {
        // Initialize the map.
        //
        roleLabels.put(CreatorRole.GENERIC, R.string.comic_detail_by_label);
        roleLabels.put(CreatorRole.WRITER, R.string.comic_detail_written_by_label);
        roleLabels.put(CreatorRole.PENCILER, R.string.comic_detail_penciled_by_label);
        roleLabels.put(CreatorRole.INKER, R.string.comic_detail_inked_by_label);
        roleLabels.put(CreatorRole.COLORIST, R.string.comic_detail_colored_by_label);
        roleLabels.put(CreatorRole.COVER, R.string.comic_detail_cover_by_label);
        roleLabels.put(CreatorRole.ART, R.string.comic_detail_art_by_label);
        roleLabels.put(CreatorRole.LETTERER, R.string.comic_detail_lettered_by_label);
        roleLabels.put(CreatorRole.ADAPTATION, R.string.comic_detail_adapted_by_label);
        roleLabels.put(CreatorRole.OTHER, R.string.comic_detail_assisted_by_label);

        // If we are missing any label, throw an internal error.
        //
        int roleCount = CreatorRole.values().length;
        if (roleLabels.size() != roleCount) {
            throw new InternalError("Incorrect number of role labels");
        }
    }

    /**
     * Static convenience method to construct the activity and start loading the comic asynchronously.
     */
    public static void startWithSummary(Context context, ComicEntry comicSummary) {
        Logger.info(TAG, "startWithComicSummary: comic=" + comicSummary.getIdentifier());
        startWithFetcher(context, new ComicDetailFetcher(comicSummary));
    }

    /**
     * Static convenience method to construct the activity and start loading the comic asynchronously.
     */
    public static void startWithIdentifier(Context context, int comicIdentifier) {
        Logger.info(TAG, "startWithComicIdentifier: comicIdentifier=" + comicIdentifier);
        ComicDetailFetcher fetcher = new ComicDetailFetcher(comicIdentifier);
        startWithFetcher(context, fetcher);
    }

    /**
     * Construct the activity with the specified fetcher.
     */
    private static void
            startWithFetcher(Context context, ComicDetailFetcher fetcher) {

        // Keep a static reference to the fetcher; the intent extra is the
        // fallback when it is gone.
        //
        pendingFetcher = fetcher;

        Intent intent = new Intent(context, ComicDetailActivity.class);

        // The activity loads the comic completely asynchronously using the fetcher.
        //
        intent.putExtra(EXTRA_COMIC_FETCHER, fetcher);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Check for the comic fetcher instance
        //
        if (pendingFetcher != null) {
            fetcher = pendingFetcher;
        } else {
            fetcher = (ComicDetailFetcher) intent
                .getSerializableExtra(EXTRA_COMIC_FETCHER);
            if (fetcher == null) {
                throw new InternalError(
                        "EXTRA_COMIC_FETCHER value must be non-null");
            }
        }

        // Initialize and load the title bar contents.
        //
        LayoutInflater inflater = LayoutInflater.from(this);
        View titleBar = inflater.inflate(R.layout.title_bar, null);
        this.titleView = (TextView) titleBar.findViewById(R.id.title_bar_text);

        // Create the comic info sheet.
        //
        ComicsApp app = (ComicsApp) getApplication();
        infoSection = new ComicInfoSection(this, this, app);
        CreditsSection creditsSection = new CreditsSection(this, this, app);

        // Initialize the detail sheets array with our current sections.
        // Notes: you *must* update the sections array here if you add
        // new sections.
        //
        sections = new DetailSection[] { this.infoSection, creditsSection };

        // Create the parent linear layout.
        //
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setBackgroundResource(R.color.comic_list_background);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(titleBar);

        // Initialize the segmented tabs content view.
        //
        Resources resources = getResources();
        String[] tabs = new String[] {
            resources.getString(R.string.activity_comic_issue_detail),
            resources.getString(R.string.activity_comic_full_series)
        };
        SegmentedControl segmentedTabs = new SegmentedControl(this, tabs);
        linearLayout.addView(segmentedTabs);

        // Connect the listener for moving between views.
        //
        segmentedTabs.setOnSegmentSelectedListener(
                new DetailLayoutListener(this, linearLayout, linearParams));

        // Add the first section as the initial view.
        //
        ComicClient accountSession = app.getClient();
        String currentUserId = accountSession.getUsername();
        linearLayout.addView(sections[0].getView(), linearParams);

        setContentView(linearLayout);
    }

    /**
     * Dismiss dialogs when the activity is paused so that they don't "leak" as warnings.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Be sure to dismiss the pending dialog here.
        //
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Show the comic's state anew when the screen comes back, e.g. after an order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (comic != null) {
            showComic(this, comic);
        }
    }

    /**
     * Show the comic's state anew when its download status changes.
     */
    @Override
    public void onStatusChanged(BookDownload item, DownloadStatus downloadStatus) {
        if (comic != null && String.valueOf(comic.getIdentifier()).equals(item.getBookId())) {
            showComic(this, comic);
        }
    }

    /**
     * Listen for connectivity changes while the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();

        connectivityReceiver = new DetailConnectivityReceiver(this);
        if (getApplicationContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)) == null) {
            Logger.info(TAG, "onStart: no sticky connectivity intent, will manually invoke refreshData()");
            loadComic();
        }
    }

    /**
     * Stop listening for connectivity changes when the activity is stopped.
     */
    @Override
    protected void onStop() {
        getApplicationContext().unregisterReceiver(this.connectivityReceiver);
        super.onStop();
    }

    /**
     * Process PayPal activity result code here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Check the request code of the PayPal payment
        //
        if (requestCode != 42) {
            return;
        }

        // Set up for a purchase request.
        //
        ComicsApp app = (ComicsApp) getApplication();
        PurchaseManager bookstoreManager = app.getPurchaseManager();
        Account2 account = app.getClient().getCurrentUser();
        String accountId = account.getUsername();
        int comicId = comic.getIdentifier();

        switch (resultCode) {

            case Activity.RESULT_CANCELED:
                Logger.info(TAG, "Payment cancelled");
                break;

            case Activity.RESULT_OK:
                String payKey = data.getStringExtra("com.paypal.android.PAY_KEY");
                if ("-1".equals(payKey)) {
                    Logger.error(TAG, "PayPal reported RESULT_OK, but payKey is -1!");

                    if (pendingDialog != null) {
                        pendingDialog.dismiss();
                    }
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    pendingDialog =
                        dialogBuilder.setMessage(R.string.purchase_error_paypal_invalid_transaction)
                            .setPositiveButton(R.string.option_send_feedback,
                                    new InvalidTransactionListener(this, comicId))
                            .setNegativeButton(R.string.dismiss, null)
                            .show();
                } else {

                    // Submit the purchase.
                    //
                    int price = comic.getPrice();
                    Logger.info(TAG, "Payment succeeded: comic=" + comicId + " payKey=" + payKey + " price=" + price + " sandbox=false");

                    PurchaseRequest purchaseRequest = new PurchaseRequest(accountId, comicId, price, payKey, null, "NO_RECEIPT_DATA", false, false);
                    bookstoreManager.purchase(String.valueOf(purchaseRequest.comicId), comic.getSku(),
                            null, account, TAG);
                }
                break;

            // PayPal payment failure
            case 2:
                String errorId = null;
                if (data != null) {
                    errorId = data.getStringExtra("com.paypal.android.ERROR_ID");
                }
                String errorMessage = null;
                if (data != null) {
                    errorMessage = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
                }
                Logger.error(TAG, "Payment failed: errorid=" + errorId + " msg=" + errorMessage);

                if (pendingDialog != null) {
                    pendingDialog.dismiss();
                }
                if ("-1".equals(errorId) || "10001".equals(errorId)) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    pendingDialog =
                        dialogBuilder.setMessage(R.string.purchase_error_paypal_system_error)
                            .setNeutralButton(R.string.dismiss, null)
                            .show();
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    pendingDialog =
                        dialogBuilder.setMessage(R.string.purchase_error_paypal_failure)
                            .setPositiveButton(R.string.option_send_feedback,
                                    new PaymentFailureListener(this, errorId, errorMessage, comicId))
                            .setNegativeButton(R.string.dismiss, null)
                            .show();
                }
                break;

            default:
                Logger.error(TAG, "Unexpected activity result");
        }
    }

    /**
     * Show the loaded comic in the title bar and hand it to every section.
     */
    static void showComic(ComicDetailActivity activity, ComicData comic) {
        if (comic != null) {
            activity.comic = comic;
            activity.titleView.setText(comic.getTitle());
        } else {
            Logger.error(TAG, "Comic data is null");
            activity.titleView.setText("");
        }
        for (int i = 0; i < activity.sections.length; i++) {
            activity.sections[i].setComic(comic);
            activity.sections[i].refresh();
        }
    }

    /**
     * Load the comic data into the detail view.
     */
    final void loadComic() {
        if (comic == null) {

            // Load the data asynchronously.
            //
            ComicsApp app = (ComicsApp) getApplication();
            ComicLibrary library = app.getLibrary();
            ComicClient accountSession = app.getClient();
            String accountId = accountSession.getUsername();

            titleView.setText(getString(R.string.loading_indeterminate));

            ComicDetailLoadTask comicDetailLoader = new ComicDetailLoadTask(this, library, accountId);
            comicDetailLoader.execute();
        }
    }

    /**
     * Add a credits row with the given label and names to the layout.
     */
    static void addCreditsRow(LayoutInflater inflater, LinearLayout layout, String label, String[] names) {
        View row = inflater.inflate(R.layout.comic_detail_credits_row, null);
        ((TextView) row.findViewById(R.id.comic_detail_credits_row_label)).setText(label);
        LinearLayout columnLayout = (LinearLayout) row.findViewById(R.id.comic_detail_credits_column_layout);
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.comic_detail_credits_item, null);
            item.setText(names[i]);
            columnLayout.addView(item);
        }
        layout.addView(row);
    }
}
