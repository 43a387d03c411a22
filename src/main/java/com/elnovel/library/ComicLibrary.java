package com.elnovel.library;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.Dispatcher;
import com.elnovel.async.ListenerRegistry;
import com.elnovel.cache2.ComicManager;
import com.elnovel.cache.model.Asset;
import com.elnovel.cache.model.ComicState;
import com.elnovel.cache.model.Issue2;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comicfile.id.ComicFileSeriesIdentifier;
import com.elnovel.download2.DownloadManager;
import com.elnovel.library.model.StorageError;
import com.elnovel.library.model.StorageException;
import com.elnovel.list.SortOrder;
import com.elnovel.ui.mybooks.tasks.SortKeyedItem;
import com.elnovel.ui.smartlists.models.BookItem;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Combines a BookRepository for stored books with a ComicManager for comic state. It also keeps a
 * last-modified stamp and passes issue state changes on to registered listeners.
 */
public class ComicLibrary
{
  private final BookRepository storage;
  private final ComicManager catalog;

  /**
   * Set at construction and on every change reported through the Notifier. The AtomicLong lets
   * getLastModified read it without locking.
   */
  private AtomicLong lastModified;

  private ListenerRegistry<Listener> listeners;
  private Notifier notifier;

  public enum StorageStatus {
    STORAGE_FULL,
    STORAGE_SPACE_AVAILABLE,
    STORAGE_UNAVAILABLE
  }

  /**
   * Interface for handling changes to the library's state.
   */
  public interface Listener
  {
    void onIssueDownloaded(ComicFileIssueIdentifier comicId);
    void onIssueRemoved(ComicFileIssueIdentifier comicId);
  }

  public ComicLibrary(BookRepository storage, ComicManager comicManager)
  {
    this.catalog = comicManager;
    this.storage = storage;

    // Starting from construction time means getLastModified has a real time even before the first
    // change is reported.
    lastModified = new AtomicLong(System.currentTimeMillis());

    listeners = new ListenerRegistry<>();
    notifier = new Notifier();

    // This runs last so that listeners and lastModified already exist if the catalog reports a
    // change through the notifier.
    catalog.registerNotifier(notifier);
  }

  /**
   * Gets the IDs for all the issues that are in the downloaded state.
   */
  public List<String> getDownloadedIds(final Account activeAccount, Account2 activeAccount2) {
    return catalog.getIdsByState(ComicState.DOWNLOADED, activeAccount, activeAccount2);
  }

  /**
   * Gets the IDs for the recently downloaded books: the account's downloaded books, newest
   * first, less those that the download manager is fetching or about to fetch again.
   */
  public List<String> getRecentlyDownloadedBookIds(DownloadManager downloads, Account2 account) {
    List<String> ids = getDownloadedIds(null, account);
    ids.removeAll(downloads.getActiveIds());
    ids.removeAll(downloads.getPendingIds());
    return ids;
  }

  /**
   * Gets the IDs for all the issues of the specified series that are in the downloaded state.
   */
  public List<String> getDownloadedIdsInSeries(String seriesId, Account activeAccount,
      Account2 activeAccount2) {
    return catalog.getComicIdsInSeries(seriesId, ComicState.DOWNLOADED, activeAccount,
        activeAccount2);
  }

  /**
   * Returns the IDs of the series that hold downloaded issues for the given account.
   */
  public List<String> getDownloadedSeriesIds(Account activeAccount, Account2 activeAccount2) {
    return catalog.getSeriesIdsForAccount(activeAccount, activeAccount2);
  }

  /**
   * Gets a single BookItem for the given ID.
   *
   * @param comicId The ID of the comic to look up.
   * @return The BookItem from the catalog.
   */
  public BookItem getBookItem(String comicId, Resources resources) {
    return catalog.getBookItem(comicId, resources);
  }

