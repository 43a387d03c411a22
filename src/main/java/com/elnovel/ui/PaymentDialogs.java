/*
 * Builds the cart's two payment alert dialogs through one helper, and they differ only in their
 * string resources: the positive button opens the payment page in WebViewActivity when the app
 * cache holds a non-empty URL, and the negative button only closes the dialog.
 */
package com.elnovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elnovel.R;
import com.elnovel.comics.app.ComicsApp;

/**
 * The cart's payment dialogs: the order needs a payment method, or the one given was refused.
 * Each offers the store's payment page, when the server named one.
 */
public final class PaymentDialogs {
    private PaymentDialogs() {
    }

    /**
     * Fills in and creates the caller's builder, so any theme it was made with carries over.
     */
    public static AlertDialog createPaymentMethodDialog(Activity activity, AlertDialog.Builder builder) {
        return create(activity, builder, R.string.validate_payment_header,
                R.string.validate_payment_message, R.string.validate_payment_setup,
                R.string.validate_payment_later);
    }

    public static AlertDialog createPaymentErrorDialog(Activity activity, AlertDialog.Builder builder) {
        return create(activity, builder, R.string.invalid_payment_header,
                R.string.invalid_payment_message, R.string.invalid_payment_review,
                R.string.cancel);
    }

    private static AlertDialog create(final Activity activity, AlertDialog.Builder builder, int titleRes,
            int messageRes, int positiveRes, int negativeRes) {
        return builder.setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL is read at click time, not when the dialog is built; when it is
                        // null or empty, the click just closes the dialog.
                        String url = ((ComicsApp) activity.getApplication()).getCache().getValidatePaymentUrl();
                        if (!TextUtils.isEmpty(url)) {
                            WebViewActivity.start(activity, url);
                        }
                    }
                })
                .setNegativeButton(negativeRes, null)
                .create();
    }
}
