package com.elnovel.client.library;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.elnovel.cache.model.ComicDetails;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.purchases.PurchaseTransaction;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.ComicLibrary;
import com.elnovel.list.SortOrder;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.tasks.SortKeyedItem;

import java.util.List;

/**
 * The My Books data: the signed-in user's purchases, books and series. All purchased books are
 * read through the purchase manager, the books on this device ({@link FilterMode#DEVICE}) from
 * the library.
 */
public class CatalogClient {

  private final ComicsApp app;

  public CatalogClient(Context context) {
    this.app = (ComicsApp) context.getApplicationContext();
  }

  private PurchaseManager purchases() {
    return app.getPurchaseManager();
  }

  private ComicLibrary library() {
    return app.getLibrary();
  }

  /** The purchase manager's account, listed together with the signed-in user. */
  private Account getAccount() {
    return purchases().getAccount();
  }

  private Account2 getUser() {
    return app.getClient().getCurrentUser();
  }

  public List<PurchaseTransaction> getPurchaseTransactions(String query, SortOrder sortOrder,
      FilterMode filter) {
    List<PurchaseTransaction> transactions =
        purchases().getPurchasesForComic(getAccount(), getUser(), query, sortOrder);
    if (filter == FilterMode.DEVICE) {
      List<String> onDevice = library().getDownloadedIds(getAccount(), getUser());
      transactions = Lists.newArrayList(Iterables.filter(transactions,
          transaction -> onDevice.contains(transaction.getComicId())));
    }
    return transactions;
  }

  public List<PurchasedSeriesSummary> getPurchasedSeries(SortOrder sortOrder, FilterMode filter,
      String query) {
    if (filter == FilterMode.DEVICE) {
      return library().getPurchasedSeries(library().getDownloadedSeriesIds(getAccount(), getUser()),
          getAccount(), getUser(), sortOrder, query);
    }
    return purchases().getPurchasedSeries(getAccount(), getUser(), sortOrder, query);
  }

  /** The books by title; the device's own books come from its library, whatever its id. */
  public List<SortKeyedItem> getPurchasedTitleItems(SortOrder sortOrder, FilterMode filter,
      String query, String deviceId) {
    if (filter == FilterMode.DEVICE) {
      return library().getBookEntries(library().getDownloadedIds(getAccount(), getUser()),
          getAccount(), getUser(), sortOrder, null, query);
    }
    return purchases().getMyBooks(getAccount(), getUser(), sortOrder, query, null);
  }

  /** The purchased and borrowed issues of one series, ordered by their position in it. */
  public List<IssueSummary> getPurchasedIssues(String seriesId, SortOrder sortOrder,
      FilterMode filter, String query) {
    if (filter == FilterMode.DEVICE) {
      return library().getIssueSummaries(
          library().getDownloadedIdsInSeries(seriesId, getAccount(), getUser()),
          getAccount(), getUser(), sortOrder, null, query);
    }
    List<String> ids = purchases().getPurchasedIds(getUser());
    ids.addAll(purchases().getBorrowedBookIds(getUser()));
    return purchases().getIssuesForSeries(seriesId, ids, getAccount(), getUser(), sortOrder, null,
        query);
  }

  public List<SeriesSummary> getSeriesSummaries(List<String> ids) {
    List<SeriesSummary> series = purchases().getSeriesSummaries(ids);
    return series == null || series.isEmpty() ? library().getSeriesSummaries(ids) : series;
  }

  public List<IssueSummary> getIssueSummaries(List<String> ids) {
    return purchases().getCachedIssueSummaries(ids);
  }

  public List<IssueSummary> getSortedIssueSummaries(List<String> ids, SortOrder sortOrder,
      String prefix, String query) {
    return purchases().getIssuesForIds(ids, getAccount(), getUser(), sortOrder, prefix, query);
  }

  /** The resources that series display names are formatted with. */
  public Resources getNameFormat() {
    return app.getResources();
  }

  /** Counts the downloaded books of the given series. */
  public int countBooksOnDevice(List<String> seriesIds) {
    return library().countDownloaded(seriesIds, getAccount(), getUser());
  }

  /** Archiving is a request on the signed-in user's account. */
  public boolean isArchiveSupported() {
    return getUser() != null;
  }

  public boolean isInLibrary(String bookId) {
    return purchases().getPurchasedIds(getUser()).contains(bookId);
  }

  /** Whether the book on this device is restricted; a book not on it is not. */
  public boolean isRestricted(String bookId) {
    ComicDetails details = library().getCatalog().getComicDetails(Integer.parseInt(bookId));
    return details != null && details.isRestricted();
  }
}
