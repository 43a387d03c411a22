/*
 * Serves one comic book to the reader view: page and panel lookups, thumbnails, and full page
 * bitmaps loaded in the background. Page and panel queries go through getPage and getPanel, which
 * return null for any index out of range. The public getters answer with a default instead: zero
 * panels, a null rectangle or a black colour. loadPage builds a PageLoadTask, which first puts a
 * thumbnail on the view at LOW quality and then decodes the full page off the calling thread. The
 * full page comes from the book, or else from the repository's copy of it, and is scaled to
 * maxTextureSize if needed before it goes to the view. The Callback that loadPage returns cancels
 * both the task and any decode still running.
 */
package com.elnovel.comics.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.elnovel.api.ApiFactory;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.Callback;
import com.elnovel.cache.BitmapRef;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.library.BookRepository;
import com.elnovel.library.model.Book2;
import com.elnovel.library.model.Page;
import com.elnovel.library.model.Region;
import com.elnovel.library.model.Representation;
import com.elnovel.library.model.Revision;
import com.elnovel.reader.BookReaderView;
import com.elnovel.reader.ImageQuality;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.Logger;
import com.elnovel.util.ViewUtil;

public class ComicPageProvider {
    
    private final Book2 book;
    private final int thumbnailSize;
    private final BookRepository pageSource;
    private final boolean noCache;
    private final boolean limitTextureSize;
    private final int maxTextureSize;

    public ComicPageProvider(Book2 book, int thumbnailSize, BookRepository pageSource, boolean noCache, boolean limitTextureSize) {
        this.book = book;
        this.thumbnailSize = thumbnailSize;
        this.pageSource = pageSource;
        this.noCache = noCache;
        this.limitTextureSize = limitTextureSize;

        // maxTextureSize is the first value reported here, but never below 2048. For example, a
        // reported 1024 becomes 2048 and 4096 stays 4096. decodePage scales down any page wider or
        // taller than this when scaleToFit is set. With no size reported at all it is 2048.
        Pair<Integer, Integer> textureSizes = DeviceUtils.getTextureSizes();
        maxTextureSize = textureSizes.second > 0 ? Math.max(textureSizes.first.intValue(), 2048) : 2048;
    }
    
    public Book2 getBook() {
        return book;
    }

    /**
     * Valid indexes run from 0 to getPageCount() - 1, so both -1 and pageCount give null rather
     * than an exception.
     */
    private Page getPage(int pageIdx) {

        return pageIdx >= 0 && pageIdx < book.getPageCount() ? book.getPages().get(pageIdx) : null;
    }

    public boolean getLimitTextureSize() {
        return limitTextureSize;
    }

    public ComicFileIssueIdentifier getIssueIdentifier() {
        return new ComicFileIssueIdentifier(book.getIdentifier());
    }

    public String getBookId() {
        return book.getIdentifier();
    }

    public int getPageCount() {
        return book.getPageCount();
    }

    public boolean isFixedLayout() {
        return book.isFixedLayout();
    }

    public boolean isRightToLeft() {
        // Book2 holds the right-to-left flag as fixedLayout (BooksDatabase's right_to_left column).
        return book.isFixedLayout();
    }

    public boolean isCompleted() {
        return book.hasFullPage();
    }

    public int getPageOffset() {
        return book.getOrientation();
    }

    /**
     * Asks the repository, keyed by the issue identifier's id, and addToCache below sets the same
     * flag.
     */
    boolean isInCache() {
        String refId = getIssueIdentifier().getId();
        return pageSource.hasShownRtl(refId);
    }

    void addToCache() {
        String refId = getIssueIdentifier().getId();
        pageSource.markShownRtl(refId);
    }

    public int getDefaultColor(int pageIdx) {
        return Color.BLACK;
    }

