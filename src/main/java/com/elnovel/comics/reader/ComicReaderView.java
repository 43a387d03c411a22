package com.elnovel.comics.reader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calderex.comics.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.client.bookmarks.BookmarkType;
import com.elnovel.client.bookmarks.Bookmarks;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.comics.standalone.StandaloneBookSource;
import com.elnovel.library.ReadingPosition;
import com.elnovel.library.model.Book2;
import com.elnovel.reader.BookReaderView;
import com.elnovel.reader.ImageQuality;
import com.elnovel.reader.ReaderView;
import com.elnovel.util.DeviceUtils;

/**
 * The old reader screens' page view: a {@link BookReaderView} over a book in the library or in
 * the app's assets. It opens at the book's bookmark and keeps the place reached as the bookmark,
 * keeps the screen awake as the reader settings say, dims the page behind the options menu and
 * jumps to a page picked from a list.
 */
public class ComicReaderView extends BookReaderView {
    /** The size asked of page thumbnails. */
    private static final int THUMBNAIL_SIZE = 200;

    private final ComicPageProvider provider;
    private final UserSettings settings;
    private final Listener listener;
    /** Whether the book is in the library, not in the app's assets. */
    private final boolean inLibrary;

    /**
     * @param source the book's pages in the app's assets, or null for a book in the library
     * @param listener told of the end of the book and of pages that fail to load; may be null
     */
    public ComicReaderView(Context context, Book2 book, StandaloneBookSource source,
            UserSettings settings, Listener listener) {
        super(context);
        this.settings = settings;
        this.listener = listener;
        inLibrary = source == null;
        provider = source == null
                ? new ComicPageProvider(book, THUMBNAIL_SIZE, ApiFactory.getBookRepository(context),
                        false, !DeviceUtils.isCapableDevice(context))
                : new ComicPageProvider(book, 0, new ReaderView.Pages(context, source), true, false);
        ReadingPosition position = settings.getBookmark(book.getIdentifier());
        // getBookmark keeps the panel in the position's page count.
        int panel = position != null ? position.getPageCount()
                : settings.isGuidedViewDefaultForNewBooks() ? 0 : -1;
        setBook(provider, position == null ? 0 : position.getPage(), panel, listener);
        onResume();
    }

    public void onResume() {
        setKeepScreenOn(settings.isKeepScreenAwakeInReader());
    }

    public void onPause() {
        settings.setBookmark(provider.getBookId(), getPage(), getPanel());
        if (inLibrary) {
            // The reading marker too, which the recent activity reads.
            Bookmarks bookmarks = ApiFactory.getBookmarks(getContext());
            bookmarks.setBookmark(provider.getBookId(), getPage(), getPanel(), BookmarkType.POSITION,
                    ApiFactory.getComicClient(getContext()).getCurrentUser() == null);
            bookmarks.save();
        }
    }

    /** Lets go of the page image shown. */
    public void onDestroy() {
        setPageImage(null, getPage(), ImageQuality.HIGH);
    }

    /** Lists the pages; the one picked is shown, from its first panel when reading by panel. */
    public void showPageBrowser() {
        String[] pages = new String[provider.getPageCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getContext().getString(R.string.reader_page_number, i + 1);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.option_browse_pages)
                .setItems(pages, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int page) {
                        setBook(provider, page, getPanel() >= 0 ? 0 : -1, listener);
                    }
                })
                .show();
    }

    /** Dims the page while the options menu shows over it. */
    public void setMenuVisible(boolean visible, boolean animated) {
        animate().alpha(visible ? 0.5f : 1.0f).setDuration(animated ? 200 : 0);
    }
}
