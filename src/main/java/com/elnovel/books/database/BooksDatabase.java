/*
 * Stores comic books as four linked SQLite tables and moves them between the database and the
 * Book2, Page, Region and Representation model objects. Each books row owns pages rows through
 * book_row_id, and each pages row owns panels and page_representations rows through page_row_id.
 * Writes go top-down through addBook, insertPages, and then insertPageRepresentations and
 * insertPanels for each page, all inside one transaction. Reads mirror this through queryBook,
 * queryPages, queryPanels and queryPageRepresentations. The nested helper builds and upgrades the
 * schema; an upgrade can leave legacy tables ending in "_copy", which getBook and deleteBook also
 * check.
 */
package com.elnovel.books.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.database.BaseSQLiteOpenHelper;
import com.elnovel.database.DatabaseTable;
import com.elnovel.database.EncryptedDatabase;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Page;
import com.elnovel.library.model.Region;
import com.elnovel.library.model.Representation;
import com.elnovel.library.model.Revision;
import com.elnovel.library.model.ResourceSize;
import com.elnovel.library.model.StorageError;
import com.elnovel.library.model.StorageException;
import com.elnovel.protobuf.fileformat.BinaryComicProto;
import com.elnovel.util.Logger;
import com.elnovel.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DAO class for managing the books database.
 */
public class BooksDatabase extends EncryptedDatabase {

  private static final String TAG = "BooksDatabase";
  /**
   * Page-count limit for the version-6 upgrade. A legacy pages table with 5000 rows is copied into
   * the new tables at upgrade time; one with 5001 is left in the copy tables, and each book is
   * read from there later by getBook.
   */
  private static final int MAX_MIGRATION_PAGE_COUNT = 5000;
  /**
   * Process-wide singleton, created on first use under the class lock in getInstance and never
   * cleared.
   */
  private static BooksDatabase instance;

  /**
   * Synchronized so that concurrent first callers share a single instance and a single open
   * helper.
   */
  public static synchronized BooksDatabase getInstance(@NonNull Context context) {
    if (instance == null) {
      instance = new BooksDatabase(context);
    }
    return instance;
  }

  private BooksDatabase(Context context) {
    super(context, new BooksDatabaseHelper(context));
  }


  /*
   * Book DAO methods
   */

  /**
   * Adds a new book to the database. If the specified book's ID does not exist in the database or
   * if the new book's version is greater than the existing book version, its data replaces any
   * previous data, otherwise the add operation is ignored.
   * @param book book to add
   * @param overwrite true if new book data should overwrite existing data
   * @return a {@link ResourceSize} holding the row ID of the book entry
   */
  public ResourceSize addBook(Book2 book, boolean overwrite) {
    // The identifier is used both as a column value and as a query argument below, so the book
    // itself must be non-null first.
    Preconditions.checkNotNull(book, "Cannot add a null book to the books database.");

    ContentValues values = new ContentValues();
    // book_id is the lookup key used by every public method, while row_id is the internal key that
    // child tables refer to.
    values.put("book_id", book.getIdentifier());

    // With overwrite the version column is left out of the update, so the stored version survives:
    // a stored "3" stays "3" even if the incoming book carries "4".
    if (!overwrite) {
      values.put("version", book.getVersion());
    }
    values.put("next_in_series", book.getTitle());
    values.put("right_to_left", book.isFixedLayout());
    values.put("force_guided", book.isDualPage());
    values.put("manga_format", book.hasFullPage());
    values.put("hd_format", book.getOrientation());
    Revision primary = book.getPrimaryRevision();
    values.put("bg_color", primary != null ? primary.getValue() : null);
    Revision secondary = book.getSecondaryRevision();
    values.put("mask_color", secondary != null ? secondary.getValue() : null);

    // The lookup and all writes share one transaction, so a StorageException thrown partway rolls
    // back every row written so far for this book.
    SQLiteDatabase db = database.getWritableDatabase();
    db.beginTransaction();
    boolean hasExistingData = false;
    long bookId = -1;
    try {
      String where = "book_id=?";
      String[] whereArgs = {book.getIdentifier()};
      String[] columns = {"row_id", "version"};
      Cursor cursor = db.query("books", columns, where, whereArgs, null, null, null);

      int bookRowIndex = cursor.getColumnIndexOrThrow("row_id");
      int versionIndex = cursor.getColumnIndexOrThrow("version");
      // An empty string stands for no stored version; it is only compared when a row was found,
      // because bookId stays -1 otherwise.
      String existingVersion = "";
      if (cursor.moveToNext()) {
        bookId = cursor.getLong(bookRowIndex);
        existingVersion = cursor.getString(versionIndex);
      }
      cursor.close();

      // Overwrite updates the row found above in place. If no row was found, bookId is still -1,
      // the update matches nothing, and STORAGE_FAILURE is thrown.
      if (overwrite) {
        // Passed to insertPages as its overwrite flag, so child rows are matched and updated
        // rather than cleared and re-inserted.
        hasExistingData = true;
        String updateWhere = "row_id=?";
        String[] updateWhereArgs = {Long.toString(bookId)};
        int rowsUpdated = db.update("books", values, updateWhere, updateWhereArgs);

        // No existing entry was updated.
        if (rowsUpdated == 0) {
          Logger.logDebug(TAG, "Failed to update/locate pre-existing entry in books table, "
              + "book ID: " + book.getIdentifier());
          throw new StorageException(StorageError.STORAGE_FAILURE);
        }
      } else if (bookId == -1) {
        // The book does not exist in the databases. Insert a new book entry.
        bookId = db.insert("books", null, values);

        if (bookId == -1) {
          Logger.logDebug(TAG, "Failed to insert book to books table, book ID: "
              + book.getIdentifier());
          throw new StorageException(StorageError.STORAGE_FAILURE);
        }
      } else if (StringUtil.compareVersions(book.getVersion(), existingVersion) > 0) {
        // The book already exists, but the new book is a later version.
        // Delete all data for the previous book, and insert new data
        deleteBook(book.getIdentifier());
        bookId = db.insert("books", null, values);

        if (bookId == -1) {
          Logger.logDebug(TAG, "Failed to insert book to books table, book ID: "
              + book.getIdentifier());
          throw new StorageException(StorageError.STORAGE_FAILURE);
        }
      } else {
        // The book already exists in the database, and the new book is the same or earlier
        // version.  Ignore this add operation and return.
        return new ResourceSize(bookId);
      }

      // Runs for all three write paths. Children are keyed by the books row_id obtained just
      // above, which is why bookId must already be valid here.
      insertPages(book.getPages(), bookId, db, hasExistingData);

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }

    return new ResourceSize(bookId);
  }