    /**
     * Falls back in order: the panel's unit revision, then the page's end offset revision, then
     * the book's secondary revision. If none of them is set, the colour stays black. A missing
     * page or an out-of-range panel index also gives black, with no fallback tried.
     */
    public int getPanelColor(int idx, int pageIdx) {
        int color = Color.BLACK;
        Page page = getPage(pageIdx);
        if (page != null) {
            Region panel = getPanel(idx, page);
            if (panel != null) {
                Revision panelUnitRevision = panel.getUnit();
                if (panelUnitRevision != null) {
                    color = panelUnitRevision.getValue();
                } else {
                    Revision pageEndOffset = page.getEndOffset();
                    if (pageEndOffset != null) {
                        color = pageEndOffset.getValue();
                    } else {
                        Revision bookSecondaryRevision = book.getSecondaryRevision();
                        if (bookSecondaryRevision != null) {
                            color = bookSecondaryRevision.getValue();
                        }
                    }
                }
            }
        }
        return color;
    }

    public int getPanelCount(int pageIdx) {
        Page page = getPage(pageIdx);

        return page == null ? 0 : page.getRegionCount();
    }

    /**
     * Fills the caller's rect so repeated calls need not allocate, and allocates only when rect is
     * null. An invalid page or panel index logs a warning and returns null, leaving rect
     * untouched.
     */
    public RectF getRectForPanel(int idx, int pageIdx, RectF rect) {
        Page page = getPage(pageIdx);

        if (page == null) {
            Logger.logWarning("ComicReaderDataSource", "Invalid page in getRectForPanel(). [book=" + book.getIdentifier()
                    + ", page=" + pageIdx + ", panel=" + idx + ", panelCount=" + getPanelCount(pageIdx) + "]");
            return null;
        }

        Region panel = getPanel(idx, page);
        if (panel == null) {
            Logger.logWarning("ComicReaderDataSource", "Invalid panel in getRectForPanel(). [book=" + getIssueIdentifier()
                    + ", page=" + pageIdx + ", panel=" + idx + ", panelCount=" + getPanelCount(pageIdx) + "]");
            return null;
        }

        if (rect == null) {
            rect = new RectF();
        }

        rect.set(panel.getLeft(), panel.getTop(), panel.getRight(), panel.getBottom());

        return rect;
    }
    
    /**
     * Load thumbnails from our library.
     *
     * @param pageBook Book containing the thumbnail
     * @param pageIdx Index of thumbnail
     * @param decodeOptions Options used to decode the image
     * @return Bitmap of the thumbnail, or null
     */
    public Bitmap loadThumbnail(@Nullable Book2 pageBook, int pageIdx, BitmapFactory.Options decodeOptions) {
        // pageBook may be null, and the repository decides what that yields. Thumbnails are always
        // requested at thumbnailSize.
        return pageSource.getPageImage(
                pageBook,
                pageIdx,
                Representation.Kind.THUMBNAIL,
                thumbnailSize,
                decodeOptions);
    }

    public Callback loadPage(final BookReaderView pageView, int pageIdx, ImageQuality quality, boolean reducedSize) {
        // scaleToFit is set only for hardware-accelerated views, so only those pages get capped at
        // maxTextureSize in decodePage.
        PageLoadTask task = new PageLoadTask(pageView, pageIdx, quality, reducedSize, ViewUtil.isHardwareAccelerated(pageView));
        task.executeOnSerialExecutor();

        return new Callback() {
            @Override
            public void run() {
                task.cancel();
            }
        };
    }

    private Region getPanel(int idx, Page page) {

        return page != null && idx >= 0 && idx < page.getRegionCount() ? page.getRegions().get(idx) : null;
    }
    
    /**
     * Each task owns its own decode options, so cancel() can interrupt this task's decode alone.
     */
    private class PageLoadTask extends BaseAsyncTask<Integer, Bitmap, Bitmap> {
        private final BitmapFactory.Options decodeOptions;

        private final BookReaderView readerView;
        private final int pageIndex;
        private final boolean scaleToFit;
        private final ImageQuality quality;

