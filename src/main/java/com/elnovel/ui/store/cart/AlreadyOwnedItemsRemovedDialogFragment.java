package com.elnovel.ui.store.cart;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.elnovel.AppResources;

/** Tells that the comics the account already owns were taken out of the cart. */
public class AlreadyOwnedItemsRemovedDialogFragment extends DialogFragment {
    public static AlreadyOwnedItemsRemovedDialogFragment newInstance() {
        return new AlreadyOwnedItemsRemovedDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(AppResources.string.shopping_cart_already_owned_items_removed_title)
                .setMessage(AppResources.string.shopping_cart_already_owned_items_removed)
                .setPositiveButton(AppResources.string.ok, null)
                .create();
    }
}
