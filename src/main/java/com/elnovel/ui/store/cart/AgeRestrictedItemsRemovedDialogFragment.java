/*
 * Shows an alert telling the user that age-restricted comics were dropped from the cart; its
 * single OK button has a null listener, so it only closes the alert and nothing depends on the
 * answer.
 */
package com.elnovel.ui.store.cart;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.elnovel.R;

/** Tells that the age-restricted comics were taken out of the cart. */
public class AgeRestrictedItemsRemovedDialogFragment extends DialogFragment {
    public static AgeRestrictedItemsRemovedDialogFragment newInstance() {
        return new AgeRestrictedItemsRemovedDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.shopping_cart_error_age_restricted_title)
                .setMessage(R.string.shopping_cart_error_age_restricted)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