  /**
   * Returns the {@link com.elnovel.library.model.Book2} corresponding to the book
   * represented by the given book ID, or null if it was not found.
   *
   * @param bookId ID of the book to retrieve
   * @return the {@link com.elnovel.library.model.Book2} corresponding to the book
   * if found, otherwise null
   */
  public Book2 getBook(String bookId) {
    // The current tables are checked first; the copy tables are consulted only when the book is
    // missing there and those tables still exist.
    Book2 book = queryBook(bookId, "");
    if (book == null && hasBooksCopyTable()) {
      book = queryBook(bookId, "_copy");
      if (book != null) {
        // The legacy book is returned to the caller at once, while a background task writes it to
        // the current tables and then removes its copy rows. Because addBook is called without
        // overwrite, a newer row already in the current tables is left untouched.
        new BaseAsyncTask<Book2, Void, Void>() {
          @Override protected Void doInBackground(Book2... books) {
            Book2 book = books[0];
            try {
              addBook(book, false);
              deleteBookRows(book.getIdentifier(), "_copy");
            } catch (Exception e) {
              Logger.logInfoWithError(TAG,
                  "Failed to fully migrate book from legacy tables to new tables. " +
                      "[bookId=" + book.getIdentifier() + "]", e);
            }
            Logger.logVerbose(TAG, "Successfully migrated book from legacy tables to new tables. " +
                "[bookId=" + book.getIdentifier() + "]");
            return null;
          }
        }.execute(book);
      }
    }
    return book;
  }

  private boolean hasBooksCopyTable() {
    SQLiteDatabase db = database.getReadableDatabase();
    // sqlite_master lists every table in the database file, so one matching row means the
    // version-6 upgrade left legacy data that has not been dropped yet.
    final String where = "SELECT 1 FROM sqlite_master WHERE type='table' AND name='books_copy'";
    Cursor cursor = db.rawQuery(where, null);
    int rows = cursor.getCount();
    cursor.close();
    return rows > 0;
  }

  /**
   * The suffix is "" for the current tables or "_copy" for legacy ones. Only the first row for the
   * ID is read, and its children are loaded from tables with the same suffix.
   */
  private Book2 queryBook(String bookId, String tableSuffix) {
    Book2 book;
    SQLiteDatabase db = database.getReadableDatabase();
    String where = "book_id = ?";
    String[] whereArgs = {bookId};
    Cursor cursor = db.query("books" + tableSuffix, null, where, whereArgs, null, null,
        null);

    try {
      if (cursor.moveToNext()) {
        int rowIdIndex = cursor.getColumnIndexOrThrow("row_id");
        int bookIdIndex = cursor.getColumnIndexOrThrow("book_id");
        int versionIndex = cursor.getColumnIndexOrThrow("version");
        int bgColorIndex = cursor.getColumnIndexOrThrow("bg_color");
        int maskColorIndex = cursor.getColumnIndexOrThrow("mask_color");
        int rtlIndex = cursor.getColumnIndexOrThrow("right_to_left");
        int forceGuidedIndex = cursor.getColumnIndexOrThrow("force_guided");
        int mangaFormatIndex = cursor.getColumnIndexOrThrow("manga_format");
        int hdFormatIndex = cursor.getColumnIndexOrThrow("hd_format");
        // Read with getColumnIndex rather than the throwing variant, so a table without
        // next_in_series yields index -1 and a null value instead of an error.
        int nextInSeriesIndex = cursor.getColumnIndex("next_in_series");

        long rowId = cursor.getLong(rowIdIndex);
        String id = cursor.getString(bookIdIndex);
        String version = cursor.getString(versionIndex);
        // Flags are stored as 0 or 1 integers; any other stored value reads as false.
        boolean isRtl = cursor.getInt(rtlIndex) == 1;
        boolean forceGuided = cursor.getInt(forceGuidedIndex) == 1;
        boolean mangaFormat = cursor.getInt(mangaFormatIndex) == 1;
        int hdOrientation = cursor.getInt(hdFormatIndex);
        String nextInSeries = nextInSeriesIndex == -1
            ? null : cursor.getString(nextInSeriesIndex);
        // A NULL color column maps to a null Revision rather than to a Revision holding 0.
        Revision bgColor = cursor.isNull(bgColorIndex)
            ? null : Revision.of(cursor.getInt(bgColorIndex));
        Revision maskRevision = cursor.isNull(maskColorIndex)
            ? null : Revision.of(cursor.getInt(maskColorIndex));

        List<Page> pages = queryPages(rowId, db, tableSuffix);
        book = new Book2(id, version, nextInSeries, bgColor, maskRevision, isRtl, forceGuided,
            mangaFormat, hdOrientation, pages);
      } else {
        book = null;
      }
    } catch (IllegalArgumentException e) {
      Logger.logWarning(TAG,
          String.format("Failed to read book data for book with ID %s.", bookId), e);
      throw new StorageException(StorageError.READ_FAILED, e);
    } finally {
      cursor.close();
    }

    return book;
  }

