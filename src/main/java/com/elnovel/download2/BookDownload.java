/*
 * Downloads one comic book for an account and reports the outcome as a DownloadTask. download
 * first returns DOWNLOADED early when the catalog or the local repository already has the book.
 * Otherwise downloadBook fetches the binary comic file, converts it to a Book2, saves the
 * metadata, cover and series logo, then every page representation, and finally records an
 * analytics event. Progress goes through setProgress to the listeners: 0 at start, 4 after the
 * comic file, 6 after conversion, 8 after the images, 8 plus up to 90 across pages, and 100 at the
 * end, with -1 marking a reset. cancel and stop only set flags, which checkInterrupted polls
 * between steps.
 */
package com.elnovel.download2;

import android.net.Uri;

import com.google.common.base.Preconditions;
import com.google.common.io.Closeables;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.async.Dispatcher;
import com.elnovel.async.ListenerRegistry;
import com.elnovel.cache.model.ComicState;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account;
import com.elnovel.client.exception.ClientFetchException;
import com.elnovel.client.catalog.CatalogEntry;
import com.elnovel.comicfile.ComicFile;
import com.elnovel.comicfile.book.BookInfo;
import com.elnovel.comicfile.book.Panel;
import com.elnovel.comicfile.image.ComicFileImage;
import com.elnovel.comicfile.image.ComicFileImages;
import com.elnovel.comicfile.metadata.ComicFileSeriesEntry;
import com.elnovel.library.BookRepository;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Page;
import com.elnovel.library.model.Region;
import com.elnovel.library.model.Representation;
import com.elnovel.library.model.Revision;
import com.elnovel.library.model.StorageError;
import com.elnovel.library.model.StorageException;
import com.elnovel.model.Color;
import com.elnovel.model.Date;
import com.elnovel.util.ByteUtils;
import com.elnovel.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs as a Callable so an executor can drive the whole download on its own thread; the returned
 * DownloadTask's state tells the caller which ComicState the book should move to.
 */
public class BookDownload implements Callable {

  /**
   * Called on the dispatcher the listener was registered with, each time setProgress runs while
   * the download is neither cancelled nor stopped.
   */
  public interface Listener {
    void onDownloadUpdated(BookDownload download);
  }

  /**
   * Read by checkInterrupted after a stop: when false, progress is reset to -1 before the stop
   * result is built.
   */
  boolean keepProgress;
  /**
   * Volatile because cancel and stop come from other threads; the flags are only checked at
   * checkpoints, so a fetch or page save already running finishes first.
   */
  volatile boolean cancelled;
  volatile boolean stopped;
  /**
   * -1 means no usable progress (initial, failed, or stopped without keeping progress); otherwise
   * a percentage from 0 to 100.
   */
  public volatile int progress;

  private final DownloadRequest request;
  private final ComicClient client;
  private final ComicSyncer writer;
  private final ComicLibrary library;
  private final BookRepository bookRepository;
  private final ListenerRegistry<Listener> listeners = new ListenerRegistry<>();

  /**
   * When true, local presence and per-page disk checks are skipped, and the metadata is saved
   * again once all pages are done.
   */
  private boolean redownload;
  /**
   * Holds the result savePage returned (out of space, cancelled or stopped) so downloadBook can
   * return it instead of treating the page error as retryable.
   */
  private DownloadTask pageFailure;

  @Override
  public Object call() {
    return download();
  }

  /**
   * Every collaborator must be non-null; progress starts at -1 until download begins.
   */
  BookDownload(
      DownloadRequest request,
      ComicClient client,
      ComicSyncer writer,
      ComicLibrary library,
      BookRepository bookRepository,
      boolean redownload) {
    Preconditions.checkNotNull(request, "Request must be non-null.");
    Preconditions.checkNotNull(client, "Comic client must be non-null.");
    Preconditions.checkNotNull(writer, "Writer must be non-null.");
    Preconditions.checkNotNull(library, "Library must be non-null.");
    Preconditions.checkNotNull(bookRepository, "Book repository must be non-null.");
    this.request = request;
    this.client = client;
    this.writer = writer;
    this.library = library;
    this.bookRepository = bookRepository;
    this.redownload = redownload;
    progress = -1;
  }

