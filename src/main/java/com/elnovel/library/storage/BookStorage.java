package com.elnovel.library.storage;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Representation;
import com.elnovel.library.model.StorageError;
import com.elnovel.library.model.StorageException;
import com.elnovel.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Persistent storage for book data. Wraps all external storage locations and acts as an access
 * point for the various storage management APIs.
 */
public class BookStorage {
    public interface StorageListener {
        void onStorageChanged(Intent intent);
    }

    /** Singleton instance for this application context. */
    private static BookStorage instance;

    private Set<StorageListener> listeners;

    private com.elnovel.log.Logger settings;

    /** The current default storage location. */
    private StorageLocation current;

    /** All possible storage locations. */
    private List<StorageLocation> locations;

    @Nullable
    public String getSizeDescription(@Nullable Set<String> bookIds) {
        // An empty or null selection has no size and returns null rather than "0 MB".
        if (bookIds == null || bookIds.isEmpty()) {
            return null;
        }

        StringBuilder desc = new StringBuilder();
        long bookSizes = 0;
        for (String bookId: bookIds) {
            StorageLocation storageLocationForBook = findLocationForBook(bookId);
            // Books not found in any location count as zero bytes.
            bookSizes += storageLocationForBook != null ? storageLocationForBook.getBookSize(bookId) : 0;
        }
        // Converts bytes to mebibytes. For example, 3,670,016 bytes is 3.5, which rounds to "4
        // MB". A nonzero total under 0.5 MB shows as "0 MB".
        float totalMB = bookSizes / (1024 * 1024f);
        if (totalMB <= 0f) {
            return null;
        } else {
            return desc.append(Math.round(totalMB)).append(" MB").toString();
        }
    }

    /**
     * Singleton retrieval method.
     *
     * @return The current instance of this object.
     */
    public synchronized static BookStorage getInstance(@NonNull final Context context) {
        if (instance == null) {
            instance = new BookStorage(context);
        }

        return instance;
    }

    /**
     * Constructor.
     *
     * @param context - Current app context, not null.
     */
    private BookStorage(@NonNull final Context context) {
        this.settings = ApiFactory.getLogger(context);
        // Must run before discoverLocations. The getExternalFilesDirs call there creates the
        // library directory, and once it exists the legacy move below is skipped.
        normalizeLibraryPath(context);
        this.locations = discoverLocations(context);

        listeners = new HashSet<>();

        // A saved UUID wins. Without one, a location is chosen only if exactly one volume exists.
        // With several volumes and no preference, current stays null until setCurrentLocation is
        // called.
        current = findPreferredLocation(context);
        if (current == null) {
            setCurrent(context, pickSingleLocation(this.locations));
        }

        // The receiver is registered last, so locations and listeners are already set when it
        // first runs.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: URI as their data, and an intent with data only matches a
        // filter that declares a data scheme. Without this line neither action would be delivered.
        filter.addDataScheme(ContentResolver.SCHEME_FILE);
        context.registerReceiver(new MediaReceiver(), filter);
    }

    private List<File> getExternalDirs(@NonNull final Context context) {
        List<File> externalDirs = new ArrayList<>();
        // Unavailable volumes come back as null entries and are dropped here. The first entry is
        // the primary volume.
        File[] filesDirs = ContextCompat.getExternalFilesDirs(context, "library");
        if(filesDirs != null) {
            for(File dir : filesDirs) {
                if(dir != null) {
                    externalDirs.add(dir);
                }
            }
        } else {
            Logger.logWarning(TAG, "ContextCompat reported no external files directories, falling back to getExternalFilesDir().");
            externalDirs.add(context.getExternalFilesDir("library"));
        }

        return externalDirs;
    }