  /**
   * Returns the total expected size of all page data for the book represented by the given
   * book ID.
   *
   * @param bookId the book ID to query by
   * @return the total size of all page data
   * @throws com.elnovel.library.model.StorageException if the cursor is empty
   */
  public long getTotalPageSize(String bookId) {
    SQLiteDatabase db = database.getReadableDatabase();

    // Three-way join from book to its pages to their representations, summing expected_size.
    // Representations updated by updatePageRepresentation have expected_size reset to 0, so they
    // no longer add to the total.
    String sql =
        "SELECT SUM(rep.expected_size) "
            + "FROM books AS book, "
            + "pages AS page, "
            + "page_representations AS rep "
            + "WHERE book.book_id=? "
            + "AND page.book_row_id=book.row_id "
            + "AND rep.page_row_id=page.row_id";

    Cursor cursor = db.rawQuery(sql, new String[]{bookId});

    try {
      // An aggregate with no GROUP BY normally yields one row even when nothing matches, so the
      // throw below is reached only if the cursor has no row at all.
      if (cursor.moveToNext()) {
        return cursor.getLong(0);
      }
    } finally {
      cursor.close();
    }

    throw new StorageException(StorageError.NO_SUCH_RESOURCE);
  }

  /**
   * Returns true if RTL confirmation for the book represented by the given book ID has been shown.
   * @param bookId ID of the book to query
   */
  public boolean hasShownRtl(String bookId) {
    SQLiteDatabase db = database.getReadableDatabase();

    String[] columns = {"has_shown_rtl"};
    String where = "book_id = ?";
    String[] whereArgs = {bookId};
    Cursor cursor = db.query("books", columns, where, whereArgs, null, null, null);

    try {
      int hasShownRtlIndex = cursor.getColumnIndexOrThrow("has_shown_rtl");
      // A book with no row reports false rather than failing.
      return cursor.moveToNext() && cursor.getInt(hasShownRtlIndex) == 1;
    } finally {
      cursor.close();
    }
  }

  /**
   * Marks the book represented by the given book ID as having shown RTL confirmation.
   * @param bookId ID of the book to mark
   */
  public void markShownRtl(String bookId) {
    // Runs outside a transaction. When no row has the book ID, the update changes nothing and no
    // error is raised.
    ContentValues values = new ContentValues();
    values.put("has_shown_rtl", true);

    SQLiteDatabase db = database.getWritableDatabase();
    String where = "book_id=?";
    String[] whereArgs = {bookId};
    db.update("books", values, where, whereArgs);
  }


  /**
   * Deletes all data related to the book represented by the given book ID from the database.
   *
   * @param bookId the ID of the book to delete
   */
  public void deleteBook(String bookId) {
    // The current tables are cleaned first, then the copy tables when they exist, so a book
    // migrated lazily by getBook is removed from both places.
    deleteBookRows(bookId, "");
    if (hasBooksCopyTable()) {
      deleteBookRows(bookId, "_copy");
    }
  }

