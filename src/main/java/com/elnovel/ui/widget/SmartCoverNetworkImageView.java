package com.elnovel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.elnovel.R;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.util.ImageUtil;

/**
 * A cover loaded at the size of the view from an image that scales to any size. Until the image
 * arrives, or when there is none, the cover's name stands on a plain background.
 */
public class SmartCoverNetworkImageView extends NetworkImageView {
    private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String name;

    public SmartCoverNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        namePaint.setColor(Color.WHITE);
        namePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCover(ImageDescriptor image, String name) {
        this.name = name;
        setContentDescription(name);
        int width = getWidth() > 0 ? getWidth()
                : getResources().getDimensionPixelSize(R.dimen.mylists_gridview_bookitem_coverimage_width);
        int height = getHeight() > 0 ? getHeight()
                : getResources().getDimensionPixelSize(R.dimen.mylists_gridview_bookitem_coverimage_height);
        setImageUrl(image == null ? null : image.getUrl(width, height),
                ImageUtil.getImageLoader(getContext()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Volley clears a view it loads anew with an empty bitmap.
        boolean empty = getDrawable() == null || (getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) getDrawable()).getBitmap() == null);
        if (empty && name != null) {
            canvas.drawColor(getResources().getColor(R.color.cover_placeholder));
            // The name shrinks to fit the cover's width.
            float size = 14 * getResources().getDisplayMetrics().scaledDensity;
            namePaint.setTextSize(size);
            float width = namePaint.measureText(name);
            if (width > getWidth() * 0.9f) {
                namePaint.setTextSize(size * getWidth() * 0.9f / width);
            }
            canvas.drawText(name, getWidth() / 2f, getHeight() / 2f, namePaint);
        }
        super.onDraw(canvas);
    }
}
