/*
 * Replaces the list's fading edges with shadow drawables painted over its children, and can report
 * opaque black as its solid color instead of the ListView default. The top shadow is on by
 * default; while a shadow is shown, the fading edge strength for that edge is zero, so only the
 * shadow appears. Each shadow drawable is loaded on its first draw and then reused.
 */
package com.elnovel.ui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.calderex.comics.R;

/** 
 * List view that draws shadows at its edges instead of fading edges and can
 * use an opaque solid color.
 */
public class CustomListView extends ListView {

    public final void setBlackSolidColor() {
        // 0xff << 24 gives 0xFF000000, which is alpha 255 with zero red, green and blue, so opaque
        // black.
        solidColor = 0xff << 24;
    }

    @Override
    public int getSolidColor() {
        // Zero means no color was set, so the ListView default applies.
        return solidColor != 0 ? solidColor : super.getSolidColor();
    }

    public final void hideTopShadow() {
        showTopShadow = false;
    }

    private boolean showTopShadow = true;
    private boolean showBottomShadow;
    private int solidColor;
    private Drawable topShadow;
    private Drawable bottomShadow;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return showTopShadow ? 0.0f : super.getTopFadingEdgeStrength();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return showBottomShadow ? 0.0f : super.getBottomFadingEdgeStrength();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the shadows lie over the rows.
        super.dispatchDraw(canvas);

        if (showTopShadow) {
            if (topShadow == null)
                topShadow = getResources().getDrawable(R.drawable.custom_list_top_shadow);
            // The shadow is a strip 7 pixels tall across the full width.
            topShadow.setBounds(0, 0, getWidth(), 7);
            topShadow.draw(canvas);
        }

        if (showBottomShadow) {
            if (bottomShadow == null)
                bottomShadow = getResources().getDrawable(R.drawable.custom_list_bottom_shadow);
            bottomShadow.setBounds(0, getHeight() - 7, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }
}