  /**
   * Gets a list of IssueSummary objects that represent the contents of the ComicLibrary.
   *
   * @param comicIds The comic IDs to filter the IssueSummary objects by.
   * @param activeAccount The active account of the user.
   * @param activeAccount2 the account2 object.
   * @param sortOrder The order to return the IssueSummary objects in.
   * @param alphaPrefix The letter, or "#" for a digit, that the titles start with.
   * @param titleFilter A query to filter the IssueSummary objects by.
   * @return The list of IssueSummary objects for the library.
   */
  public List<IssueSummary> getIssueSummaries(List<String> comicIds, Account activeAccount,
      Account2 activeAccount2, SortOrder sortOrder, String alphaPrefix, String titleFilter) {

    return catalog.getIssueSummaries(comicIds, activeAccount, activeAccount2, sortOrder,
        alphaPrefix, titleFilter);
  }

  /**
   * Gets the list of entries to show for the user's downloaded books among the
   * given {@code comicIds}.
   *
   * @param comicIds The comic IDs to filter the entries by.
   * @param activeAccount The active account of the user.
   * @param activeAccount2 the account2 object.
   * @param sortOrder The order to return the entries in.
   * @param alphaPrefix The letter, or "#" for a digit, that the titles start with.
   * @param titleFilter A query to filter the entries by.
   * @return The list of entries.
   */
  public List<SortKeyedItem> getBookEntries(List<String> comicIds, Account activeAccount,
      Account2 activeAccount2, SortOrder sortOrder, String alphaPrefix, String titleFilter) {

    return catalog.getMyBooksItems(comicIds, activeAccount, activeAccount2, sortOrder,
        alphaPrefix, titleFilter);
  }

  /**
   * Gets the purchased series summaries of the given series.
   *
   * @param seriesIds The series IDs to look up.
   * @param activeAccount The active account of the user.
   * @param activeAccount2 the account2 object.
   * @param sortOrder The order to return the series in.
   * @param searchQuery A query to filter the series by.
   * @return The list of purchased series.
   */
  public List<PurchasedSeriesSummary> getPurchasedSeries(List<String> seriesIds,
      Account activeAccount, Account2 activeAccount2, SortOrder sortOrder,
      String searchQuery) {

    return catalog.getPurchasedSeries(seriesIds, activeAccount, activeAccount2, sortOrder,
        searchQuery);
  }

  /**
   * Gets a list of SeriesSummary objects that represent the requested series in the ComicLibrary.
   *
   * @param ids The IDs of the requested series.
   * @return The list
   */
  public List<SeriesSummary> getSeriesSummaries(List<String> ids) {
    return catalog.getSeriesSummaries(ids);
  }

  public List<String> getRecentDownloadIds(boolean ascending, Integer countLimit) {
    return catalog.getRecentDownloadIds(ascending, countLimit);
  }

  /**
   * Checks to see if the given comic has been downloaded.
   *
   * @param  comicId The ID of the comic to look up.
   * @return True if the comic has been downloaded, false if not.
   */
  public boolean isDownloaded(String comicId) {
    return catalog.hasComicState(comicId, ComicState.DOWNLOADED);
  }

  /**
   * Checks to see if the given comic has been downloaded for the given accounts.
   *
   * @param comicId the ID of the comic to look up.
   * @param activeAccount the account to check downloaded state for.
   * @param activeAccount2 the account2 object.
   * @return True if the comic has been downloaded, false if not.
   */
  public boolean hasDownloaded(String comicId, Account activeAccount, Account2 activeAccount2) {
    List<String> comicIds = new ArrayList<>();
    comicIds.add(comicId);
    // The single ID is wrapped in a list to reuse the batch count. The result is true when the
    // catalog counts at least one match.
    return catalog.countComicsInState(comicIds, activeAccount, activeAccount2,
        ComicState.DOWNLOADED) > 0;
  }

  /**
   * Counts the downloaded comics of the given series.
   *
   * @param  seriesIds The IDs of the series to check.
   * @return the count reported by the catalog.
   */
  public int countDownloaded(List<String> seriesIds, Account activeAccount, Account2 activeAccount2)
  {
    return catalog.countSeriesComicsInState(seriesIds, activeAccount, activeAccount2,
        ComicState.DOWNLOADED);
  }

