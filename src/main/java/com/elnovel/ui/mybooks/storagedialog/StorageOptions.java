package com.elnovel.ui.mybooks.storagedialog;

import java.util.Set;

/** What the storage dialog does once a location is chosen for books to download. */
public interface StorageOptions {
    /** Downloads the books to the location now chosen. */
    interface DownloadListener {
        void downloadBooks(Set<String> bookIds, boolean handleError, boolean overwriteSDCard);
    }
}