  public DownloadRequest getRequest() {
    return request;
  }

  public void cancel() {
    cancelled = true;
  }

  /**
   * keepProgress is written before the volatile stopped flag, so a thread that reads stopped as
   * true also sees this keepProgress value.
   */
  void stop(boolean keepProgress) {
    this.keepProgress = keepProgress;
    stopped = true;
  }

  public Account getAccount() {
    return request.getCredentials();
  }

  public String getBookId() {
    return String.valueOf(request.getBookId());
  }

  public void addListener(Listener listener, Dispatcher callbackDispatcher) {
    listeners.register(listener, callbackDispatcher);
  }

  public void removeListener(Listener listener) {
    listeners.unregister(listener);
  }

  /**
   * Checks in order: catalog state, then local presence unless redownload is set, then records the
   * download date and runs the full download.
   */
  public DownloadTask download() {
    int bookId = request.getBookId();
    String bookIdString = String.valueOf(bookId);
    Account account = request.getCredentials();
    String accountId = account.getUsername();
    DownloadTask returnVal = null;

    Logger.logVerbose(
        "BookDownload", "Starting download. [bookId=" + bookIdString + "]");

    setProgress(0);

    // This catalog check runs even when redownload is true, so a book already marked DOWNLOADED is
    // never fetched again here.
    if (library.getCatalog().getComicState(accountId, bookId) == ComicState.DOWNLOADED) {
      Logger.logVerbose("BookDownload",
          "Comic is already in DOWNLOADED state: comic=" + bookIdString);
      setProgress(100);
      return new DownloadTask(ComicState.DOWNLOADED, progress, null, null);
    }

    if(!redownload) {
      // Check if the book is available locally. If it is return DOWNLOADED.
      try {
        // A StorageException while checking is treated as "not present", and the download goes
        // ahead.
        if (bookRepository.isPresent(bookIdString)) {
          Logger.logVerbose("BookDownload", "Book is already available locally, will go to " +
              "DOWNLOADED state. [id="
              + bookIdString + "]");
          setProgress(100);
          return new DownloadTask(ComicState.DOWNLOADED, progress, null, null);
        }
      } catch (StorageException no_storage) {
        // continue with download
      }
    }

    // The date is recorded before any network work, so it is set even when the download later
    // fails.
    library.getCatalog().setComicDownloadDate(accountId, bookId, System.currentTimeMillis());

    returnVal = downloadBook(bookIdString, account);

    return returnVal;
  }

  /**
   * Returns null when the download may continue; when both flags are set, cancel wins and the
   * state stays DOWNLOAD_PENDING.
   */
  private DownloadTask checkInterrupted(String bookId) {
    if (cancelled) {
      Logger.logVerbose("BookDownload",
          "Download cancelled, staying in DOWNLOAD_PENDING state: comic=" + bookId);
      return new DownloadTask(ComicState.DOWNLOAD_PENDING, progress, null, null);
    }
    if (stopped) {
      Logger.logVerbose("BookDownload",
          "Download paused or killed, returning to AVAILABLE_FOR_DOWNLOAD state: comic=" + bookId);
      if (!keepProgress) {
        progress = -1;
      }
      return new DownloadTask(ComicState.AVAILABLE_FOR_DOWNLOAD, progress, null, null);
    }
    return null;
  }

