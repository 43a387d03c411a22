package com.elnovel.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnovel.comics.reader.ComicPageProvider;
import com.elnovel.library.BookRepository;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Page;
import com.elnovel.library.model.Representation;

import java.util.Collections;

/**
 * A {@link BookReaderView} for pages that are plain images, such as preview pages: a book of
 * {@code pageCount} pages whose images an {@link ImageListener} supplies.
 */
public class ReaderView extends BookReaderView {

    /** Supplies the page images. Called off the main thread; each call gives a new bitmap, or null. */
    public interface ImageListener {
        Bitmap getPageImage(int page);
    }

    /**
     * Opens at the page and panel (-1 for the whole page); the flags are the book's (see
     * {@link Book2}), the listener is told of the end of the book and of pages that fail to load.
     */
    public ReaderView(Context context, int pageCount, int page, int panel, boolean rightToLeft,
            boolean dualPage, boolean fullPage, ImageListener images, Listener listener) {
        super(context);
        Page image = new Page(null, null, null, Collections.singletonList(
                new Representation(null, 0, 0, Representation.Kind.FULL, null, null, 0, 0)), null);
        Book2 book = new Book2("pages", "1", null, null, null, rightToLeft, dualPage, fullPage, 0,
                Collections.nCopies(pageCount, image));
        setBook(new ComicPageProvider(book, 0, new Pages(context, images), true, false), page, panel,
                listener);
    }

    /** Lets go of the page image shown. */
    public void release() {
        setPageImage(null, getPage(), ImageQuality.HIGH);
    }

    /** An {@link ImageListener}'s images as the pages that a {@link ComicPageProvider} decodes. */
    public static class Pages extends BookRepository {
        private final ImageListener images;

        public Pages(Context context, ImageListener images) {
            super(context);
            this.images = images;
        }

        @Override
        public Bitmap getPageImage(Book2 book, int pageIndex, Representation.Kind type, int size,
                BitmapFactory.Options options) {
            return images.getPageImage(pageIndex);
        }
    }
}
