package com.elnovel.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elnovel.util.ScreenUtil;

/**
 * A pager that can show its pages full screen: while immersive mode is on, a tap hides the
 * system bars of the window's decor view or shows them again, and the first page loaded hides
 * them after a moment.
 */
public class ImmersiveViewPager extends ViewPager {
    private static final long FIRST_LOAD_DELAY_MS = 2000;

    private View decorView;
    private boolean immersiveModeEnabled;
    private final GestureDetector tapDetector;

    public ImmersiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (immersiveModeEnabled && decorView != null) {
                    ScreenUtil.setFullscreen(decorView,
                            !ScreenUtil.isSystemUiVisible(decorView.getSystemUiVisibility()));
                }
                return false;
            }
        });
    }

    public void setDecorView(View decorView) {
        this.decorView = decorView;
    }

    public void setImmersiveModeEnabled(boolean enabled) {
        immersiveModeEnabled = enabled;
    }

    /** The first page of the screen is shown: the bars go after a moment. */
    public void onFirstLoad() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (immersiveModeEnabled && decorView != null) {
                    ScreenUtil.setFullscreen(decorView, false);
                }
            }
        }, FIRST_LOAD_DELAY_MS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }
}