  /**
   * Returns null when the cover was stored, a cancel or stop result, or an AVAILABLE_FOR_DOWNLOAD
   * failure that carries the StorageError and resets progress to -1.
   */
  private DownloadTask saveCover(ComicFile comicFile) {
    String bookId = comicFile.getIdentifier().getId();
    DownloadTask cancelTask = checkInterrupted(bookId);
    if (cancelTask != null) {
      return cancelTask;
    }

    StorageError error = null;
    try {
      // Check if there is enough space available before attempting to download cover
      library.ensureStorageAvailable(bookId);

      ComicFileImage coverImage = comicFile.getIssueInfo().getCoverImages().getPrimaryImage();
      if(coverImage == null) {
        Logger.logDebug("BookDownload", "No cover image descriptor found in IssueInfo");
        error = StorageError.INVALID_BOOK_METADATA;
      } else {
        Uri uri = Uri.parse(coverImage.getUrl());

        if (uri == null) {
          Logger.logDebug("BookDownload", "uri is null in fetchCover");
          error = StorageError.INVALID_BOOK_METADATA;
        } else {
          InputStream stream = client.getApiClient().openImageStream(uri.toString());
          if (stream == null) {
            error = StorageError.READ_FAILED;
          } else {
            try {
              writer.storeStream(bookId, stream);
            } finally {
              // The stream is closed whether storeStream succeeds or throws.
              Closeables.closeQuietly(stream);
            }
          }
        }
      }
    } catch (StorageException e) {
      error = e.code;
    }
    if (error != null) {
      Logger.logDebug("BookDownload", "Error saving cover image (code=" + error + ", giving up)");
      progress = -1;
      return new DownloadTask(ComicState.AVAILABLE_FOR_DOWNLOAD, progress,
          error, "Error saving cover image");
    }

    return null;
  }

  /**
   * Works like saveCover but stores the logo under the series id through storeBinary; only
   * exceptions from storeBinary are caught here.
   */
  private DownloadTask saveSeriesLogo(ComicFile comicFile) {
    String bookId = comicFile.getIdentifier().getId();
    String seriesId = comicFile.getSeriesEntry().getSeries().getIdentifier().getId();

    DownloadTask cancelTask = checkInterrupted(bookId);
    if (cancelTask != null) {
      return cancelTask;
    }

    StorageError error = null;
    ComicFileImage image = comicFile.getSeriesEntry().getSeries().getLogoImages().getPrimaryImage();

    if (image == null) {
      Logger.logDebug("BookDownload", "No image descriptor available in ComicFileSeriesEntry");
      error = StorageError.INVALID_BOOK_METADATA;
    } else {
      Uri uri = Uri.parse(image.getUrl());

      if (uri == null) {
        Logger.logDebug("BookDownload", "uri is null in for series logo image");
        error = StorageError.INVALID_BOOK_METADATA;
      } else {
        InputStream stream = client.getApiClient().openImageStream(uri.toString());
        if (stream == null) {
          error = StorageError.READ_FAILED;
        } else {
          try {
            writer.storeBinary(seriesId, stream);
          } catch (StorageException e) {
            error = e.code;
          } finally {
            Closeables.closeQuietly(stream);
          }
        }
      }
    }

    if (error != null) {
      Logger.logDebug("BookDownload", "Error saving series image (code=" + error + ", giving up)");
      progress = -1;
      return new DownloadTask(ComicState.AVAILABLE_FOR_DOWNLOAD, progress,
          error, "Error saving series image");
    }
    return null;
  }

