package com.elnovel.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.elnovel.async.Callback;
import com.elnovel.cache.BitmapRef;
import com.elnovel.comics.reader.ComicPageProvider;
import com.elnovel.gesture.GestureDispatcher;
import com.elnovel.gesture.GestureListener;
import com.elnovel.gesture.GestureRecognizer;
import com.elnovel.gesture.SwipeGestureRecognizer;
import com.elnovel.gesture.TapGestureRecognizer;

/**
 * The reader's page view: shows one page of a {@link ComicPageProvider}'s book, whole or one
 * panel at a time on the panel's colour. A swipe turns to the next or previous page (panel, when
 * reading panel by panel; the other way round in a right-to-left book) and a double tap switches
 * panel-by-panel reading on or off.
 */
public class BookReaderView extends ImageView implements GestureListener {

    /** Told when the reader swipes on past the last page and when a page fails to load. */
    public interface Listener {
        void onEndReached();

        void onPageLoadFailed(int page);
    }

    private final GestureDispatcher gestures = new GestureDispatcher();
    private final Matrix pageMatrix = new Matrix();
    private final RectF shown = new RectF();
    private ComicPageProvider provider;
    private Listener listener;
    private Callback pageLoad;
    private BitmapRef pageImage;
    private ImageQuality quality;
    private int page;
    private int panel = -1;
    private boolean panelMode;

    public BookReaderView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        gestures.addRecognizer(new SwipeGestureRecognizer(this, SwipeGestureRecognizer.Direction.LEFT, 1));
        gestures.addRecognizer(new SwipeGestureRecognizer(this, SwipeGestureRecognizer.Direction.RIGHT, 1));
        gestures.addRecognizer(new TapGestureRecognizer(this, 2, 1));
    }

    /** Shows the provider's book at the page and panel (-1 for the whole page). */
    public void setBook(ComicPageProvider provider, int page, int panel, Listener listener) {
        this.provider = provider;
        this.listener = listener;
        this.panelMode = panel >= 0;
        showPage(page, Math.min(panel, provider.getPanelCount(page) - 1));
    }

    public int getPage() {
        return page;
    }

    public int getPanel() {
        return panel;
    }

    /** Reads panel by panel from the current page's first panel, or shows whole pages. */
    private void setPanelMode(boolean panelMode) {
        this.panelMode = panelMode;
        panel = firstPanel(page);
        fit();
    }

    /** Called by the provider with a page's thumbnail (LOW) or full image; null for none. */
    public void setPageImage(BitmapRef image, int pageIndex, ImageQuality imageQuality) {
        // A thumbnail arriving after the full page of the same page is not shown.
        if (pageIndex == page && !(imageQuality == ImageQuality.LOW && quality == ImageQuality.HIGH)) {
            replaceImage(image == null ? null : image.retain(), imageQuality);
        }
    }

    public void onPageLoadFailed(int pageIndex) {
        if (pageIndex == page && listener != null) {
            listener.onPageLoadFailed(pageIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.dispatchTouchEvent(this, event);
    }

    @Override
    public void onStateChanged(GestureRecognizer recognizer) {
        if (provider == null || recognizer.getState() != GestureRecognizer.GestureState.ENDED) {
            return;
        }
        if (recognizer instanceof SwipeGestureRecognizer) {
            boolean towardsLeft = ((SwipeGestureRecognizer) recognizer).getDirection() == SwipeGestureRecognizer.Direction.LEFT;
            if (towardsLeft != provider.isRightToLeft()) {
                next();
            } else {
                previous();
            }
        } else {
            setPanelMode(!panelMode);
        }
    }

    private void next() {
        if (panel >= 0 && panel + 1 < provider.getPanelCount(page)) {
            panel++;
            fit();
        } else if (page + 1 < provider.getPageCount()) {
            showPage(page + 1, firstPanel(page + 1));
        } else if (listener != null) {
            listener.onEndReached();
        }
    }

    private void previous() {
        if (panel > 0) {
            panel--;
            fit();
        } else if (page > 0) {
            showPage(page - 1, panelMode ? provider.getPanelCount(page - 1) - 1 : -1);
        }
    }

    private int firstPanel(int pageIndex) {
        return panelMode && provider.getPanelCount(pageIndex) > 0 ? 0 : -1;
    }

    private void showPage(int pageIndex, int panelIndex) {
        if (pageLoad != null) {
            pageLoad.run();
        }
        page = pageIndex;
        panel = panelIndex;
        replaceImage(null, null);
        pageLoad = provider.loadPage(this, page, ImageQuality.HIGH, provider.getLimitTextureSize());
    }

    private void replaceImage(BitmapRef image, ImageQuality imageQuality) {
        // The view lets go of the old bitmap before its reference is released, which recycles it.
        BitmapRef old = pageImage;
        pageImage = image;
        quality = imageQuality;
        setImageBitmap(image == null ? null : image.getBitmap());
        if (old != null) {
            old.release();
        }
        fit();
    }

    /** Fits the page, or the panel, in the view; the rest shows the panel's colour. */
    private void fit() {
        if (provider == null) {
            return;
        }
        Drawable drawable = getDrawable();
        shown.set(0, 0, getWidth(), getHeight());
        if (drawable != null && getWidth() > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            RectF source = new RectF(0, 0, width, height);
            // Panel edges are fractions of the page.
            if (panel >= 0 && provider.getRectForPanel(panel, page, source) != null) {
                source.set(source.left * width, source.top * height, source.right * width, source.bottom * height);
            }
            pageMatrix.setRectToRect(source, new RectF(shown), Matrix.ScaleToFit.CENTER);
            pageMatrix.mapRect(shown, source);
            setImageMatrix(pageMatrix);
        }
        setBackgroundColor(panel >= 0 ? provider.getPanelColor(panel, page) : provider.getDefaultColor(page));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(shown);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pageLoad != null) {
            pageLoad.run();
        }
        replaceImage(null, null);
    }
}
