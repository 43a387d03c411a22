/*
 * Maintains a directory of per-comic XML metadata files on external storage, each named by comic
 * id and a date stamp. Callbacks drive it: a broadcast triggers a resync when the file count
 * differs from the purchased-id count, login clears the directory and broadcasts the provider and
 * user name, and sync completion and download-state changes start background tasks. Removing an
 * issue replaces its file with one flagged as deleted. buildMetadataXml serializes one comic,
 * saveMetadataFile writes it, and findMetadataFile and getComicIdsInDir read ids back from file
 * names. Most remaining listener callbacks do nothing.
 */
package com.elnovel.lg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.util.Xml;

import com.elnovel.library.model.ComicAvailability;
import com.elnovel.library.model.ComicData;
import com.elnovel.library.model.ComicsStatusListener;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryListener;
import com.elnovel.util.Logger;
import com.elnovel.util.PriceFormatter;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.bookstore.ComicsEventListener;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.app.ComicDetailFetcher;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.download.DownloadException.ErrorCode;
import com.elnovel.download.error.DownloadError;
import com.elnovel.client.ApiException;
import com.elnovel.client.ClientListener;
import com.elnovel.client.ComicClient;
import com.elnovel.client.AccountState;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class LGMetadataManager extends BroadcastReceiver implements ComicsStatusListener,
    LibraryListener, ComicsEventListener, ClientListener {

  /**
   * Written into the app_id element of every file.
   */
  private final String appId = "YOUR_LG_APP_ID";
  private final String cpName = "comicvendor";
  /**
   * Prefixed to the ret_value element of every file.
   */
  private final int lgProtocolVersion = 30;
  private final int minFreeSpaceBytes = 1500;
  final PurchaseManager purchaseClient;
  final ComicLibrary comicDatabase;
  final ComicClient accountManager;
  private final String lgRootDirName = "lgreaders";
  /**
   * Resolved once when the object is created, from the external storage directory at that time.
   */
  private String lgBaseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
      + lgRootDirName + "/" + cpName + "/";
  /**
   * Every metadata file is read from and written to this directory.
   */
  String purchaseDir = lgBaseDir + "purchase";
  /**
   * Copied into the rw_id element of each file built after setRwId; the value is only kept in
   * memory.
   */
  private String rwId = "";

  /**
   * Constructs the metadata manager.
   *
   * @param purchaseClient The purchase client.
   * @param comicDatabase The comic library.
   * @param accountManager The account session.
   */
  public LGMetadataManager(PurchaseManager purchaseClient,
      ComicLibrary comicDatabase, ComicClient accountManager) {
    this.purchaseClient = purchaseClient;
    this.comicDatabase = comicDatabase;
    this.accountManager = accountManager;
  }

  public final void setRwId(String rwId) {
    this.rwId = rwId;
  }

  private static boolean isSdCardMounted() {
    final String storageState = Environment.getExternalStorageState();
    // Only the exact MEDIA_MOUNTED state passes, so a read-only mount also counts as unavailable
    // and is logged as a warning.
    if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
      Logger.warn("LGMetadataManager", "Can not manage metadata for LG because " +
          "SD Card is unavailable.");
      return false;
    }
    return true;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // try to keep the LG purchases dir up-to-date when possible
    if (accountManager.getState() == AccountState.LOGGED_IN) {
      boolean shouldSync = true;
      if (!isSdCardMounted()) {
        shouldSync = false;
      } else {
        // check to see if the number of files in the LG dir is same as the number of comics in db
        int numComicsInDB = purchaseClient.getPurchasedIds(accountManager.getCurrentUser()).size();
        File purchasesDir = new File(purchaseDir);
        // A missing directory counts as 0 files.
        int numFilesInDir = purchasesDir.isDirectory() ? purchasesDir.list().length : 0;
        // Syncs only when the counts differ, e.g. 12 purchased ids and 11 files triggers a sync,
        // while 12 and 12 does not.
        if (numComicsInDB != numFilesInDir) {
          Logger.debug("LGMetadataManager", "Refreshing LG purchases dir. Comics in db:"
              + numComicsInDB + "; Files in dir:" + numFilesInDir);
        } else {
          shouldSync = false;
          Logger.debug("LGMetadataManager", "LG purchases dir should be up-to-date. Skipping refresh. "
              + "Num comics:" + numComicsInDB);
        }
      }

      if (shouldSync) {
        syncMetadata();
      }
    }
  }

  // ==== ClientListener ====
  @Override
  public final void onAuthStateChanged(AccountState state) {
    // On login the directory is emptied when storage is mounted, then the provider name and
    // username are broadcast through the account's context whether or not storage is mounted.
    if (state == AccountState.LOGGED_IN) {
      if (isSdCardMounted()) {
        // clear the purchases directory of any xml files
        deleteXmlFiles(new File(purchaseDir));
        Logger.debug("LGMetadataManager", "LG purchase dir cleared of any xml files.");
      }
      Intent sendIdIntent = new Intent();
      sendIdIntent.setAction("com.lge.LGReadersworld.SendID.Action");
      sendIdIntent.putExtra("CP_ID", cpName);
      sendIdIntent.putExtra("CP_LOGIN_ID", accountManager.getUsername());
      accountManager.getContext().sendBroadcast(sendIdIntent);

      Logger.debug("LGMetadataManager", "Sent broadcast intent with action:"
         + " com.lge.LGReadersworld.SendID.Action");
    }
  }

  /**
   * Deletes each entry directly inside dir whatever its extension; the results of File.delete are
   * not checked.
   */
  private static void deleteXmlFiles(File dir) {
    if (dir.isDirectory()) {
      for (File file : dir.listFiles()) {
        file.delete();
      }
    }
  }

  /**
   * A full resync after each library sync; the user id argument is not used.
   */
  @Override
  public final void onSyncComplete(String userId) {
    // user ID is ignored
    syncMetadata();
  }

  /**
   * The work runs in SyncMetadataTask, which receives this manager; nothing starts when storage is
   * unmounted.
   */
  private void syncMetadata() {
    if (isSdCardMounted()) {
      new SyncMetadataTask(this).execute();
    }
  }

  /** Returns the comic ids taken from the names of the files in the given directory. */
  static List<String> getComicIdsInDir(String dirPath) {
    List<String> comicIds = new ArrayList<>();
    File dir = new File(dirPath);
    if (dir.isDirectory()) {
      String[] fileNames = dir.list();
      for (int i = 0; i < fileNames.length; i++) {
        // Keeps the text before the first underscore, so "42_stamp.xml" yields "42"; a name with
        // no underscore is added whole.
        comicIds.add(fileNames[i].split("_")[0]);
      }
      return comicIds;
    }
    return comicIds;
  }

  @Override
  public final void onIssueRemoved(ComicFileIssueIdentifier comicId) {
    // Issue ids are parsed as integers, so a non-numeric id throws NumberFormatException; removal
    // is always treated as a deleted file.
    onComicDeleted(Integer.parseInt(comicId.getId()), true);
  }

  /**
   * Fetches the comic's details, deletes its current metadata file if exactly one matches, then
   * writes a replacement with del_flag set to Y. Nothing happens when deletedFile is false.
   */
  public final void onComicDeleted(int comicId, boolean deletedFile) {
    if (deletedFile) {
      ComicData deletedComic = new ComicDetailFetcher(comicId).fetch(accountManager.getContext());

      // delete the existing file from the phone.
      File metadataFile = findMetadataFile(comicId, purchaseDir);
      // null covers both no match and several matches; in either case the replacement file is
      // still written.
      if (metadataFile != null) {
        metadataFile.delete();
        Logger.debug("LGMetadataManager",
            "Deleted LG's xml file for comic " + comicId + " in " + purchaseDir);
      } else {
        Logger.warn("LGMetadataManager",
            "LG's xml file missing for comic " + comicId + " in " + purchaseDir);
      }

      // now save an updated one marked as deleted.
      String xmlForComic = buildMetadataXml(deletedComic, true);
      saveMetadataFile(xmlForComic, deletedComic, purchaseDir);
    }
  }

  /**
   * Matches names that start with the id plus an underscore, so id 12 matches "12_…" but not
   * "123_…".
   */
  final class MetadataFileFilter implements java.io.FileFilter {
    private final String filesToFind;

    private MetadataFileFilter(int comicId) {
      // metadata file names begin with the comic id followed by an underscore
      filesToFind = comicId + "_";
    }

    @Override
    public boolean accept(File pathname) {
      return pathname.getName().startsWith(filesToFind);
    }
  }

  /**
   * Returns null when the directory is missing, nothing matches, or more than one file matches,
   * e.g. two files for one id with different date stamps.
   */
  File findMetadataFile(int comicId, String dirPath) {
    File metadataDirectory = new File(dirPath);
    File metadataFile = null;
    if (metadataDirectory.isDirectory()) {
      File[] matchedFiles = metadataDirectory.listFiles(new MetadataFileFilter(comicId));
      // only a single match is accepted
      if (matchedFiles != null && matchedFiles.length == 1) {
        metadataFile = matchedFiles[0];
      }
    }

    return metadataFile;
  }

  /**
   * Only DOWNLOADED and DOWNLOAD_PENDING start a task; every other state is ignored, as is every
   * state while storage is unmounted.
   */
  @Override
  public final void onComicAvailabilityChanged(int comicId, ComicAvailability downloadStatus) {
    if (isSdCardMounted()) {
      if (downloadStatus == ComicAvailability.DOWNLOADED) {
        new DownloadedComicTask(this, comicId).execute();
      } else if (downloadStatus == ComicAvailability.DOWNLOAD_PENDING) {
        new PendingDownloadTask(this, comicId).execute();
      }
    }
  }

  private static String formatDateStamp(ComicData comic) {
    // The comic date is in epoch seconds; a negative value is replaced by the current time in
    // seconds.
    long comicDate = comic.getDate();
    if (comicDate < 0) {
      comicDate = System.currentTimeMillis() / 1000; // now, in seconds
    }
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
    // Multiplying by 1000 gives the milliseconds Date expects; the pattern is formatted in the
    // device's default time zone.
    return format.format(new Date(comicDate * 1000));
  }

  /**
   * @param metadata The ComicData to use to generate metadata.
   * @param isDeleted Whether the comic has been marked as being deleted.
   * @return The generated XML String.
   */
  String buildMetadataXml(ComicData metadata, boolean isDeleted) {
    // The tree is fixed: header fields (user, rw_id, date, result) sit under xml, and one comic's
    // fields sit under data/item.
    XmlSerializer xmlSerializer = Xml.newSerializer();
    StringWriter writer = new StringWriter();

    try {
      String comicId = String.valueOf(metadata.getIdentifier());
      String fileSize;
      try {
        // The download size is divided by 1000 and written with a "kb" suffix; any ApiException
        // falls back to "0".
        fileSize = String.valueOf(purchaseClient.getDownloadSize(comicId) / 1000);
      } catch (ApiException e) {
        fileSize = "0";
      }
      String stampedDate = formatDateStamp(metadata);
      String eSeriesTitle = metadata.getSeriesSequence();

      // Live and deleted comics share this builder; only del_flag differs.
      String deleteFlag = isDeleted ? "Y" : "N";

      xmlSerializer.setOutput(writer);
      xmlSerializer.startDocument("UTF-8", true);
      xmlSerializer.startTag("", "xml");
      xmlSerializer.startTag("", "user_id");
      xmlSerializer.text(accountManager.getUsername());
      xmlSerializer.endTag("", "user_id");
      xmlSerializer.startTag("", "rw_id");
      xmlSerializer.text(rwId);
      xmlSerializer.endTag("", "rw_id");
      xmlSerializer.startTag("", "date");
      xmlSerializer.text(stampedDate);
      xmlSerializer.endTag("", "date");
      xmlSerializer.startTag("", "result");
      xmlSerializer.text("OK");
      xmlSerializer.endTag("", "result");
      xmlSerializer.startTag("", "data");
      xmlSerializer.startTag("", "item");
      xmlSerializer.startTag("", "series");
      xmlSerializer.text("Y");
      xmlSerializer.endTag("", "series");
      xmlSerializer.startTag("", "book_code");
      xmlSerializer.text(comicId);
      xmlSerializer.endTag("", "book_code");
      xmlSerializer.startTag("", "series_code");
      xmlSerializer.text(String.valueOf(metadata.getSeriesId()));
      xmlSerializer.endTag("", "series_code");
      xmlSerializer.startTag("", "series_seq");
      xmlSerializer.text(eSeriesTitle);
      xmlSerializer.endTag("", "series_seq");
      xmlSerializer.startTag("", "book_img");
      xmlSerializer.text(metadata.getCoverImageUrl());
      xmlSerializer.endTag("", "book_img");
      xmlSerializer.startTag("", "title");
      xmlSerializer.text(metadata.getTitle());
      xmlSerializer.endTag("", "title");
      xmlSerializer.startTag("", "author");
      xmlSerializer.text(metadata.getAuthors(";"));
      xmlSerializer.endTag("", "author");
      xmlSerializer.startTag("", "publisher");
      xmlSerializer.text(metadata.getPublisher());
      xmlSerializer.endTag("", "publisher");
      xmlSerializer.startTag("", "book_page");
      xmlSerializer.text(String.valueOf(metadata.getPageCount()));
      xmlSerializer.endTag("", "book_page");
      xmlSerializer.startTag("", "current_download");
      // current_download and size always carry the same value.
      xmlSerializer.text(fileSize + "kb");
      xmlSerializer.endTag("", "current_download");
      xmlSerializer.startTag("", "size");
      xmlSerializer.text(fileSize + "kb");
      xmlSerializer.endTag("", "size");
      xmlSerializer.startTag("", "del_flag");
      xmlSerializer.text(deleteFlag);
      xmlSerializer.endTag("", "del_flag");
      xmlSerializer.startTag("", "price");
      // A dollar sign is put before the PriceFormatter output.
      xmlSerializer.text("$" + PriceFormatter.format(metadata.getPrice()));
      xmlSerializer.endTag("", "price");
      xmlSerializer.startTag("", "start_date");
      xmlSerializer.text(stampedDate);
      xmlSerializer.endTag("", "start_date");
      xmlSerializer.startTag("", "category");
      xmlSerializer.text("comic");
      xmlSerializer.endTag("", "category");
      xmlSerializer.startTag("", "subcategory");
      xmlSerializer.text(metadata.getGenres(";"));
      xmlSerializer.endTag("", "subcategory");
      xmlSerializer.startTag("", "cp");
      xmlSerializer.text(cpName);
      xmlSerializer.endTag("", "cp");
      xmlSerializer.startTag("", "cp_url");
      xmlSerializer.text("http://cdn.comicvendor.example/xtras/grey_logo.png");
      xmlSerializer.endTag("", "cp_url");
      xmlSerializer.startTag("", "app_id");
      xmlSerializer.text(appId);
      xmlSerializer.endTag("", "app_id");
      xmlSerializer.startTag("", "isbn");
      xmlSerializer.text(metadata.getIsbn());
      xmlSerializer.endTag("", "isbn");
      xmlSerializer.startTag("", "link_url");
      xmlSerializer.text("https://comics.comicvendor.example/issue/" + comicId);
      xmlSerializer.endTag("", "link_url");
      xmlSerializer.startTag("", "ret_value");
      // Concatenates the protocol version, a plus sign and a store URI carrying this comic's id.
      xmlSerializer.text(lgProtocolVersion
          + "+x-comicvendor://store/content?comic_id="
          + comicId);
      xmlSerializer.endTag("", "ret_value");
      xmlSerializer.endTag("", "item");
      xmlSerializer.endTag("", "data");
      xmlSerializer.endTag("", "xml");
      xmlSerializer.endDocument();

      String result = writer.toString();

      return result;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Writes the XML to root/{id}_{stamp}.xml when storage is mounted and at least 1500 bytes are
   * free. Returns true only when the write and both closes succeed.
   */
  static boolean saveMetadataFile(String xmlForComic,
      ComicData metadata, String root) {
    boolean succeeded = false;

    if (isSdCardMounted()) {
      StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
      // Both factors are widened to long before multiplying, so large cards cannot overflow an int
      // product.
      if (((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks()) < 1500) {
        Logger.warn("LGMetadataManager", "Can not save xml file for LG because not " +
            "enough free space on SD Card!");
      } else {
        File dir = new File(root);
        // The result of mkdirs is not checked; a directory that cannot be created surfaces as
        // FileNotFoundException when the stream is opened.
        dir.mkdirs();

        // filename format is {comic id}_{date (yyyyMMddHHmm)}.xml
        File LGMeataFile = new File(dir,
            String.valueOf(metadata.getIdentifier()) + "_" + formatDateStamp(metadata) + ".xml");
        try {
          FileOutputStream fos = new FileOutputStream(LGMeataFile);
          try {
            // Closing the writer flushes it and closes fos; the finally closes fos again when the
            // write throws.
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"),
                1500);
            out.write(xmlForComic);
            out.close();
          } finally {
            fos.close();
          }
          succeeded = true;
          Logger.debug("LGMetadataManager",
              "Wrote metadata for comic " + metadata.getIdentifier() + " to LG dir:" + root);
        } catch (FileNotFoundException e) {
          Logger.debug("LGMetadataManager", "FileNotFoundException");
        } catch (UnsupportedEncodingException e) {
          Logger.debug("LGMetadataManager", "UnsupportedEncodingException");
        } catch (IOException e) {
          Logger.debug("LGMetadataManager", "IOException");
        }
      }
    }
    return succeeded;
  }

  // ======================================
  // Unused listener callbacks
  // ======================================
  @Override
  public final void onStatusChanged(int itemId, boolean isUnlocked) {}
  @Override
  public final void showDownloadError(int itemId, DownloadError error) {}
  @Override
  public final void showUnlockError(int itemId, ErrorCode error) {}
  @Override
  public final void showUpdatesAvailable(String list, List metadata) {}
  @Override
  public final void showEviction(List affectedItemIds, boolean updateIsComplete) {}
  @Override
  public final void onComicAvailabilityChanged(int itemId, ComicAvailability availability,
      int count) {}

  public final void onSessionEnded(String userId) {}
  @Override
  public final void onLibraryUpdated(String userId, Set idsRemoved,
      int syncTimeEpochSeconds) {}
  @Override
  public final void onProgress(int itemId, int currentPageIndex) {}
  @Override
  public final void onLibraryChanged() {}
  @Override
  public final void onSyncStarted(String userId) {}
}