  /**
   * Deletes a comic identified by the given ID from the local storage as well as any references
   * to it in the catalog.
   *
   * @throws NullPointerException If a null comicId is given.
   */
  public void deleteComic(ComicFileIssueIdentifier comicId) {
    // Both a null identifier and one whose ID is null or empty are rejected here, before any
    // background work starts.
    Preconditions.checkNotNull(comicId,
        "Cannot delete comic using a null comic ID.");
    Preconditions.checkArgument(!TextUtils.isEmpty(comicId.getId()),
        "Cannot delete comic using a null comic ID.");
    // Deletion runs in the background, so this returns before anything has been removed.
    new DeleteTask(storage, catalog).execute(comicId);
  }

  /**
   * Deletes a set of comics identified by the given IDs from storage as well as any references
   * to them in the catalog.
   *
   * @throws NullPointerException If a null set of comic IDs is given.
   */
  public void deleteComics(Set<ComicFileIssueIdentifier> comicIds) {
    Preconditions.checkNotNull(comicIds,
        "Cannot delete comics using a null set of comic ID.");

    // Use toArray to pass the IDs through the varargs of execute().
    ComicFileIssueIdentifier[] comicIdArray = comicIds.toArray(new ComicFileIssueIdentifier[comicIds.size()]);

    // An empty set still starts a task, which then has no IDs to process.
    new DeleteTask(storage, catalog).execute(comicIdArray);
  }

  /**
   * Deletes all issues of the series identified by the given IDs from storage as well as any
   * references to them in the catalog.
   *
   * @return the number of issues scheduled for deletion.
   * @throws NullPointerException If a null set of series IDs is given.
   */
  public int deleteSeries(Set<ComicFileSeriesIdentifier> seriesIds) {
    Preconditions.checkNotNull(seriesIds,
        "Cannot delete series using a null set of series ID.");
    // Collected into a set, so equal issue identifiers reached through several series are deleted
    // and counted once.
    Set<ComicFileIssueIdentifier> issueIds = Sets.newHashSet();
    for (ComicFileSeriesIdentifier seriesId : seriesIds) {
      // Series IDs must be numeric. A non-numeric ID throws NumberFormatException here, before any
      // deletion is scheduled.
      int id = Integer.parseInt(seriesId.getId());
      List<Issue2> issues = catalog.getComicItems(id, null);
      for (Issue2 issue : issues) {
        String comicId = Integer.toString(issue.getIdentifier());
        issueIds.add(new ComicFileIssueIdentifier(comicId));
      }
    }

    deleteComics(issueIds);
    // This counts issues scheduled for deletion, not issues removed; removal finishes later in the
    // background.
    return issueIds.size();
  }

  /**
   * Similar to {@link #isStorageAvailable()}, but checks if there is enough
   * storage available to store the provided book, then throws an appropriate
   * StorageException if it cannot.
   *
   * @param bookId The id of the comic to check
   */
  public void ensureStorageAvailable(@NonNull String bookId) {
    // The book's size is looked up first, then checked against the storage.
    StorageStatus status = getStorageStatus(storage.getBookSize(bookId));

    // Every status other than STORAGE_SPACE_AVAILABLE becomes a StorageException, so callers catch
    // one type. The default case covers any other status value.
    switch (status) {
      case STORAGE_SPACE_AVAILABLE:
        // All is well.
        Logger.logVerbose("ComicLibrary", "Storage space available for book. [bookId=" + bookId + "]");
        break;
      case STORAGE_UNAVAILABLE:
        throw new StorageException(StorageError.DISK_NOT_AVAILABLE);
      case STORAGE_FULL:
        throw new StorageException(StorageError.DISK_FULL);
      default:
        throw new StorageException(StorageError.UNKNOWN);
    }
  }

  /** Checks whether the library storage is available. */
  public boolean isStorageAvailable() {
    return storage.isStorageAvailable();
  }

  /**
   * Order matters: the availability check runs before the space check, so unavailable storage is
   * reported as STORAGE_UNAVAILABLE and never as STORAGE_FULL.
   */
  @NonNull
  private StorageStatus getStorageStatus(long bookSize) {
    // Step 1: the storage must be available.
    if (!storage.isStorageAvailable()) {
      return StorageStatus.STORAGE_UNAVAILABLE;
    }

    // Step 2: there must be enough space for the book.
    if (!storage.hasSpace(bookSize)) {
      return StorageStatus.STORAGE_FULL;
    }

    return StorageStatus.STORAGE_SPACE_AVAILABLE;
  }