  /**
   * Returns null once the page file is saved, or a task for cancel, stop or out-of-space; a
   * checksum mismatch or any other storage error is thrown so downloadPageGroup tries the page
   * again.
   */
  private DownloadTask savePage(ComicFile reader, Book2 book, Representation representation,
      int pageIndex, boolean encrypted) {
    String bookId = reader.getIdentifier().getId();
    DownloadTask cancelTask = checkInterrupted(bookId);
    if (cancelTask != null) {
      return cancelTask;
    }

    ComicFileSeriesEntry entry = reader.getIssueInfo().getPublisherEntry();
    int originalPageNumber;
    // The page number comes from the publisher entry's own id, or its parent's id when it has a
    // parent; a non-numeric id makes parseInt throw, which the caller's retry loop also catches.
    if (entry.getParent() == null) {
      originalPageNumber = Integer.parseInt(entry.getIdentifier().getId());
    } else {
      originalPageNumber = Integer.parseInt(entry.getParent().getIdentifier().getId());
    }

    String url = representation.getPath();
    // The whole image is held in memory so its digest can be checked before anything is written.
    byte[] data = client.getApiClient().fetchImageBytes(url);

    final byte[] expectedDigest = representation.getChecksum();
    if (!verifyMd5(data, expectedDigest)) {
      // The hex form is built only for the log line; a missing digest never reaches here because
      // verifyMd5 accepts it.
      String expectedDigestHex =
          (expectedDigest == null || expectedDigest.length == 0)
              ? "null"
              : ByteUtils.toHex(expectedDigest);
      Logger.logDebug("BookDownload",
          "Invalid MD5 check while saving page. [bookId="
              + book.getIdentifier()
              + ", pageIndex=" + pageIndex
              + ", type=" + representation.getKind()
              + ", expected=" + expectedDigestHex + "]");
      throw new StorageException(StorageError.RESOURCE_CORRUPT);
    }

    BufferedInputStream stream = new BufferedInputStream(new ByteArrayInputStream(data), 4096);
    try {
      // Out-of-space errors abort the download; other storage errors are rethrown here.
      bookRepository.saveBookFile(
          book, pageIndex, representation, originalPageNumber, stream, encrypted);
    } catch (StorageException e) {
      StorageError error = e.code;
      // Any other storage error is rethrown so the page is tried again.
      if (error == StorageError.STORAGE_QUOTA_EXCEEDED ||
          error == StorageError.DISK_FULL) {
        Logger.logError("BookDownload", "Error saving page image (code=" + error, e);
        progress = -1;
        return new DownloadTask(ComicState.AVAILABLE_FOR_DOWNLOAD, progress,
            error, "Error saving page image (index=" + pageIndex + " rep=" + representation
                .getKind() + ")");
      }
      throw e;
    }
    Closeables.closeQuietly(stream);
    return null;
  }

  /**
   * Returns true when no checksum is given, so pages without one are saved unchecked; otherwise
   * the MD5 of the full data must match byte for byte.
   */
  private boolean verifyMd5(byte[] data, byte[] expectedDigest) {
    if (expectedDigest == null || expectedDigest.length == 0) {
      Logger.logVerbose("BookDownload",
          "Attempted to verify a null or empty expected digest, skipping digest verification.");
      return true;
    }

    MessageDigest md5DigestHelper;
    try {
      md5DigestHelper = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      Logger.logError("BookDownload", "MD5 algorithm, not found, cannot compute digests.", e);
      // Turned into a StorageException so the failure follows the same retry path as a corrupt
      // page.
      throw new StorageException(StorageError.UNKNOWN);
    }
    byte[] currentDigest = md5DigestHelper.digest(data);
    return Arrays.equals(currentDigest, expectedDigest);
  }

