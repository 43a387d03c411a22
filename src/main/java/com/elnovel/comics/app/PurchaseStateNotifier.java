/*
 * Collects purchase failures into one reusable alert dialog whose message grows with each failed
 * comic's identifier until dismissed. Failures other than AUTHENTICATION_FAILED also add error
 * code text and, when they create the dialog, a feedback button that opens FeedbackActivity with
 * that text. A READ_FAILED directly after another READ_FAILED is only logged.
 */
package com.elnovel.comics.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elnovel.R;
import com.elnovel.purchase.FailureType;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.feedback.FeedbackActivity;
import com.elnovel.util.AlertDialogs;
import com.elnovel.util.Logger;

/**
 * A purchase failure listener that shows an error dialog listing the comics that could not be
 * unlocked.
 */
public class PurchaseStateNotifier implements
        DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener,
        PurchaseManager.FailureListener {

    private final String unlockErrorPrefix = "Book(s) unlock failed!\n";
    private Context context;

    private StringBuilder messageBuffer;
    /**
     * Accumulated "[Comic identifier: ...]" entries, cleared on dismiss.
     */
    private String comicIdentifiers;
    /**
     * Only failures given an error code append here; this text becomes the feedback body.
     */
    private StringBuilder errorCodes;
    private String errorMessage;
    /**
     * Created on the first failure and then reused; later failures only update its message.
     */
    private AlertDialog dialog;
    /**
     * Not reset on dismiss, so a READ_FAILED after a dismissed READ_FAILED dialog is still
     * suppressed.
     */
    private FailureType lastPurchaseError;

    /**
     * Creates a new PurchaseStateNotifier
     * @param context The Context to use for notifying and display.
     */
    public PurchaseStateNotifier(Context context) {
        this.context = context;
        comicIdentifiers = "";
        messageBuffer = new StringBuilder();
        errorCodes = new StringBuilder();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Feedback text is the fixed prefix, then every collected code block, then a "Notes:"
        // heading for the user.
        FeedbackActivity.launch(
                AlertDialogs.getDialogContext(dialog),
                unlockErrorPrefix + errorCodes.toString() + "\nNotes:\n");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Empties the accumulators so the next failure starts a fresh message; errorMessage and
        // lastPurchaseError are kept.
        comicIdentifiers = "";
        messageBuffer.setLength(0);
        errorCodes.setLength(0);
    }

    @Override
    public void onFailure(String comicIdentifier, FailureType failureType) {
        if (failureType == FailureType.READ_FAILED && lastPurchaseError == failureType) {
            Logger.logVerbose("PurchaseStateNotifier",
                    "Squelching dialog for purchase READ_FAILED, " + comicIdentifier + ", " +
                            failureType);
        } else {
            lastPurchaseError = failureType;
            boolean includeCode = false;
            int messageStringResId = 0;

            switch (failureType) {
                case AUTHENTICATION_FAILED:
                    messageStringResId = R.string.unlock_error_authentication;
                    break;
                default:
                    messageStringResId = R.string.unlock_error_general;
                    includeCode = true;
                    break;
            }

            // The newest failure's message replaces the earlier one at the top of the dialog.
            errorMessage = context.getString(messageStringResId);

            String comicIdMessage = "Comic identifier: " + comicIdentifier;
            comicIdentifiers += "\n\n" + "[" + comicIdMessage + "]";

            messageBuffer.append(comicIdentifiers);
            if (includeCode) {
                String codeText =
                        "\nError code: " + failureType + "\n" + comicIdMessage + "\n";

                errorCodes.append(codeText);
            }

            // Buttons are fixed when the dialog is built, so the feedback button exists only if
            // the first failure carried a code.
            if (dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setNegativeButton(R.string.dismiss, null);

                if (includeCode) {
                    builder.setPositiveButton(R.string.option_send_feedback, this);
                }

                dialog = builder.setMessage(errorMessage + messageBuffer.toString())
                        .create();

                dialog.setOnDismissListener(this);
                dialog.show();
            } else {
                dialog.setMessage(errorMessage + messageBuffer.toString());
                // Shows the reused dialog again if it was dismissed earlier.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }
}
