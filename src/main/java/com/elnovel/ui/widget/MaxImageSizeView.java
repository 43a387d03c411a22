package com.elnovel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.elnovel.R;
import com.elnovel.comics.config.MaxImageSizeStore;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.Logger;

/**
 * A View designed solely to determine the maximum bitmap width and height that
 * the device can handle and to store the result in the settings.
 */
public class MaxImageSizeView extends View {
    /**
     * Fallback size, stored as is when the API level is below 14 or the canvas is not hardware
     * accelerated.
     */
    int maxWidth = 2048;
    int maxHeight = 2048;

    /**
     * Static, so the stub is inflated at most once per process even while the stored size is still
     * -1.
     */
    public static boolean layoutInflated = false;

    private MaxImageSizeStore settings;

    public MaxImageSizeView(Context context) {
        super(context);
        settings = new MaxImageSizeStore(context);
    }

    public MaxImageSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = new MaxImageSizeStore(context);
    }

    public MaxImageSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        settings = new MaxImageSizeStore(context);
    }

    /** Records the maximum bitmap size when the view is drawn and no value has been stored yet. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // If no value was set, we assume we haven't loaded max size yet
        if (settings.getMaxImageSize() == -1) {
            // The API check must come first: short-circuiting keeps isHardwareAccelerated from
            // being called below API 14.
            if (BuildUtil.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH) && canvas.isHardwareAccelerated()) {
                // These methods are only available from API level 14 on
                maxWidth = canvas.getMaximumBitmapWidth();
                maxHeight = canvas.getMaximumBitmapHeight();
            }

            // Only one value is stored, so take the smaller side; a 4096 by 8192 limit stores
            // 4096.
            settings.setMaxImageSize(Math.min(maxHeight, maxWidth));

            // Continue the work in the background
            new LoadMaxSizeTask(this).execute(getContext());
        }
    }

    /**
     * Schedules a delayed check two seconds after the view has been attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(new DelayedCheckTask(this), 2000);
    }

    /**
     * Inflates the proper layout into the given viewstub if the max size has not been stored yet.
     * @param stub The viewstub to inflate
     */
    public static void inflateIfNeeded(ViewStub stub) {
        if (stub == null) {
            Logger.warn("MaxImageSizeView", "ViewStub arg is null, please correct the layout file");
        } else if ((new MaxImageSizeStore(stub.getContext())).getMaxImageSize() == -1 && !layoutInflated) {
            // Set before inflating so a repeated call cannot inflate a second time.
            layoutInflated = true;
            stub.setLayoutResource(R.layout.util_maximagesizeview);
            stub.inflate();
        }
    }
}