  /**
   * Each pass of the loop fetches a fresh comic file and redoes metadata, images and pages. A pass
   * repeats only when page download throws a non-fatal ClientFetchException and no pageFailure is
   * set, which happens only on the first pass; on the second, attemptCount is 2 and every page
   * error is fatal, so the loop runs at most twice.
   */
  private DownloadTask downloadBook(String bookId, Account account)
  {
    DownloadTask returnVal = null;
    ComicFile reader = null;
    ApiClient client;
    boolean errorState = true;
    int attemptCount = 0;
    Book2 book = null;

    while(errorState) {
      // Checked before each fetch so a cancel or stop issued during the previous pass ends the
      // loop.
      DownloadTask cancelTask = checkInterrupted(bookId);
      if (cancelTask != null) {
        return cancelTask;
      }

      client = this.client.getDataClient();
      try {
        reader = fetchComicFile(client, bookId, account);
      } catch(ClientFetchException e) {
        StorageError errorCode = e.getErrorCode();
        Logger.logError("BookDownload", "Error fetching binary comic data (code=" + errorCode
            + " giving up)", e);
        progress = -1;
        return new DownloadTask(ComicState.AVAILABLE_FOR_DOWNLOAD, progress, errorCode,
            "Error fetching binary comic data: " + e.getMessage());
      }

      cancelTask = checkInterrupted(bookId);
      if (cancelTask != null) {
        return cancelTask;
      }

      // Cleared here so the loop ends unless the page download below asks for another pass.
      errorState = false;
      attemptCount++;

      CatalogEntry summary = client.getPostComicSummary(bookId, 60000L);

      book = toLibraryBook(reader, summary);
      writer.sendComicDetails(reader, summary);
      setProgress(6);

      // Save metadata
      bookRepository.saveBook(book, redownload);

      // Fetch the remaining metadata
      returnVal = saveCover(reader);
      if (returnVal != null) {
        Logger.logDebug("BookDownload", "Error downloading cover image, BookErrorCode=" + "[" +
            returnVal.getItem() + "] ErrorMessage=[" + returnVal.getPath() + "]");
        return returnVal;
      }

      returnVal = saveSeriesLogo(reader);
      if (returnVal != null) {
        Logger.logDebug("BookDownload", "Error downloading series image, BookErrorCode=" + "[" +
            returnVal.getItem() + "] ErrorMessage=[" + returnVal.getPath() + "]");
        return returnVal;
      }

      setProgress(8);

      try {
        // download the pages.
        returnVal = downloadPages(book, reader,
            reader.getBookInfo().getEncrypted(), attemptCount > 1);

        if (returnVal != null) {
          return returnVal;
        }
      } catch (ClientFetchException e) {
        // A recorded page result takes priority over the exception's own code, so out-of-space,
        // cancel and stop keep their states.
        if (pageFailure != null) {
          return pageFailure;
        }
        if (e.getErrorCode() == StorageError.FATAL_EXCEPTION) {
          return new DownloadTask(ComicState.AVAILABLE_FOR_DOWNLOAD, -1, null,
              "Unrecoverable error fetching page");
        }
        // Any other code here is PAGE_EXPIRED from the first pass; the loop refetches the comic
        // file and skips pages already on disk.
        errorState = true;
      }
    }

    // Reached only after every page is saved or already present.
    reportDownload(reader, bookId);
    if(redownload) {
      bookRepository.saveMetadata(book.getIdentifier(), book.getVersion());
    }
    setProgress(100);
    return new DownloadTask(ComicState.DOWNLOADED, progress, null, null);
  }

  /**
   * The value is always stored, but listeners hear nothing once cancelled or stopped, so reset
   * values set during a stop are not broadcast.
   */
  private void setProgress(int progress) {
    this.progress = progress;
    if (!cancelled && !stopped) {
      listeners.dispatch(
          new ListenerRegistry.Consumer<Listener>() {
            @Override
            public void accept(Listener listener) {
              listener.onDownloadUpdated(BookDownload.this);
            }
          }
      );
    }
  }

  /**
   * Tries up to three times with 15 seconds between tries. For example, three network errors give
   * tries 0, 1 and 2 with two sleeps, then a ClientFetchException with TRANSIENT_DOWNLOAD_FAILURE;
   * non-API exceptions map to UNKNOWN.
   */
  private ComicFile fetchComicFile(ApiClient client, String bookId, Account account)
      throws ClientFetchException {
    ComicFile reader = null;

    int retryCount = 0;

    while(retryCount < 3) {
      try {
        Logger.logVerbose("BookDownload", "Attempt #" + retryCount
            + " for getComicFile() for comicId=" + bookId);
        reader = client.getBinaryComic(bookId, account, request.getTitle(), request.isResume());
        setProgress(4);
        Logger.logVerbose("BookDownload",
            "Successfully Obtained Comic File at Attempt#" + retryCount
                + " for comicId=" + bookId);
        break;
      } catch (Exception e) {
        StorageError errorCode = StorageError.UNKNOWN;
        if (e instanceof ApiException) {
          Logger.logDebug("BookDownload", "FAILED attempt #" + retryCount
              + " for getComicFile() for comicId=" + bookId);
          switch (((ApiException) e).getCategory()) {
            case NETWORK_ERROR: {
              errorCode = StorageError.TRANSIENT_DOWNLOAD_FAILURE;
              break;
            }
            case RESPONSE_INVALID: {
              errorCode = StorageError.INVALID_BOOK_METADATA;
              break;
            }
            case BAD_REQUEST:
            case AUTHENTICATION_REQUIRED:
            case PERMISSION_DENIED:{
              errorCode = StorageError.ACCESS_DENIED;
              break;
            }
            default:
              break;
          }
        }

        // The third failed try throws with the code mapped from that last exception.
        if (retryCount == 2) {
          throw new ClientFetchException(errorCode, "MAX_RETRY_ATTEMPTS reached for comicId="
              + bookId + " throwing exception at getComicFile");
        }

        try {
          Thread.sleep(15000);
        } catch(InterruptedException i) {
          Logger.logDebug("BookDownload", "At attempt #" + retryCount +
              " for getComicFile() for comicId=" + bookId +
              " unknown thread interrupt occured, no know caller available");
          throw new ClientFetchException(StorageError.UNKNOWN,
              "interrupt called from unknown caller");
        }
        retryCount++;
      }
    }
    return reader;
  }

