package com.elnovel.ui.mybooks.storagedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.library.storage.BookStorage;
import com.elnovel.library.storage.StorageLocation;

import java.util.HashSet;
import java.util.List;

/**
 * Lets the user choose where books are stored, from the storage locations of the device. The
 * choice becomes the current location; then the activity downloads the books given
 * ({@link StorageOptions.DownloadListener}) or, with none, learns of the choice
 * ({@link StorageChooser.StorageChangeListener}).
 */
public class StorageDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {
    private List<StorageLocation> locations;

    /** The dialog for choosing the location alone. */
    public static StorageDialogFragment newInstance() {
        return new StorageDialogFragment();
    }

    /** The dialog for choosing where the given books download to. */
    public static StorageDialogFragment forBooks(HashSet<String> bookIds, boolean handleError,
            boolean overwriteSDCard) {
        Bundle args = new Bundle();
        args.putSerializable("bookIds", bookIds);
        args.putBoolean("handleError", handleError);
        args.putBoolean("overwriteSDCard", overwriteSDCard);
        StorageDialogFragment fragment = new StorageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        locations = ApiFactory.getBookStorage(getActivity()).getLocations();
        String[] labels = new String[locations.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = locations.get(i).getLabel();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.download_location)
                .setItems(labels, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = getActivity();
        ApiFactory.getBookStorage(activity).setCurrentLocation(activity, locations.get(which));
        Bundle args = getArguments();
        if (args != null && activity instanceof StorageOptions.DownloadListener) {
            ((StorageOptions.DownloadListener) activity).downloadBooks(
                    (HashSet<String>) args.getSerializable("bookIds"),
                    args.getBoolean("handleError"), args.getBoolean("overwriteSDCard"));
        } else if (activity instanceof StorageChooser.StorageChangeListener) {
            ((StorageChooser.StorageChangeListener) activity).onStorageDialogResult(
                    new Intent(BookStorage.ACTION_BOOKSTORAGE_LOCATION_CHANGED));
        }
    }
}
