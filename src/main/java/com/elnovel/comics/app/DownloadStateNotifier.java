/*
 * Shows an alert dialog for each download error, choosing title and message by error code. It
 * suppresses a repeat of the same transient failure until a download finishes. lastErrorCode is
 * its only state: onError sets it, and a FINISHED status clears it. Closing the dialog consumes
 * the purchase manager's pending error, and notifyPendingError replays such an error through
 * onError.
 */
package com.elnovel.comics.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elnovel.R;
import com.elnovel.download.DownloadException;
import com.elnovel.download.DownloadStatus;
import com.elnovel.download2.BookDownload;
import com.elnovel.download2.DownloadManager;
import com.elnovel.util.Logger;
import com.elnovel.purchase.PurchaseManager;

/**
 * A download listener that shows an error dialog when a download fails.
 */
public class DownloadStateNotifier implements DownloadManager.DownloadListener {
    private final Context context;
    /**
     * Last error shown, used only to suppress consecutive TRANSIENT_DOWNLOAD_FAILURE dialogs.
     */
    private DownloadException.ErrorCode lastErrorCode;

    /**
     * Creates a new DownloadStateNotifier.
     * @param context The Context to use for notifying.
     */
    public DownloadStateNotifier(Context context) {
        this.context = context;
    }

    @Override
    public void onStatusChanged(
            BookDownload downloadItem, DownloadStatus downloadStatus) {

        // Any other status leaves lastErrorCode as is, so suppression holds across retries until
        // one finishes.
        if (downloadStatus == DownloadStatus.FINISHED) {
            lastErrorCode = null;
        }
    }

    @Override
    public void onError(String identifier, DownloadException.ErrorCode error) {
        // A null code shows nothing and leaves lastErrorCode unchanged.
        if (error == null) {
            // Nothing to do;
            Logger.logVerbose("DownloadStateNotifier", "Squelching dialog, due to no error code");
        } else if (
                error == DownloadException.ErrorCode.TRANSIENT_DOWNLOAD_FAILURE && lastErrorCode == error) {
            // Two transient failures in a row show one dialog, but two ACCESS_DENIED errors show
            // two, since only the transient code is compared.
            Logger.logVerbose(
                    "DownloadStateNotifier",
                    "Squelching dialog for repeated error, same message");
        } else {
            // Recorded before the dialog is built, so the next onError call compares against it.
            lastErrorCode = error;
            int titleStringResId = 0;
            int messageStringResId = 0;

            switch (error) {
                case TRANSIENT_DOWNLOAD_FAILURE:
                    titleStringResId = R.string.error_download_network_failure_title;
                    messageStringResId = R.string.error_download_network_failure_message;
                    break;
                case ACCESS_DENIED:
                    titleStringResId = R.string.error_download_book_unlock_failure_title;
                    messageStringResId = R.string.error_download_book_unlock_failure_message;
                    break;
                case STORAGE_FAILURE:
                    titleStringResId = R.string.error_storage_read_write_failure_title;
                    messageStringResId = R.string.error_storage_read_write_failure_message;
                    break;
                case STORAGE_FULL:
                    titleStringResId = R.string.error_storage_insufficient_space_title;
                    messageStringResId = R.string.error_storage_insufficient_space_message;
                    break;
                // Any code without its own case gets the generic strings.
                default:
                    titleStringResId = R.string.error_download_generic_title;
                    messageStringResId = R.string.error_download_generic_message;
                    break;
            }

            // The context must host dialogs and its application context must be a ComicsApp, as
            // the helpers below cast it.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setNegativeButton(
                    R.string.dismiss,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both the Dismiss button and cancelling clear the pending error; the
                            // returned error is discarded.
                            clearPendingError();
                        }
                    });

            dialogBuilder.setTitle(titleStringResId);
            dialogBuilder.setMessage(messageStringResId);
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    clearPendingError();
                }
            });

            dialogBuilder.create().show();
        }
    }

    private void clearPendingError() {
        // Throws ClassCastException if the application is not a ComicsApp.
        ComicsApp app = (ComicsApp) context.getApplicationContext();
        if (app.getPurchaseManager() != null) {
            app.getPurchaseManager().consumePendingError();
        }
    }

    /**
     * Consuming removes the error, so it is replayed once; the replay still goes through onError's
     * suppression rules.
     */
    public void notifyPendingError() {
        ComicsApp app = (ComicsApp) context.getApplicationContext();
        if (app.getPurchaseManager() != null) {
            PurchaseManager.PendingError pendingError = app.getPurchaseManager().consumePendingError();
            if (pendingError != null) {
                onError(pendingError.bookId, pendingError.errorCode);
            }
        }
    }
}