  /**
   * Walks pages in order, skipping those already on disk; page errors reach downloadBook as
   * ClientFetchException.
   */
  private DownloadTask downloadPages(Book2 book, ComicFile reader, boolean encrypted,
      boolean attemptedOnce) throws ClientFetchException {

    List<Page> pages = book.getPages();
    String bookId = book.getIdentifier();
    int numPages = pages.size();

    for (int i = 0; i < numPages; i++) {
      Page page = pages.get(i);
      if (isPageOnDisk(bookId, page, i, numPages)) {
        continue;
      }

      downloadPageGroup(book, reader,
          page.getRepresentations(), i, numPages, encrypted, attemptedOnce);
    }

    return null;
  }

  /**
   * A page counts as present only when every representation file exists; an exception during the
   * check means it is downloaded again.
   */
  private boolean isPageOnDisk(String bookId, Page page, int pageIndex, int numPages) {
    if (redownload) {
      return false;
    }

    try {
      for (Representation rep : page.getRepresentations()) {
        if (!bookRepository.hasPageFile(bookId, pageIndex, rep.getKind())) {
          return false;
        }
      }

      Logger.logVerbose("BookDownload", "Resource on disk already pageIndex " + pageIndex);
      //We've already obtained the page, increment our progress and skip to the next page.
      int subProgress = (int) (90 * ((float) (pageIndex + 1) / (numPages)));
      setProgress(8 + subProgress);
      return true;
    } catch (Exception e) {
      Logger.logDebug("BookDownload", "page download check failed with an exception, message="
          + e.getMessage());
    }
    return false;
  }

  /**
   * Saves each representation with up to three tries one second apart, then advances progress by
   * the same formula as isPageOnDisk.
   */
  private void downloadPageGroup(
      Book2 book,
      ComicFile reader,
      List<Representation> reps,
      int pageIndex,
      int numPages,
      boolean encrypted,
      boolean attemptedOnce)
      throws ClientFetchException {
    for (Representation rep : reps) {
      int retryCount = 0;

      while (retryCount < 3) {
        try {
          DownloadTask result = savePage(reader, book, rep, pageIndex, encrypted);
          // A non-null result, whether out of space, cancelled or stopped, is kept and ends the
          // page download without further tries.
          if (result != null) {
            pageFailure = result;
            // This exception is caught by the catch below, which sees pageFailure and rethrows
            // FATAL_EXCEPTION; downloadBook then returns pageFailure.
            throw new ClientFetchException(StorageError.PAGE_EXPIRED, "page download failed");
          }
          break;
        } catch (Exception e) {
          // Once a page result is recorded, no further tries are made.
          if (pageFailure != null) {
            throw new ClientFetchException(StorageError.FATAL_EXCEPTION, "page download failed");
          }
          if (retryCount == 2) {
            // On the first pass PAGE_EXPIRED makes downloadBook refetch the comic file; on the
            // second the error is final.
            StorageError code = attemptedOnce ? StorageError.FATAL_EXCEPTION :
                StorageError.PAGE_EXPIRED;

            String msg = attemptedOnce ?
                "page read failure, assuming its because of expired URLs"
                : "re-fetch binary comic now! ";

            throw new ClientFetchException(code, msg);
          }

          try {
            Thread.sleep(1000);
          } catch (InterruptedException i) {
            Logger.logDebug("BookDownload", "At attempt #" + retryCount +
                " for downloadPage() for comicId=" + book.getIdentifier() +
                " unknown thread interrupt occured, no known caller available");
            throw new ClientFetchException(StorageError.FATAL_EXCEPTION,
                "interrupt called from unknown caller");
          }
          retryCount++;
        }
      }
    }

    int subProgress = (int) (90 * ((float) (pageIndex + 1) / (numPages)));
    setProgress(8 + subProgress);
  }