  /**
   * Gets the cover image of the comic identified by the given ID,
   * at the given dimensions.
   *
   * @param comicId The ID of the comic to get the cover for
   * @param width The desired width of the cover
   * @param height The desired height of the cover
   * @return The cover bitmap.
   */
  public Bitmap getCoverImage(ComicFileIssueIdentifier comicId, int width, int height)
      throws LibraryException {

    Preconditions.checkNotNull(comicId,
        "Cannot get cover image for a null comic ID.");

    // The repository's unchecked StorageException is rethrown as a checked LibraryException with
    // READ_FAILED, keeping the original as the cause.
    try {
      return storage.getCover(comicId.getId(), width, height);
    } catch (StorageException ex) {
      throw new LibraryException("Error loading cover image for ID " + comicId.getId(),
        LibraryException.ErrorCode.READ_FAILED, ex);
    }
  }

  /**
   * Moves the library entries of newUsername to oldUsername, dropping those for the comics that
   * oldUsername already has.
   *
   * @param oldUsername The username that receives the entries.
   * @param newUsername The username whose entries are moved.
   * @return True if the migration succeeded, false if not.
   */
  public boolean migrateUser(String oldUsername, String newUsername) {
    return catalog.migrateUser(oldUsername, newUsername);
  }

  /**
   * Registers a listener to receive updates about changes in the status of issues.
   *
   * @param dispatcher The dispatcher that delivers the events.
   */
  public void addListener(Listener listener, Dispatcher dispatcher)
  {
    // Events for this listener are delivered through the given dispatcher.
    listeners.register(listener, dispatcher);
  }

  public void removeListener(Listener listener)
  {
    listeners.unregister(listener);
  }

  public long getLastModified()
  {
    return lastModified.get();
  }

  /**
   * @return A reference to the catalog.
   */
  public ComicManager getCatalog()
  {
    return catalog;
  }

  /** Updates the last modified time and notifies listeners of issue state changes. */
  public class Notifier {
    public void notifyChanged(final int issueId, final ComicState newState) {
      lastModified.set(System.currentTimeMillis());
      listeners.dispatch(listener -> {
        // Only DOWNLOADED and AVAILABLE_FOR_DOWNLOAD produce callbacks; any other state reaches
        // listeners as a dispatch that does nothing. The int ID becomes a string identifier, for
        // example 42 becomes "42".
        if (newState == ComicState.DOWNLOADED) {
          listener.onIssueDownloaded(new ComicFileIssueIdentifier(String.valueOf(issueId)));
        } else if (newState == ComicState.AVAILABLE_FOR_DOWNLOAD) {
          listener.onIssueRemoved(new ComicFileIssueIdentifier(String.valueOf(issueId)));
        }
      });
    }
  }

  /**
   * For each ID, this resets the catalog state of matching assets, then removes the stored book.
   */
  private static class DeleteTask extends BaseAsyncTask<ComicFileIssueIdentifier, Void, Void>
  {
    private final BookRepository storage;
    private final ComicManager catalog;

    DeleteTask(BookRepository storage, ComicManager catalog)
    {
      this.storage = storage;
      this.catalog = catalog;
    }

    @Override
    protected Void doInBackground(ComicFileIssueIdentifier... comicIds)
    {
      // Loaded once for all IDs, so the catalog is not read again for each ID.
      List<Asset> comics = catalog.getAllComics();
      for (ComicFileIssueIdentifier comicId : comicIds) {
        String id = comicId.getId();
        // IDs must parse as int. A non-numeric ID throws here and stops the IDs that follow it.
        int issueId = Integer.parseInt(id);
        for (Asset comic : comics) {
          if (issueId == comic.getIssueId()) {
            // Every asset with this issue ID is marked AVAILABLE_FOR_DOWNLOAD, which the Notifier
            // reports as onIssueRemoved. This happens before the stored book is removed.
            catalog.setComicStateAndNotify(comic.getUsername(), issueId, ComicState.AVAILABLE_FOR_DOWNLOAD);
          }
        }
        try {
          storage.removeBook(id);
        } catch (Exception ex) {
          Logger.logError("ComicLibrary", "Failed to delete comic for ID " + id, ex);
        }
      }
      return null;
    }

  }
}
