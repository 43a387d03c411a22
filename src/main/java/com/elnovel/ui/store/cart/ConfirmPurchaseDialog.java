/*
 * Prompts for the account password in an alert with a password field and reports the outcome to an
 * optional listener. The static helpers read two default shared preferences: the confirm-password
 * choice and the time after which a timed confirmation lapses. A correct password writes that time
 * as now plus fifteen minutes, which isConfirmationExpired then compares with the clock.
 */
package com.elnovel.ui.store.cart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.elnovel.R;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;

/**
 * Asks for the account's password before an order is placed. The settings' confirm-password
 * choice (all, never or timed) decides whether checkout asks; after a confirmation under the timed
 * choice it asks again only once {@link #CONFIRMATION_PERIOD_MILLIS} have passed.
 */
public class ConfirmPurchaseDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * 15 × 60 × 1000 = 900,000 ms, fifteen minutes; the L keeps the product a long.
     */
    private static final long CONFIRMATION_PERIOD_MILLIS = 15 * 60 * 1000L;

    /** Told whether the user confirmed with the right password. */
    public interface OnConfirmListener {
        void onConfirm(boolean confirmed);
    }

    private OnConfirmListener listener;
    private EditText passwordField;

    public static void show(FragmentManager fragmentManager, OnConfirmListener listener) {
        ConfirmPurchaseDialog dialog = new ConfirmPurchaseDialog();
        // Set on the instance rather than through arguments, so a dialog that the fragment manager
        // recreates after a configuration change has a null listener, which onClick allows for.
        dialog.listener = listener;
        dialog.show(fragmentManager, "tag_confirmPurchaseDialog");
    }

    /** The confirm-password choice of the settings; confirming every order when none was made. */
    public static String getConfirmPreference(Context context) {
        return preferences(context).getString(context.getString(R.string.confirm_password_key),
                context.getString(R.string.preference_value_confirm_all));
    }

    /** Whether the time a timed confirmation covers has run out. */
    public static boolean isConfirmationExpired(Context context) {
        long nextTimeToAsk = preferences(context).getLong(
                context.getString(R.string.confirm_purchase_next_time_to_ask_key), 0L);
        // With nothing stored, the default 0 makes this true; after a confirmation at time T it
        // stays false until T + 900,000 ms.
        return System.currentTimeMillis() >= nextTimeToAsk;
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        passwordField = new EditText(getActivity());
        passwordField.setHint(R.string.confirm_password);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.confirm_title)
                .setMessage(R.string.confirm_warning)
                .setView(passwordField)
                .setPositiveButton(R.string.confirm, this)
                .setNegativeButton(R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = getActivity();
        Account2 user = ((ComicsApp) context.getApplicationContext()).getClient().getCurrentUser();
        // Cancel yields false without comparing; confirm yields true only for a signed-in user
        // whose password equals the typed text exactly.
        boolean confirmed = which == DialogInterface.BUTTON_POSITIVE && user != null
                && passwordField.getText().toString().equals(user.getPassword());
        if (confirmed) {
            preferences(context).edit().putLong(context.getString(R.string.confirm_purchase_next_time_to_ask_key),
                    System.currentTimeMillis() + CONFIRMATION_PERIOD_MILLIS).apply();
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // Only a wrong password on the confirm button warns; cancelling is silent.
            Toast.makeText(context, R.string.confirm_password_error_label, Toast.LENGTH_SHORT).show();
        }
        // The listener hears every answer, whether confirmed or not.
        if (listener != null) {
            listener.onConfirm(confirmed);
        }
    }
}