  /**
   * Converts the comic file into the library model: panels become Regions, images become
   * Representations, and colours become Revisions.
   */
  private Book2 toLibraryBook(ComicFile comicFile, CatalogEntry entry) {
    String coverPath = null;
    // The book keeps the id of the next issue in its series; it stays null when there is none.
    if (entry != null && entry.getSecondarySummary() != null) {
      coverPath = entry.getSecondarySummary().getId();
    }

    BookInfo bookInfo = comicFile.getBookInfo();
    List<com.elnovel.comicfile.book.Page> comicPages = bookInfo.getPages();
    List<Page> pages = new ArrayList<>(comicPages.size());
    for (com.elnovel.comicfile.book.Page comicPage : comicPages) {
      List<Panel> comicPanels = comicPage.panels;
      List<Region> regions = new ArrayList<>(comicPanels.size());
      for (Panel panel : comicPanels) {
        Region region = new Region(
            panel.transformX,
            panel.transformY,
            panel.right,
            panel.bottom,
            toRevision(panel.maskColor));
        regions.add(region);
      }

      ComicFileImages images = comicPage.image;
      List<Representation> reps = new ArrayList<>(images.getImages().size());
      for (ComicFileImage image : images.getImages()) {
        ComicFileImage.ImageType type = image.getImageType();
        // Every page image must carry a type other than NONE, otherwise conversion stops with
        // IllegalStateException.
        if (type == null || type == ComicFileImage.ImageType.NONE) {
          throw new IllegalStateException(
              "Attempting to use ABF descriptor with legacy book storage.");
        }
        // Only THUMBNAIL images map to THUMBNAIL; every other type is stored as FULL.
        Representation.Kind kind = (type == ComicFileImage.ImageType.THUMBNAIL)
            ? Representation.Kind.THUMBNAIL : Representation.Kind.FULL;
        Representation rep = new Representation(image.getUrl(), image.getWidth(), image.getHeight(),
            kind, image.getFormat(), image.getDigest(), (int) image.getSize(), 0);
        reps.add(rep);
      }

      Page page =
          new Page(
              toRevision(comicPage.backgroundColor),
              toRevision(comicPage.defaultMaskColor),
              regions,
              reps,
              comicPage.flow);

      pages.add(page);
    }

    return new Book2(
        comicFile.getIdentifier().getId(),
        comicFile.getVersion(),
        coverPath,
        toRevision(bookInfo.getDefaultBackgroundColor()),
        toRevision(bookInfo.getDefaultMaskColor()),
        bookInfo.getRightToLeft(),
        bookInfo.getForcedGuided(),
        bookInfo.getManga(),
        (bookInfo.getProvisionalIpadHd()) ? 1 : 0,
        pages);
  }

  /**
   * A missing colour stays null instead of becoming a Revision.
   */
  private static Revision toRevision(Color color) {
    return (color != null) ? Revision.of(color.getValue()) : null;
  }

  /**
   * Does nothing without an analytics client; otherwise sends one "Download" event with the book
   * id, adding the release date as "month, day year" when the comic file has one.
   */
  private void reportDownload(ComicFile comicFile, String bookId) {
    if (client.getAnalytics() == null) {
      return;
    }

    Date releaseDate = comicFile.getIssueInfo().getReleaseDate();
    AnalyticsEvent event = null;

    if (releaseDate != null) {
      String dateFormat = releaseDate.getMonth() + ", " +
          releaseDate.getDay() + " " + releaseDate.getYear();

      event = new AnalyticsEvent
          .Builder("Download")
          .put("ID", bookId)
          .put("Digital Release Date", dateFormat)
          .build();
      client.getAnalytics().trackEvent(event);
    } else {
      event = new AnalyticsEvent
          .Builder("Download")
          .put("ID", bookId)
          .build();
      client.getAnalytics().trackEvent(event);
    }
  }
}