    /**
     * Examine the current device to build a list of virtual book storage locations.
     * @param context A Context to be used to access platform functions.
     * @return A list of all available internal/external volumes.
     */
    private List<StorageLocation> discoverLocations(@NonNull final Context context) {
        List<StorageLocation> newLocations = new ArrayList<>();
        List<File> dirs = getExternalDirs(context);

        if (dirs.size() > 0) {
            Logger.logInfo(TAG, "Found " + dirs.size() + " external directories.");

            String primaryPath = Environment.getExternalStorageDirectory().getPath();

            for (File dir : dirs) {
                // A directory is labelled primary when its path starts with the primary external
                // storage path.
                boolean isPrimary = dir.getPath().indexOf(primaryPath) == 0;
                String label = isPrimary
                        ? context.getString(R.string.primary_storage)
                        : context.getString(R.string.sd_card);

                StorageLocation loc = new StorageLocation(dir, label);
                // Only volumes mounted at discovery time are kept, so locations never lists an
                // unmounted volume at that moment.
                if (loc.isMounted()) {
                    newLocations.add(loc);
                }
            }
        } else {
            Logger.logWarning(TAG, "No external directories were found.");
        }
        return newLocations;
    }

    /**
     * Moves library files from legacy directories to the common location under
     * getExternalFilesDir.
     */
    private void normalizeLibraryPath(@NonNull final Context context) {
        File extDir = Environment.getExternalStorageDirectory();
        String packageName = context.getPackageName();
        File testDir = new File(extDir, "/Android/data/" + packageName + "/books");

        // Only this package had data written under the ".app" directory. Moving it into "books"
        // first lets the next step carry it on to "library".
        if ("com.elnovel.comics".equals(packageName)) {
            correctLegacyBookPath(extDir, testDir);
        }

        File legacyLibraryPath = new File(extDir, "/Android/data/" + packageName + "/library");

        // Each move happens only when the target is absent, so existing data is never overwritten.
        // The order matters: books goes to the legacy library first, then the legacy library goes
        // to the app files directory. A failed rename is only logged, and startup continues.
        if (testDir.exists() && !legacyLibraryPath.exists()) {
            if (testDir.renameTo(legacyLibraryPath)) {
                Logger.logVerbose(TAG, "Legacy book storage path corrected. [previous=" +
                        testDir.getAbsolutePath() + ", current=" +
                        legacyLibraryPath.getAbsolutePath() + "]");
            } else {
                Logger.logDebug(TAG, "Failed to rename book storage path, files may be orphaned." +
                        " [path=" + testDir.getAbsolutePath() + "]");
            }
        }

        File currentLibraryPath = new File(context.getExternalFilesDir(null), "library");

        if(legacyLibraryPath.exists() && !currentLibraryPath.exists()) {
            if(legacyLibraryPath.renameTo(currentLibraryPath)) {
                Logger.logVerbose(TAG, "Legacy library storage path corrected. [previous=" +
                        legacyLibraryPath.getAbsolutePath() + ", current=" +
                        currentLibraryPath.getAbsolutePath() + "]");
            } else {
                Logger.logDebug(TAG, "Failed to rename library storage path, files may be orphaned." +
                        " [path=" + legacyLibraryPath.getAbsolutePath() + "]");
            }
        }

        File libDir = context.getExternalFilesDir("library");
        if (libDir != null) {
            Logger.logVerbose(TAG, "Normalized library storage path. [path=" + libDir.getAbsolutePath() + "]");
        } else {
            Logger.logDebug(TAG, "Failed to get external files directory from context.");
        }
    }

    /**
     * Moves book storage from the legacy com.elnovel.comics.app package directory to the
     * given path, if that path does not exist yet.
     */
    private void correctLegacyBookPath(File extDir, File comicsPath) {
        File badDir = new File(extDir, "/Android/data/com.elnovel.comics.app/books");
        if (badDir.exists() && !comicsPath.exists()) {
            Logger.logVerbose(TAG, "Found legacy book storage, correcting package name...");
            if (badDir.renameTo(comicsPath)) {
                Logger.logVerbose(TAG, "Legacy book storage path corrected. [previous=" +
                        badDir.getAbsolutePath() + ", current=" +
                        comicsPath.getAbsolutePath() + "]");
            } else {
                Logger.logDebug(TAG, "Failed to rename legacy book storage path, files may be orphaned." +
                        " [path=" + badDir.getAbsolutePath() + "]");
            }
        }
    }

