/*
 * Asks with an OK/Cancel alert whether to empty the cart. Only OK is wired to this fragment's
 * onClick, which clears the cart through the application's purchase manager; Cancel has a null
 * listener and only closes the alert.
 */
package com.elnovel.ui.store.cart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.elnovel.R;
import com.elnovel.comics.app.ComicsApp;

/** Asks before the cart is emptied; on yes it clears the stored cart, which the cart views hear. */
public class EmptyCartWarningDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public static void show(FragmentManager fragmentManager) {
        new EmptyCartWarningDialogFragment().show(fragmentManager, "tag_emptyCartWarningDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.empty_the_cart)
                .setMessage(R.string.empty_the_cart_warning)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Only the positive button uses this listener, so the which argument needs no check.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ComicsApp) getActivity().getApplication()).getPurchaseManager().clearCart();
    }
}
