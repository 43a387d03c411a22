/*
 * Shows a two-button alert that presents Unlimited membership; the positive button starts
 * StoreActivity opened on its Unlimited section, and the negative button has no listener, so it
 * only closes the alert.
 */
package com.elnovel.ui.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.elnovel.R;

/** An overlay that presents the Unlimited membership; it leads to the Unlimited page. */
public class ComicsUnlimitedOverlayFragment extends DialogFragment {
    public static ComicsUnlimitedOverlayFragment create() {
        return new ComicsUnlimitedOverlayFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button puts StoreSection.UNLIMITED in the EXTRA_SECTION extra, which
        // StoreActivity.getSection reads back; without that extra the store would open on
        // FEATURED.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.unlimited)
                .setMessage(R.string.unlimited_reading_anywhere)
                .setPositiveButton(R.string.u_learn_more, (dialog, which) -> startActivity(
                        new Intent(getActivity(), StoreActivity.class)
                                .putExtra(StoreActivity.EXTRA_SECTION, StoreSection.UNLIMITED)))
                .setNegativeButton(R.string.dismiss, null)
                .create();
    }
}
