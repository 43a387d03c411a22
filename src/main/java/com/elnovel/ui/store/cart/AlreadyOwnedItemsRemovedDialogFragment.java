/*
 * Shows an alert telling the user that comics the account already owns were dropped from the cart;
 * its single OK button has a null listener, so it only closes the alert and changes nothing.
 */
package com.elnovel.ui.store.cart;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.elnovel.R;

/** Tells that the comics the account already owns were taken out of the cart. */
public class AlreadyOwnedItemsRemovedDialogFragment extends DialogFragment {
    public static AlreadyOwnedItemsRemovedDialogFragment newInstance() {
        return new AlreadyOwnedItemsRemovedDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.shopping_cart_already_owned_items_removed_title)
                .setMessage(R.string.shopping_cart_already_owned_items_removed)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
