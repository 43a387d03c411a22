package com.elnovel.account.task;

import com.elnovel.api.ApiFactory;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.download2.DownloadManager;
import com.elnovel.library.ComicLibrary;
import com.elnovel.util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Attempt to delete any orphaned book files, that is files referenced
 * neither by the library nor by the download manager.
 */
public class DeleteOrphanedBooksTask extends BaseAsyncTask<ComicsApp, Void, Void> {

    private static final String TAG = "DeleteOrphanedBooksTask";

    @Override
    protected Void doInBackground(ComicsApp... params) {
        try {
            final ComicsApp app = params[0];

            // Book files known to the library
            final ComicLibrary library = app.getLibrary();
            // Book files known to the download manager
            final DownloadManager downloadManager = app.getPurchaseManager().getDownloadManager();

            // Gather lists of all possible book file references
            Set<String> physicalFiles = new HashSet<String>();
            // Every referenced file must be in this set, because any file missing from it is
            // deleted as orphaned. The set collapses duplicates.
            physicalFiles.addAll(library.getRecentDownloadIds(false, null));
            physicalFiles.addAll(downloadManager.getActiveIds());
            physicalFiles.addAll(downloadManager.getPendingIds());

            // Delete all files not in the physicalFiles list
            ApiFactory.getBookRepository(app).removeBooksExcept(physicalFiles);
        } catch (Exception ignored) {
            Logger.logError(TAG, "Failed to find and remove orphaned books.", ignored);
        }
        return null;
    }

}
