package com.elnovel.ui.mybooks.storagedialog;

import android.content.Intent;

/** What the storage dialog does once a location is chosen without books to download. */
public interface StorageChooser {
    /** Learns that a location was chosen; the intent is BookStorage's location-changed one. */
    interface StorageChangeListener {
        void onStorageDialogResult(Intent intent);
    }
}
