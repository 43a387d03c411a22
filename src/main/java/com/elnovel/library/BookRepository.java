/*
 * Fronts book data for the library by pairing a BooksDatabase, which holds book records, page
 * sizes and per-book flags, with a BookStorage, which holds cover, series and page image files.
 * Most methods pass straight through to one of the two. saveBookFile and removeBook touch both,
 * and isPresent chains a database read into a storage check. Database read failures are logged and
 * turned into null rather than thrown.
 */
package com.elnovel.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elnovel.api.ApiFactory;
import com.elnovel.books.database.BooksDatabase;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Representation;
import com.elnovel.library.model.StorageException;
import com.elnovel.library.storage.BookStorage;
import com.elnovel.util.Logger;

import java.io.InputStream;
import java.util.Set;

public class BookRepository {
    private final BooksDatabase bookDatabase;
    private final BookStorage bookStorage;

    /**
     * The database is obtained through getInstance and the storage through ApiFactory, both from
     * the given Context.
     */
    public BookRepository(@NonNull Context context) {
        this.bookDatabase = BooksDatabase.getInstance(context);
        this.bookStorage = ApiFactory.getBookStorage(context);
    }

    @Nullable
    public Book2 getBook(String itemId) {
        Book2 book;
        // A StorageException is caught, logged with the ID and mapped to null, so callers see a
        // failed read the same as a missing book.
        try {
            book = bookDatabase.getBook(itemId);
        } catch (StorageException e) {
            book = null;
            Logger.logError(
                    "BookRepository",
                    "Failed to get book from database, read failed. [bookId=" + itemId + "]", e);
        }
        return book;
    }

    @Nullable
    public Bitmap getCover(String itemId, int width, int height) {
        return bookStorage.getBookBitmap(itemId, width, height);
    }

    @Nullable
    public Bitmap getPageImage(@Nullable Book2 book, int pageIndex, Representation.Kind type, int size,
            BitmapFactory.Options options) {
        return bookStorage.getPageImage(book, pageIndex, type, size, options);
    }

    @Nullable
    public Bitmap getSeriesImage(String seriesId, int width, int height) {
        return bookStorage.getSeriesBitmap(seriesId, width, height);
    }

    public boolean hasShownRtl(String itemId) {
        return bookDatabase.hasShownRtl(itemId);
    }

    public void markShownRtl(String itemId) {
        bookDatabase.markShownRtl(itemId);
    }

    /**
     * A book counts as present only when its record can be read and storage reports it complete; a
     * failed or missing record hands null to isBookComplete, and BookStorage judges that case.
     */
    public boolean isPresent(String itemId) {
        return isBookComplete(getBook(itemId));
    }

    public boolean isBookComplete(@Nullable Book2 book) {
        return bookStorage.isBookComplete(book);
    }

    boolean hasSpace(long numBytes) {
        return bookStorage.hasSpace(numBytes);
    }

    public boolean hasPageFile(String bookId, int pageIndex, Representation.Kind type) {
        return bookStorage.hasPageFile(bookId, pageIndex, type);
    }

    boolean isStorageAvailable() {
        return bookStorage.isStorageAvailable();
    }

    public void removeBook(String id) {
        // Null or empty IDs are ignored; otherwise the record is deleted first, then the stored
        // files.
        if (!TextUtils.isEmpty(id)) {
            bookDatabase.deleteBook(id);
            bookStorage.removeBook(id);
        }
    }

    /**
     * Only storage is pruned here; database records for other books are left in place.
     */
    public void removeBooksExcept(Set<String> bookIds) {
        bookStorage.removeBooksExcept(bookIds);
    }

    public void saveBook(Book2 book, boolean overwrite) {
        bookDatabase.addBook(book, overwrite);
    }

    public void saveMetadata(String bookId, String metadata) {
        bookDatabase.updateVersion(bookId, metadata);
    }

    public void saveCover(String bookId, InputStream cover) {
        bookStorage.saveCover(bookId, cover);
    }

    public void saveBookFile(Book2 book, int index, Representation info, int density,
            InputStream pageData, boolean encrypted) {
        // The page is written first because its returned byte count is what the database records
        // for this page index, together with the representation kind and data; getBookSize later
        // reads the total back from the database.
        long size = bookStorage.writePage(book, index, info, density, pageData,
                encrypted);
        bookDatabase.updatePageRepresentation(
                book.getIdentifier(),
                index,
                info.getKind(),
                size,
                info.getData());
    }

    public void saveSeriesImage(String seriesId, InputStream image) {
        bookStorage.saveSeriesImage(seriesId, image);
    }

    long getBookSize(String itemId) {
        return bookDatabase.getTotalPageSize(itemId);
    }
}