    private void broadcastAvailable(Context context) {
        Intent intent = new Intent(ACTION_BOOKSTORAGE_AVAILABLE);
        // Delivers to local receivers on the calling thread before returning, so state must be
        // updated first.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    private void broadcastLocationChanged(Context context) {
        Intent intent = new Intent(ACTION_BOOKSTORAGE_LOCATION_CHANGED);
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    private void broadcastUnavailable(Context context) {
        Intent intent = new Intent(ACTION_BOOKSTORAGE_UNAVAILABLE);
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    public void addListener(StorageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StorageListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(Intent intent) {
        // Guards against an event arriving while listeners is still unset.
        if (listeners != null && !listeners.isEmpty()) {
            for (StorageListener listener : listeners) {
                listener.onStorageChanged(intent);
            }
        }
    }

    /* Shortcut methods to locate requested items across all storage locations. */

    @Nullable
    public Bitmap getBookBitmap(String bookId, int width, int height) {
        StorageLocation location = findLocationForBook(bookId);
        return location == null ? null : location.getCover(bookId, width, height);
    }

    @Nullable
    public Bitmap getPageImage(@Nullable final Book2 book, final int pageIndex, final Representation.Kind kind, final int size, final BitmapFactory.Options opts) {
        Bitmap bitmap = null;

        if (book != null) {
            StorageLocation location = findLocationForBook(book.getIdentifier());
            bitmap = location == null ? null : location.getPageImage(book, pageIndex, kind, size, opts);
        }

        return bitmap;
    }

    @Nullable
    public Bitmap getSeriesBitmap(String seriesId, int width, int height) {
        StorageLocation location = findLocationForSeries(seriesId);
        return location == null ? null : location.getSeriesImage(seriesId, width, height);
    }

    /**
     * Get the current storage location to be used for writing data.
     *
     * @return current default storage location or null if none are available.
     */
    @Nullable
    public StorageLocation getCurrentLocation() {
        return this.current;
    }

    public List<StorageLocation> getLocations() {
        return this.locations;
    }

    public boolean isStorageAvailable() {
        return current != null && current.isMounted();
    }

    public boolean isBookComplete(@Nullable final Book2 book) {
        boolean isComplete = false;
        if (book != null) {
            StorageLocation location = findLocationForBook(book.getIdentifier());
            isComplete = location != null && location.isBookComplete(book);
        }
        return isComplete;
    }

    public boolean hasPageFile(String bookId, int page, Representation.Kind kind) {
        StorageLocation location = findLocationForBook(bookId);
        return location != null && location.hasPageFile(bookId, page, kind);
    }

    /**
     * Convenience method to state whether or not a storage location has sufficient room
     * for the given number of bytes.
     *
     * @param numBytes - the number of bytes.
     *
     * @return true if the current location contains enough space, false otherwise.
     */
    public boolean hasSpace(final long numBytes) {
        // With no current location, the answer is false and the file system is not queried.
        return this.current != null ? new StorageComputer(current, settings).hasRoomFor(numBytes) : false;
    }

    public void removeBook(String bookId) {
        for (StorageLocation location : this.locations) {
            // Every location holding the book is cleared. A failure in one location is logged and
            // does not stop the others.
            if (!location.hasBookDirectory(bookId)) continue;
            try {
                location.deleteBook(bookId);
                Logger.logVerbose(TAG, "Removed book from storage location. [bookId=" + bookId +
                        ", location= " + location.toString() + "]");
            } catch (StorageException e) {
                Logger.logWarning(TAG, "Failed to remove book from storage location, files may be" +
                        " orphaned. [bookId=" + bookId + ", location = " + location.toString() + "]"
                        , e);
            }
        }
    }

    /**
     * Convenience method to remove all but the given bookIds from all locations.
     *
     * @param bookIds - The set of bookIds that should be preserved. All others will be
     *                deleted.
     */
    public void removeBooksExcept(final Set<String> bookIds) {
        // Applies the keep-list to every known location, not just the current one.
        for (StorageLocation location : this.locations) {
            location.deleteBooksExcept(bookIds);
        }
    }


    /**
     * Convenience method to save a book page image.
     *
     * @param book - The containing book, data model object.
     * @param page - the page number.
     * @param rep - the representation.
     * @param index - animated index number (0 is base)
     * @param input - input stream containing the data, not null.
     * @param isEncrypted - true if the input is encrypted, false otherwise.
     *
     * @return number of bytes written.
     */
    public long writePage(final Book2 book, final int page, final Representation rep, final int index, final InputStream input, final boolean isEncrypted) {
        // throwStorageErrror is declared to return long so it can sit in this conditional. It
        // always throws.
        return this.current == null ?
                throwStorageErrror() :
                this.current.writePageRepresentation(book, page, rep, index, input, isEncrypted);
    }

    /**
     * Convenience method to save a book cover image.
     *
     * @param bookId - the book id associated with the cover.
     * @param input - input stream containing the data, not null.
     */
    public void saveCover(final String bookId, final InputStream input) {
        if (this.current == null) {
            throwStorageErrror();
        } else {
            this.current.saveCover(bookId, input);
        }
    }


// CHECKSTYLE:OFF

    private long throwStorageErrror() {
        // Thrown when no current location exists to write to.
        throw new StorageException(StorageError.DISK_NOT_AVAILABLE);
    }
// CHECKSTYLE:ON

    /**
     * Convenience method to save a series image.
     *
     * @param seriesId - the series id.
     * @param input - input stream containing the data, not null.
     */
    public void saveSeriesImage(final String seriesId, final InputStream input) {
        if (this.current == null) {
            throwStorageErrror();
        } else {
            this.current.saveSeriesImage(seriesId, input);
        }
    }

    /**
     * Setter for the current storage location.
     * @param context The current app context, not null.
     * @param newLocation - The new storage location, may be null.
     */
    public void setCurrentLocation(@NonNull final Context context, @Nullable StorageLocation newLocation) {
        // Returns early when both are null or they are equal, so nothing is persisted or broadcast
        // when the location does not change.
        if (this.current == newLocation || (this.current != null && this.current.equals(newLocation))) {
            return;
        }

        this.current = newLocation;

        // The preference is persisted before the broadcast, so receivers that read preferences see
        // the new location.
        persistPreferredLocation(context, newLocation);
        broadcastLocationChanged(context);

    }

    /* Utility methods */

    /**
     * Find the storage location, if any, that contains the given book.
     *
     * @param bookId - the book id.
     *
     * @return the storage location.
     */
    @Nullable
    private StorageLocation findLocationForBook(final String bookId) {
        StorageLocation location = null;
        // The first location in discovery order that holds the book wins.
        for (StorageLocation loc : this.locations) {
            if (loc.hasBookDirectory(bookId)) {
                location = loc;
                break;
            }
        }

        if (location == null) {
            Logger.logDebug(TAG, "Could not find a storage location for the given book ID. [bookId=" + bookId + "]");
        }

        return location;
    }

    /**
     * Find the storage location, if any, that contains the given series image.
     *
     * @param seriesId - the series id.
     *
     * @return the storage location.
     */
    @Nullable
    private StorageLocation findLocationForSeries(final String seriesId) {
        StorageLocation location = null;
        for (StorageLocation loc : this.locations) {
            if (loc.hasSeriesImage(seriesId)) {
                location = loc;
                break;
            }
        }

        if (location == null) {
            Logger.logDebug(TAG, "Could not find a storage location for the given series ID. [seriesId=" + seriesId + "]");
        }

        return location;
    }

    @Nullable
    private StorageLocation pickSingleLocation(@NonNull List<StorageLocation> locations) {
        // Zero or several candidates give null, so a location is never guessed among many.
        return locations.size() == 1 ? locations.get(0) : null;
    }

    private StorageLocation findPreferredLocation(@NonNull final Context context) {
        UUID preferredUUID = ApiFactory.getUserSettings(context).getStorageLocation();
        StorageLocation location = findLocationByUuid(preferredUUID);
        if (location == null) {
            Logger.logVerbose(TAG, "No storage location found for preferred UUID. [uuid=" +
                    (preferredUUID == null ? "null" : preferredUUID.toString()) + "]");
        }
        return location;
    }

    /**
     * Returns a storage location corresponding to a given UUID, if any.
     *
     * @param uuid the UUID to search for, null returns null.
     * @return the associated storage location.
     */
    private StorageLocation findLocationByUuid(UUID uuid) {
        StorageLocation result = null;

        for(StorageLocation location : getLocations()) {
            UUID locationUuid = location.getUuid();
            // A null uuid matches nothing, and neither does a location that has no UUID.
            if(locationUuid != null && locationUuid.equals(uuid)) {
                result = location;
                break;
            }
        }

        return result;
    }

    private void setCurrent(@NonNull final Context context, @Nullable final StorageLocation newLocation) {
        this.current = newLocation;
        // Saves the new location as the preferred one and sends no broadcast. With none picked,
        // the saved preference stays, so the next start finds the user's location again.
        if (newLocation != null) {
            persistPreferredLocation(context, newLocation);
        }
    }

    private void persistPreferredLocation(@NonNull final Context context, @Nullable final StorageLocation newLocation) {
        ApiFactory.getUserSettings(context).setStorageLocation(newLocation);
    }

    /* Private classes */

    /**
     * A Receiver class that can be registered to listen for media mounting
     * broadcasts from the system.
     */
    private class MediaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if (action != null) {
                switch (action) {
                    case Intent.ACTION_MEDIA_MOUNTED:
                    case Intent.ACTION_MEDIA_UNMOUNTED:
                        /* respond to recognized actions */
                        int preMountCount = BookStorage.this.locations == null ? 0 : BookStorage.this.locations.size();
                        Uri data = intent.getData();

                        // check if the current volume was just unmounted
                        boolean unmountedExtraVolume = false;
                        // Only an unmount of the volume backing the current location counts. A
                        // null current never matches.
                        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) &&
                                BookStorage.this.current != null &&
                                BookStorage.this.current.containsUri(data)) {
                            unmountedExtraVolume = true;
                        }

                        // The list is rebuilt from scratch on every mount or unmount.
                        BookStorage.this.locations = discoverLocations(context);
                        // The current location is re-picked only when at most one volume remains,
                        // the current volume was the one just unmounted, or there were at most one
                        // volume before the event. Otherwise a mount or unmount of another volume
                        // leaves the existing choice alone.
                        if (BookStorage.this.locations.size() <= 1 || unmountedExtraVolume || preMountCount <= 1) {
                            // only a single remaining location is chosen automatically
                            StorageLocation location = pickSingleLocation(BookStorage.this.locations);
                            setCurrent(context, location);

                            // Choose whether or not we did a location switch, or a state change.
                            if (location == null) {
                                // No single volume is left to use, so storage is reported
                                // unavailable.
                                broadcastUnavailable(context);
                            } else if (preMountCount == 0) {
                                broadcastAvailable(context);
                            } else {
                                broadcastLocationChanged(context);
                            }
                        }
                        break;
                }
            }
            // Listeners get every intent this receiver is given, including those that cause no
            // location change.
            notifyListeners(intent);
        }
    }

    @NonNull
    public String describeDirs(@NonNull final Context context) {
        // A diagnostic string. Each path is followed by a comma, including the last.
        StringBuilder dirs = new StringBuilder("getExternalFilesDirs: [");
        for(File file : getExternalDirs(context)) {
            dirs.append(file.getAbsolutePath()).append(",");
        }
        dirs.append("]");
        File libDir = context.getExternalFilesDir("library");
        if (libDir != null) {
            dirs.append("\n").append("getExternalFilesDir: [").append(libDir.getAbsolutePath()).append("]");
        }
        return dirs.toString();
    }

    @Override
    public String toString() {
        StringBuilder locations = new StringBuilder("locations=");
        for(StorageLocation location : this.locations) {
            locations.append(location.toString()).append(", ");
        }
        return "BookStorage ["
                + "current=" + (current==null ? "null" : current.toString())
                + ", " + locations.toString() + "]";
    }

    private final static String TAG = "BookStorage";

    public static final String ACTION_BOOKSTORAGE_AVAILABLE = "bookStorage_available";
    public static final String ACTION_BOOKSTORAGE_LOCATION_CHANGED = "bookStorage_locationChanged";
    public static final String ACTION_BOOKSTORAGE_UNAVAILABLE = "bookStorage_unavailable";
}