        PageLoadTask(BookReaderView readerView, int pageIndex, ImageQuality quality, boolean reducedSize, boolean scaleToFit) {
            this.readerView = readerView;
            this.pageIndex = pageIndex;
            this.quality = quality;
            this.scaleToFit = scaleToFit;
            this.decodeOptions = ImageUtil.createDecodeOptions();
            // An inSampleSize of 2 makes BitmapFactory decode at half width and half height, for
            // example 1600x2400 becomes 800x1200.
            if (reducedSize) {
                decodeOptions.inSampleSize = 2;
            }
            if (!noCache) {
                // Show the thumbnail at low quality while the full page loads
                Bitmap cover = loadThumbnail(book, pageIndex, null);
                if (cover == null) {
                    // The second try uses the repository's own copy of the book, looked up by the
                    // same identifier.
                    cover = loadThumbnail(pageSource.getBook(book.getIdentifier()), pageIndex, null);
                }
                if (cover != null) {
                    BitmapRef coverRef = new BitmapRef(cover);
                    readerView.setPageImage(coverRef, pageIndex, ImageQuality.LOW);
                    // The local reference is released straight after the hand-off to the view.
                    coverRef.release();
                }
            }
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Try to load the full size image from the current book first.
            Bitmap pageBitmap = decodePage(book, pageIndex);
            // The fallback is skipped once the task is cancelled, so no second decode starts.
            if (pageBitmap == null && !isCancelled()) {
                // Fall back to the book as the repository stores it
                Book2 onlineBook = ApiFactory.getBookRepository(readerView.getContext()).getBook(book.getIdentifier());
                pageBitmap = decodePage(onlineBook, pageIndex);
            }

            return pageBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // On failure the view is cleared for this page at the requested quality and then told
            // the load failed.
            if (bitmap != null) {
                BitmapRef ref = new BitmapRef(bitmap);
                ref.setTag("'page " + pageIndex + "'");
                readerView.setPageImage(ref, pageIndex, quality);
                ref.release();
            } else {
                Logger.logDebug("ComicReaderDataSource", "Error loading full size page image: page=" + pageIndex);
                readerView.setPageImage(null, pageIndex, quality);
                readerView.onPageLoadFailed(pageIndex);
            }
        }

        /**
         * The original bitmap is recycled whenever it is scaled down, and the scaled bitmap takes
         * its place, or null if scaling fails. With maxTextureSize 2048, a 3000x1500 page is
         * scaled because its width is over the limit, while a 2048x2048 page is not. A task
         * cancelled before the result is returned recycles its bitmap and returns null.
         */
        private Bitmap decodePage(@Nullable Book2 pageBook, int pageIdx) {
            Bitmap pageBitmap = pageSource.getPageImage(
                    pageBook,
                    pageIdx,
                    Representation.Kind.FULL,
                    thumbnailSize,
                    decodeOptions);
            if (pageBitmap != null) {
                if (!isCancelled() && scaleToFit && (pageBitmap.getWidth() > maxTextureSize || pageBitmap.getHeight() > maxTextureSize)) {
                    Logger.logVerbose("ComicReaderDataSource", "Page image exceeds native texture size limits, scaling down, page=" + pageIdx + " w=" + pageBitmap.getWidth() + " h=" + pageBitmap.getHeight() + " max=" + maxTextureSize);
                    BitmapDrawable drawable = new BitmapDrawable(readerView.getContext().getResources(), pageBitmap);
                    BitmapDrawable scaled = ImageUtil.scaleDrawable(drawable, maxTextureSize, maxTextureSize);
                    pageBitmap.recycle();
                    if (scaled != null) {
                        pageBitmap = scaled.getBitmap();
                    } else {
                        pageBitmap = null;
                        Logger.logDebug("ComicReaderDataSource", "Error scaling full size page image, page=" + pageIdx);
                    }
                }
                if (pageBitmap != null) {
                    if (isCancelled()) {
                        pageBitmap.recycle();
                        pageBitmap = null;
                    } else {
                        // A density of 0 is Bitmap.DENSITY_NONE, so the bitmap is drawn at its
                        // pixel size without density scaling.
                        pageBitmap.setDensity(0);
                    }
                }
            }

            return pageBitmap;
        }

        /**
         * requestCancelDecode asks BitmapFactory to abort a decode already under way, and
         * cancel(true) also interrupts the background thread.
         */
        public void cancel() {
            decodeOptions.requestCancelDecode();
            cancel(true);
        }
    }
}