  /**
   * Deletes children before parents using IDs gathered in advance. Page row IDs must be read
   * before the pages rows are deleted, because they are the only link to panels and
   * representations. Only the first books row with the ID is collected.
   */
  private void deleteBookRows(String bookId, String suffix) {
    SQLiteDatabase db = database.getWritableDatabase();
    db.beginTransaction();
    try {
      List<String> bookRowIds = new ArrayList<>();
      String where = "book_id = ?";
      String[] whereArgs = {bookId};
      Cursor cursor =
          db.query("books" + suffix, new String[]{"row_id"}, where, whereArgs,
              null, null, null);
      if (cursor.moveToNext()) {
        bookRowIds.add(Long.toString(
            cursor.getLong(cursor.getColumnIndexOrThrow("row_id"))
        ));
      }
      cursor.close();

      List<String> pageRowIds = new ArrayList<>();

      for (String bookRowId : bookRowIds) {
        String[] deletePageArgs = {bookRowId};
        cursor = db.query("pages" + suffix, new String[]{"row_id"},
            "book_row_id=?", deletePageArgs, null, null, null);
        int pageIdIndex = cursor.getColumnIndexOrThrow("row_id");
        while (cursor.moveToNext()) {
          pageRowIds.add(Long.toString(cursor.getLong(pageIdIndex)));
        }
        cursor.close();

        // deletePageArgs holds the books row ID, so it serves both the pages filter on book_row_id
        // and the books filter on row_id.
        db.delete("pages" + suffix, "book_row_id=?", deletePageArgs);
        db.delete("books" + suffix, "row_id=?", deletePageArgs);
      }
      bookRowIds.clear();

      // Panels and representations are removed page by page using the IDs gathered while the pages
      // still existed.
      for (String pageId : pageRowIds) {
        String[] rowId = {pageId};

        db.delete("panels" + suffix, "page_row_id=?", rowId);
        db.delete("page_representations" + suffix,
            "page_row_id=?", rowId);
      }
      pageRowIds.clear();

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Updates the page representation data for the page representation with the given kind, at
   * the given page number, on the book represented by the given book ID.
   *
   * @param bookId the ID of the book containing the representation
   * @param pageNumber the page containing the representation
   * @param kind representation type
   * @param size new representation size
   * @param digest new representation digest
   */
  public void updatePageRepresentation(String bookId, int pageNumber, Representation.Kind kind,
      long size, byte[] digest) {
    // Records the actual size and digest and clears expected_size, which removes this
    // representation from the sum in getTotalPageSize.
    ContentValues values = new ContentValues();
    values.put("size", size);
    values.put("expected_size", 0);
    values.put("digest", digest);

    SQLiteDatabase db = database.getWritableDatabase();
    db.beginTransaction();

    try {
      // Resolves book ID, page number and representation type code to a single
      // page_representations row ID through the same join chain used in getTotalPageSize.
      String getRepRowSql = "SELECT rep.row_id "
          + "FROM page_representations AS rep, "
          + "pages AS page, "
          + "books AS book "
          + "WHERE book.book_id=? "
          + "AND page.book_row_id=book.row_id "
          + "AND page.page_number=? "
          + "AND rep.page_row_id=page.row_id "
          + "AND rep.type=?";

      Cursor cursor = db.rawQuery(getRepRowSql, new String[] {
          bookId,
          Integer.toString(pageNumber),
          Integer.toString(kind.getCode())
      });

      long repId;
      if (cursor.moveToNext()) {
        repId = cursor.getLong(0);
      } else {
        cursor.close();
        throw new StorageException(StorageError.NO_SUCH_RESOURCE);
      }
      cursor.close();

      String where = "row_id=?";
      String[] whereArgs = {Long.toString(repId)};
      db.update("page_representations", values, where, whereArgs);

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Update the version number for the book represented by the given book ID.
   *
   * @param bookId the ID of the book to update
   */
  public boolean updateVersion(String bookId, String version) {
    // The update is not checked. When no row matches the book ID, nothing changes and the method
    // still returns true.
    ContentValues values = new ContentValues();
    values.put("version", version);

    SQLiteDatabase db = database.getWritableDatabase();
    db.beginTransaction();
    try {
      String where = "book_id=?";
      String[] whereArgs = new String[] {bookId};
      db.update("books", values, where, whereArgs);

      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return true;
  }

  /*
   * DB querying and writing helper methods
   */

  private void insertPageRepresentations(List<Representation> reps,
      long pageRowId, SQLiteDatabase db, boolean overwrite) {
    // Row IDs come from insert, which returns -1 on failure, so a negative parent ID is rejected
    // before any child row points at it.
    Preconditions.checkArgument(pageRowId > -1L, "Given parent row ID is less than 0, is not a valid row ID.");
    Preconditions.checkNotNull(reps, "Cannot add null page representations to the books database.");

    // Removes all previous representations for the parent page.
    if (!overwrite) {
      String where = "page_row_id=?";
      String[] whereArgs = {Long.toString(pageRowId)};
      db.delete("page_representations", where, whereArgs);
    }

    for (Representation rep : reps) {
      ContentValues values = new ContentValues();
      values.put("page_row_id", pageRowId);
      values.put("width", rep.getWidth());
      values.put("height", rep.getHeight());
      values.put("type", rep.getKind().getCode());
      values.put("digest", rep.getData());
      // The model's density value is what gets stored in expected_size, the column that
      // getTotalPageSize sums.
      values.put("expected_size", rep.getDensity());

      long row;
      if (overwrite) {
        // Each page keeps at most one representation per type code. The row found here is updated
        // in place; when none is found, row is -1, the update matches zero rows, and the value is
        // inserted instead.
        String where = "page_row_id=? AND type=?";
        String[] whereArgs = {
            Long.toString(pageRowId),
            Integer.toString(rep.getKind().getCode())
        };
        Cursor cursor = db.query("page_representations",
            new String[]{"row_id"},
            where, whereArgs, null, null, null);

        row = cursor.moveToNext()
            ? cursor.getLong(cursor.getColumnIndexOrThrow("row_id"))
            : -1;
        cursor.close();

        int rowsUpdated = db.update("page_representations", values,
            "row_id=?",
            new String[] {Long.toString(row)});

        if (rowsUpdated < 1) {
          row = db.insert("page_representations", null, values);
        }
      } else {
        row = db.insert("page_representations", null, values);
      }

      // A failed representation insert aborts the whole book write. Failed panel inserts in
      // insertPanels are only logged.
      if (row == -1) {
        Logger.logDebug(TAG, "Failed to insert to page representations table for type "
            + rep.getKind().getCode());
        throw new StorageException(StorageError.STORAGE_FAILURE);
      }
    }
  }

  /**
   * Writes each page and then its panels and representations, passing the same overwrite flag
   * down. Pages are identified by book row ID plus page number, not by any ID carried in the
   * model.
   */
  private void insertPages(List<Page> pages, long bookRowId,
      SQLiteDatabase database, boolean overwrite) {
    Preconditions.checkArgument(bookRowId > -1L, "Given parent row ID is less than 0, is not a valid row ID.");
    Preconditions.checkNotNull(pages, "Cannot add null pages to the books database.");

    String bookRowIdString = Long.toString(bookRowId);

    // Remove old pages if writing new ones
    if (!overwrite) {
      String clearOldPagesWhere = "book_row_id=?";
      String[] clearOldPagesWhereArgs = {Long.toString(bookRowId)};
      database.delete("pages", clearOldPagesWhere,
          clearOldPagesWhereArgs);
    }

    long row;
    // One ContentValues object is reused for every page, so it is cleared at the top of each
    // iteration to keep values from the previous page out.
    ContentValues values = new ContentValues();
    for (Page page : pages) {
      Revision bgColorRevision = page.getStartOffset();
      Integer bgColor = bgColorRevision != null ? bgColorRevision.getValue() : null;

      Revision maskColorRevision = page.getEndOffset();
      Integer maskColor = maskColorRevision != null ? maskColorRevision.getValue() : null;

      // The page number is the zero-based list position returned by indexOf, so the third page in
      // the list is stored as page_number 2. It is kept as a string for the where arguments and
      // put again as an int for the column.
      String pageNumber = String.valueOf(pages.indexOf(page));

      values.clear();
      values.put("book_row_id", bookRowId);
      values.put("page_number", pages.indexOf(page));
      values.put("bg_color", bgColor);
      values.put("mask_color", maskColor);
      values.put("flow", page.flow.getValue());

      // Update-or-insert keyed on book_row_id and page_number. When no row exists, the update on
      // row_id -1 matches nothing and the page is inserted, which gives the new row ID its
      // children need.
      if (overwrite) {
        String[] columns = {"row_id"};
        String where = "book_row_id=? AND page_number=?";
        String[] whereArgs = {bookRowIdString, pageNumber};
        Cursor cursor = database.query("pages", columns, where, whereArgs, null, null, null);
        row = cursor.moveToNext()
            ? cursor.getLong(cursor.getColumnIndexOrThrow("row_id"))
            : -1;
        cursor.close();

        int updated = database.update("pages", values, "row_id=?",
            new String[]{Long.toString(row)});
        if (updated < 1) {
          row = database.insert("pages", null, values);
        }
      } else {
        row = database.insert("pages", null, values);
      }

      if (row == -1) {
        Logger.logDebug(TAG, "insert failed for page number " + pageNumber);
        throw new StorageException(StorageError.STORAGE_FAILURE);
      }

      // Children need the page row ID from this iteration, so they are written only after the page
      // row succeeds.
      insertPageRepresentations(page.getRepresentations(), row, database, overwrite);
      insertPanels(page.getRegions(), row, database, overwrite);
    }
  }

  /**
   * Follows the same clear-or-match pattern as insertPageRepresentations, keyed on page_row_id and
   * panel_number, where the panel number is the region's zero-based list position.
   */
  private void insertPanels(List<Region> regions, long pageRowId,
      SQLiteDatabase database, boolean overwrite) {
    Preconditions.checkArgument(pageRowId > -1L, "Given parent row ID is less than 0, is not a valid row ID.");
    Preconditions.checkNotNull(database, "Cannot add rows to a null database.");
    Preconditions.checkNotNull(regions, "Cannot add null panels to the books database.");

    long row;
    if (!overwrite) {
      // Remove previous panels if writing new ones
      String clearOldPanelsWhere = "page_row_id=?";
      String[] clearOldPanelsWhereArgs = {Long.toString(pageRowId)};
      database.delete("panels", clearOldPanelsWhere,
          clearOldPanelsWhereArgs);
    }

    for (Region region : regions) {
      int panelNumber = regions.indexOf(region);

      ContentValues values = new ContentValues();
      values.put("page_row_id", pageRowId);
      values.put("panel_number", panelNumber);
      // The Region edges are stored as transform_x1/x2 for left/right and transform_y1/y2 for
      // top/bottom; queryPanels reads them back in that pairing.
      values.put("transform_x1", region.getLeft());
      values.put("transform_x2", region.getRight());
      values.put("transform_y1", region.getTop());
      values.put("transform_y2", region.getBottom());

      Revision maskColorRevision = region.getUnit();
      Integer maskColor = maskColorRevision != null ? maskColorRevision.getValue() : null;
      values.put("mask_color", maskColor);


      if (overwrite) {
        String where = "page_row_id=? AND panel_number=?";
        String[] whereArgs = {
            Long.toString(pageRowId),
            Integer.toString(panelNumber)
        };
        Cursor cursor = database.query("panels", new String[]{"row_id"},
            where, whereArgs, null, null, null);
        row = cursor.moveToNext()
            ? cursor.getLong(cursor.getColumnIndexOrThrow("row_id"))
            : -1;
        cursor.close();

        int updated = database.update("panels", values, "row_id=?",
            new String[]{Long.toString(row)});
        if (updated < 1) {
          row = database.insert("panels", null, values);
        }
      } else {
        row = database.insert("panels", null, values);
      }

      // Unlike pages and representations, a failed panel insert is only logged, so the rest of the
      // book still commits.
      if (row == -1) {
        Logger.logWarning(TAG, "Failed to insert to panels table for panel number " + panelNumber);
      }
    }
  }

  private List<Representation> queryPageRepresentations(long pageRowId, SQLiteDatabase db, String tableSuffix) {
    List<Representation> representations = Lists.newArrayList();
    String where = "page_row_id = ?";
    String[] whereArgs = {Long.toString(pageRowId)};
    // Ordered by type code, so the list comes back in a fixed order regardless of insertion order.
    Cursor cursor = db.query("page_representations" + tableSuffix, null, where, whereArgs, null, null,
        "type");

    try {
      int widthIndex = cursor.getColumnIndexOrThrow("width");
      int heightIndex = cursor.getColumnIndexOrThrow("height");
      int typeIndex = cursor.getColumnIndexOrThrow("type");
      int digestIndex = cursor.getColumnIndexOrThrow("digest");
      // encrypted_digest and expected_size are optional because legacy copy tables do not have
      // them. A missing column yields index -1, which becomes null or 0.
      int encryptedDigestIndex = cursor.getColumnIndex("encrypted_digest");
      int expectedSizeIndex = cursor.getColumnIndex("expected_size");
      int sizeIndex = cursor.getColumnIndexOrThrow("size");

      while (cursor.moveToNext()) {
        int width = cursor.getInt(widthIndex);
        int height = cursor.getInt(heightIndex);
        int size = cursor.getInt(sizeIndex);
        int expectedSize = expectedSizeIndex == -1 ? 0 : cursor.getInt(expectedSizeIndex);
        Representation.Kind type = Representation.Kind.fromCode(cursor.getInt(typeIndex));
        byte[] digest = cursor.isNull(digestIndex) ? null : cursor.getBlob(digestIndex);
        byte[] encryptedDigest = encryptedDigestIndex == -1 || cursor.isNull(encryptedDigestIndex)
            ? null : cursor.getBlob(encryptedDigestIndex);

        // Every representation is built with null as its first argument; only the stored columns
        // are filled in.
        representations.add(new Representation(null, width, height, type, digest, encryptedDigest,
            expectedSize, size));
      }
    } finally {
      cursor.close();
    }

    return representations;
  }

  private List<Page> queryPages(long bookRowId, SQLiteDatabase db, String tableSuffix) {
    List<Page> pages = Lists.newArrayList();
    // Any non-empty suffix marks a legacy copy table, which has no flow column.
    boolean isCopyTable = !TextUtils.isEmpty(tableSuffix);
    String[] projection = {
        "row_id",
        "bg_color",
        "mask_color",
        isCopyTable ? null : "flow"
    };
    Cursor cursor = db.query("pages" + tableSuffix, projection,
        "book_row_id = ?", new String[]{Long.toString(bookRowId)}, null, null,
        "page_number");

    try {
      int rowIndex = cursor.getColumnIndexOrThrow("row_id");
      int bgIndex = cursor.getColumnIndexOrThrow("bg_color");
      int maskIndex = cursor.getColumnIndexOrThrow("mask_color");
      // flowIndex is left as -1 for copy tables, and the guard below keeps it from being read.
      int flowIndex = isCopyTable ? -1 : cursor.getColumnIndexOrThrow("flow");

      while (cursor.moveToNext()) {
        long pageRowId = cursor.getLong(rowIndex);
        Revision bgRevision =
            cursor.isNull(bgIndex) ? null : Revision.of(cursor.getInt(bgIndex));
        Revision maskRevision =
            cursor.isNull(maskIndex) ? null : Revision.of(cursor.getInt(maskIndex));
        // SPREAD is used whenever the flow cannot be read, either because the table has no such
        // column or because the stored value is NULL.
        BinaryComicProto.BookInfo.Page.PageFlow flow =
            BinaryComicProto.BookInfo.Page.PageFlow.SPREAD;
        if (!isCopyTable && !cursor.isNull(flowIndex)) {
          flow = BinaryComicProto.BookInfo.Page.PageFlow.fromValue(cursor.getInt(flowIndex));
        }

        // Panels and representations are fetched with one query each per page, so a book with N
        // pages costs 2N + 1 queries here.
        List<Region> regions = queryPanels(pageRowId, db, tableSuffix);
        List<Representation> representations = queryPageRepresentations(pageRowId, db, tableSuffix);
        pages.add(new Page(bgRevision, maskRevision, regions, representations, flow));
      }
    } finally {
      cursor.close();
    }

    return pages;
  }

  private List<Region> queryPanels(long pageRowId, SQLiteDatabase db, String tableSuffix) {
    List<Region> panels = Lists.newArrayList();
    String[] columns = {
        "mask_color",
        "transform_x1",
        "transform_x2",
        "transform_y1",
        "transform_y2"
    };
    String where = "page_row_id = ?";
    String[] whereArgs = {Long.toString(pageRowId)};
    String orderBy = "panel_number";

    Cursor cursor = db.query("panels" + tableSuffix, columns, where, whereArgs, null, null,
        orderBy);
    try {
      int maskIndex = cursor.getColumnIndexOrThrow("mask_color");
      int xIndex1 = cursor.getColumnIndexOrThrow("transform_x1");
      int xIndex2 = cursor.getColumnIndexOrThrow("transform_x2");
      int yIndex1 = cursor.getColumnIndexOrThrow("transform_y1");
      int yIndex2 = cursor.getColumnIndexOrThrow("transform_y2");

      while (cursor.moveToNext()) {
        float x1 = cursor.getFloat(xIndex1);
        float x2 = cursor.getFloat(xIndex2);
        float y1 = cursor.getFloat(yIndex1);
        float y2 = cursor.getFloat(yIndex2);
        Revision effectUnit =
            cursor.isNull(maskIndex) ? null : Revision.of(cursor.getInt(maskIndex));

        // Columns come back as x1, x2, y1, y2, but the Region constructor takes x1, y1, x2, y2, so
        // the arguments are reordered here.
        panels.add(new Region(x1, y1, x2, y2, effectUnit));
      }
    } finally {
      cursor.close();
    }

    return panels;
  }

  /**
   * Open helper for "books.db" at schema version 9. The table map supplies the table definitions,
   * and onUpgrade moves older files forward one version step at a time.
   */
  private static class BooksDatabaseHelper extends BaseSQLiteOpenHelper {

    /**
     * Static and built lazily on first use, so all helper instances share the same map of table
     * singletons.
     */
    private static Map<String, DatabaseTable> tableMap;

    BooksDatabaseHelper(Context context) {
      super(context, "books.db", 9);

      // A legacy database file, if present, is migrated while the helper is built. A failed
      // migration throws, which makes constructing BooksDatabase fail.
      File legacyDatabase = getLegacyDatabaseFile(context);
      if (legacyDatabase != null && legacyDatabase.exists()) {
        if (!migrateDatabase(legacyDatabase)) {
          throw new IllegalStateException(
              "Failed to migrate books database, books will no longer function.");
        }
      }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Each step checks only oldVersion, so they run in order and build on one another: from
      // version 1, the steps for 2, 3, 4, 5 and 6 all run.
      if (oldVersion < 2) {
        // Adding a column for manga format
        db.execSQL("ALTER TABLE books"
            + " ADD COLUMN "
            + "manga_format BOOLEAN DEFAULT 0 NOT NULL CHECK ("
            + "manga_format == 0"
            + " OR manga_format == 1);");
      }
      if (oldVersion < 3) {
        // Adding a column for HD mode
        db.execSQL("ALTER TABLE books"
            + " ADD COLUMN "
            + "hd_format INTEGER DEFAULT -1 NOT NULL CHECK ("
            + "hd_format == 0 OR "
            + "hd_format == 1 OR "
            + "hd_format == -1);");
      }

      // Remove UTI column
      if (oldVersion < 4) {
        PageRepresentationTable.getInstance().dropColumns(db, "uti");
      }

      // Adding has_shown_rtl column.
      if (oldVersion < 5) {
        db.execSQL("ALTER TABLE books"
            + " ADD COLUMN "
            + "has_shown_rtl BOOLEAN DEFAULT 0 NOT NULL CHECK ("
            + "has_shown_rtl == 0"
            + " OR has_shown_rtl == 1);");
      }

      // Removes rows marked as deleted, renames all old tables with a '_copy' suffix, creates
      // new tables without suffix and copies the data over if the page count is small enough.
      if (oldVersion < 6) {
        // This step removes soft-deleted books, renames the four tables to their "_copy" names,
        // and creates fresh tables. When the old data is small enough it copies it across and
        // drops the copies.
        try {
          db.beginTransaction();
          // Delete rows previously marked for deletion
          List<String> bookRowIds = new ArrayList<>();
          String where = "deleted = ?";
          String[] whereArgs = {"1"};
          // The deleted flag exists only in the old schema, so rows marked with 1 are removed here
          // before the tables are renamed.
          Cursor cursor
              = db.query("books", new String[]{"row_id"}, where, whereArgs, null,
                      null, null);
          while (cursor.moveToNext()) {
            bookRowIds.add(Long.toString(cursor.getLong(0)));
          }
          cursor.close();

          List<String> pageRowIds = new ArrayList<>();
          for (String bookRowId : bookRowIds) {
            // Get all pages
            cursor = db.query("pages", new String[]{"row_id"},
                    "book_row_id = ?", new String[]{bookRowId}, null, null,
                    "page_number");
            while (cursor.moveToNext()) {
              pageRowIds.add(Long.toString(cursor.getLong(0)));
            }
            cursor.close();

            // Delete pages
            where = "book_row_id = ?";
            String[] suppliedWhereArgs = new String[]{bookRowId};
            db.delete("pages", where, suppliedWhereArgs);

            // Delete book
            where = "row_id = ?";
            db.delete("books", where, suppliedWhereArgs);
          }

          // Panels and representations are removed using page IDs collected before their pages
          // were deleted, as in deleteBookRows.
          for (String pageRowId : pageRowIds) {
            String[] rowId = new String[]{pageRowId};

            db.delete("panels", "page_row_id = ?", rowId);
            db.delete("page_representations", "page_row_id = ?", rowId);
          }
          bookRowIds.clear();
          pageRowIds.clear();

          // Rename all tables, appending "_copy" to table name
          db.execSQL(
              "ALTER TABLE books RENAME TO books_copy;");
          db.execSQL(
              "ALTER TABLE pages RENAME TO pages_copy;");
          db.execSQL("ALTER TABLE panels"
              + " RENAME TO "
              + "panels_copy"
              + ";");
          db.execSQL("ALTER TABLE page_representations"
              + " RENAME TO "
              + "page_representations_copy"
              + ";");

          // Create all new tables
          createTables(db);

          boolean shouldMigrate = false;
          cursor = db.rawQuery("SELECT COUNT(*) FROM pages_copy", null);
          if (cursor.moveToNext()) {
            int existingPageCount = cursor.getInt(0);
            // Skip copying the data when there are too many pages.
            shouldMigrate = existingPageCount <= MAX_MIGRATION_PAGE_COUNT;
          }
          cursor.close();

          // When the copy is skipped, the "_copy" tables stay in place; getBook moves books across
          // one at a time and deleteBook also cleans them.
          if (shouldMigrate) {
            migrateBooks(db);
          }
        } catch (Exception e) {
          Logger.logWarning(TAG,
              "Catastrophic error while migrating to new database tables, deleting all old data",
              e);

          // Drop all relevant tables & recreate their updated equivalents:
          db.execSQL("DROP TABLE IF EXISTS books_copy;");
          db.execSQL("DROP TABLE IF EXISTS pages_copy;");
          db.execSQL("DROP TABLE IF EXISTS panels_copy;");
          db.execSQL("DROP TABLE IF EXISTS page_representations_copy;");

          db.execSQL("DROP TABLE IF EXISTS books;");
          db.execSQL("DROP TABLE IF EXISTS pages;");
          db.execSQL("DROP TABLE IF EXISTS panels;");
          db.execSQL("DROP TABLE IF EXISTS page_representations;");

          createTables(db);
        } finally {
          // The transaction is committed in every case.
          db.setTransactionSuccessful();
          db.endTransaction();
        }
      }

      // The version-6 step builds its tables through createTables, so the column additions for
      // versions 7 to 9 run only for files that skipped that step. For example, oldVersion 7 runs
      // only the version 8 and 9 steps.
      if (oldVersion >= 6) {
        if (oldVersion < 7) {
          // Adding next_in_series column.
          db.execSQL("ALTER TABLE books"
              + " ADD COLUMN "
              + "next_in_series TEXT;");
        }

        if (oldVersion < 8) {
          // Add page flow column that may not exist
          if (!hasColumn(db, "pages", "flow")) {
            db.execSQL("ALTER TABLE pages"
                + " ADD COLUMN "
                + "flow INTEGER;");
          }
        }

        if (oldVersion < 9) {
          // Add encrypted_digest column to page representation
          db.execSQL("ALTER TABLE page_representations"
              + " ADD COLUMN "
              + "encrypted_digest TEXT;");
        }
      }
    }

    /**
     * Called only inside the version-6 transaction. Each legacy book is copied with its pages,
     * panels and representations, with parent row IDs remapped to the new rows. Columns that the
     * legacy tables lack, such as next_in_series and flow, are left unset.
     */
    private void migrateBooks(SQLiteDatabase db) {
      // Rows sharing a book_id arrive with the highest version first under SQL ordering. When an
      // insert returns -1, that book is logged as a duplicate and its pages are skipped, so the
      // first row per ID is the one copied.
      Cursor bookCursor = db.query("books_copy", null, null, null, null, null,
          "book_id ASC, version DESC");
      int bookRowIndex = bookCursor.getColumnIndexOrThrow("row_id");
      int bookIdIndex = bookCursor.getColumnIndexOrThrow("book_id");
      int versionIndex = bookCursor.getColumnIndexOrThrow("version");
      int rtlIndex = bookCursor.getColumnIndexOrThrow("right_to_left");
      int forceGuidedIndex = bookCursor.getColumnIndexOrThrow("force_guided");
      int mangaIndex = bookCursor.getColumnIndexOrThrow("manga_format");
      int hdIndex = bookCursor.getColumnIndexOrThrow("hd_format");
      int hasShownRtlIndex = bookCursor.getColumnIndexOrThrow("has_shown_rtl");
      int bgColorCursorIndex = bookCursor.getColumnIndexOrThrow("bg_color");
      int maskColorCursorIndex = bookCursor.getColumnIndexOrThrow("mask_color");
      while (bookCursor.moveToNext()) {
        long rowId = bookCursor.getLong(bookRowIndex);
        String bookId = bookCursor.getString(bookIdIndex);
        String version = bookCursor.getString(versionIndex);
        boolean isRtl = bookCursor.getInt(rtlIndex) == 1;
        boolean forceGuided = bookCursor.getInt(forceGuidedIndex) == 1;
        boolean mangaFormat = bookCursor.getInt(mangaIndex) == 1;
        int hdFormat = bookCursor.getInt(hdIndex);
        boolean hasShownRtl = bookCursor.getInt(hasShownRtlIndex) == 1;
        Integer bgColor = bookCursor.isNull(bgColorCursorIndex)
            ? null : bookCursor.getInt(bgColorCursorIndex);
        Integer maskColor = bookCursor.isNull(maskColorCursorIndex)
            ? null : bookCursor.getInt(maskColorCursorIndex);

        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("version", version);
        values.put("right_to_left", isRtl);
        values.put("force_guided", forceGuided);
        values.put("manga_format", mangaFormat);
        values.put("hd_format", hdFormat);
        values.put("has_shown_rtl", hasShownRtl);
        values.put("bg_color", bgColor);
        values.put("mask_color", maskColor);

        long bookRow = db.insert("books", null, values);
        if (bookRow == -1) {
          Logger.logWarning(TAG,
              "Duplicate book entry encountered while migrating to new tables, skipping");
          continue;
        }

        // Children are looked up with the legacy row ID, but the new rows are written against
        // bookRow, the ID returned by the new insert.
        Cursor pageCursor = db.query("pages_copy", null,
            "book_row_id=?", new String[]{Long.toString(rowId)}, null, null,
            "page_number");
        int rowColIndex = pageCursor.getColumnIndexOrThrow("row_id");
        int pageNumberIndex = pageCursor.getColumnIndexOrThrow("page_number");
        int pageBgColorIndex = pageCursor.getColumnIndexOrThrow("bg_color");
        int pageMaskColorIndex = pageCursor.getColumnIndexOrThrow("mask_color");
        while (pageCursor.moveToNext()) {
          long pageId = pageCursor.getLong(rowColIndex);
          int pageNumber = pageCursor.getInt(pageNumberIndex);
          Integer pageBgColor = pageCursor.isNull(pageBgColorIndex)
              ? null : pageCursor.getInt(pageBgColorIndex);
          Integer pageMaskColor = pageCursor.isNull(pageMaskColorIndex)
              ? null : pageCursor.getInt(pageMaskColorIndex);

          values.clear();
          values.put("book_row_id", bookRow);
          values.put("page_number", pageNumber);
          values.put("bg_color", pageBgColor);
          values.put("mask_color", pageMaskColor);

          // When a page insert fails, its panels and representations are skipped too, because
          // there is no new page row ID for them to reference.
          long row = db.insert("pages", null, values);
          if (row == -1) {
            Logger.logWarning(TAG, "failed to migrate a page to new table, skipping this page");
            continue;
          }

          Cursor panelCursor = db.query("panels_copy", null,
              "page_row_id=?", new String[]{Long.toString(pageId)}, null, null,
              "panel_number");
          int panelNumberIndex = panelCursor.getColumnIndexOrThrow("panel_number");
          int maskColorIndex = panelCursor.getColumnIndexOrThrow("mask_color");
          int t_x_1_index = panelCursor.getColumnIndexOrThrow("transform_x1");
          int t_x_2_index = panelCursor.getColumnIndexOrThrow("transform_x2");
          int t_y_1_index = panelCursor.getColumnIndexOrThrow("transform_y1");
          int t_y_2_index = panelCursor.getColumnIndexOrThrow("transform_y2");
          while (panelCursor.moveToNext()) {
            int panelNumber = panelCursor.getInt(panelNumberIndex);
            Integer panelMaskColor = panelCursor.isNull(maskColorIndex)
                ? null : panelCursor.getInt(maskColorIndex);
            float t_x_1 = panelCursor.getFloat(t_x_1_index);
            float t_x_2 = panelCursor.getFloat(t_x_2_index);
            float t_y_1 = panelCursor.getFloat(t_y_1_index);
            float t_y_2 = panelCursor.getFloat(t_y_2_index);

            values.clear();
            values.put("page_row_id", row);
            values.put("panel_number", panelNumber);
            values.put("mask_color", panelMaskColor);
            values.put("transform_x1", t_x_1);
            values.put("transform_x2", t_x_2);
            values.put("transform_y1", t_y_1);
            values.put("transform_y2", t_y_2);

            if (db.insert("panels", null, values) == -1) {
              Logger.logWarning(TAG,
                  "failed to migrate a panel to new table, skipping this panel");
            }
          }
          panelCursor.close();

          Cursor repCursor = db.query("page_representations_copy", null,
              "page_row_id=?", new String[]{Long.toString(pageId)},
              null, null,
              "type");
          int repWidthIndex = repCursor.getColumnIndexOrThrow("width");
          int repHeightIndex = repCursor.getColumnIndexOrThrow("height");
          int repTypeIndex = repCursor.getColumnIndexOrThrow("type");
          int repDigestIndex = repCursor.getColumnIndexOrThrow("digest");
          int repSizeIndex = repCursor.getColumnIndexOrThrow("size");
          while (repCursor.moveToNext()) {
            int repWidth = repCursor.getInt(repWidthIndex);
            int repHeight = repCursor.getInt(repHeightIndex);
            int repSize = repCursor.getInt(repSizeIndex);
            int repType = repCursor.getInt(repTypeIndex);
            byte[] digest = repCursor.isNull(repDigestIndex) ? null : repCursor.getBlob(repDigestIndex);

            values.clear();
            values.put("page_row_id", row);
            values.put("width", repWidth);
            values.put("height", repHeight);
            values.put("type", repType);
            // Legacy representations have no expected size, so 0 is stored and they add nothing to
            // getTotalPageSize.
            values.put("expected_size", 0);
            values.put("size", repSize);
            values.put("digest", digest);

            if (db.insert("page_representations", null, values) == -1) {
              Logger.logWarning(TAG,
                  "failed to migrate a page representation to new table, skipping this page rep");
            }
          }
          repCursor.close();
        }
        pageCursor.close();
      }
      // The copy tables are dropped only after every book has been processed. Until then,
      // getBook's fallback would still see them.
      bookCursor.close();

      // Drop the legacy copy tables.
      db.execSQL("DROP TABLE IF EXISTS books_copy;");
      db.execSQL("DROP TABLE IF EXISTS pages_copy;");
      db.execSQL("DROP TABLE IF EXISTS panels_copy;");
      db.execSQL("DROP TABLE IF EXISTS page_representations_copy;");
    }

    @Override
    protected Map<String, DatabaseTable> getTables() {
      // Keys are the plain table names; these are the names that onUpgrade renames and drops in
      // the version-6 step.
      if (tableMap == null) {
        tableMap = Maps.newHashMap();
        tableMap.put("books", BookTable.getInstance());
        tableMap.put("page_representations", PageRepresentationTable.getInstance());
        tableMap.put("pages", PageTable.getInstance());
        tableMap.put("panels", PanelTable.getInstance());
      }
      return tableMap;
    }

    // Legacy books database file, migrated when the helper is created.
    private File getLegacyDatabaseFile(Context context) {
      // bookindex.db is resolved in the app's database directory. The constructor migrates it only
      // when the file exists.
      return context.getDatabasePath("bookindex.db");
    }
  }
}
