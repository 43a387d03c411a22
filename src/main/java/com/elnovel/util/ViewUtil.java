package com.elnovel.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public class ViewUtil {

    /**
     * Returns true if view can scroll up, false otherwise.
     *
     * @param view The {@link AbsListView} to check on the ability to scroll up.
     * @return True if the view can scroll up, false otherwise.
     */
    public static boolean canScrollUp(AbsListView view) {
        boolean isScrolledUp = false;

        // A null view or an empty list counts as not scrollable.
        if (view != null && view.getChildCount() > 0) {
            // API >= 14; ICS
            if (BuildUtil.isSdkAtLeast(14)) {
                // A negative direction asks whether the content can move toward its top.
                isScrolledUp = ViewCompat.canScrollVertically(view, -1);
            } else {
                // Without that API, the list counts as scrolled down if the first visible row is
                // not the first item or the first child is shifted from the top edge, e.g. a top
                // of -12 after a partial scroll.
                isScrolledUp = view.getFirstVisiblePosition() != 0 || view.getChildAt(0).getTop() != 0;
            }
        }
        return isScrolledUp;
    }

    /**
     * Shows the color behind the view while it is pressed or selected: a list's selector, or
     * another view's background.
     */
    public static void applySelectorColor(View view, int color) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(color));
        selector.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(color));
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelector(selector);
        } else {
            setBackgroundCompat(view, selector);
        }
    }

    /**
     * Check to see whether the view is hardware accelerated.
     *
     * @param view view to check hardware acceleration status
     * @return boolean true, if the view is hardware accelerated
     */
    public static boolean isHardwareAccelerated(View view) {
        boolean isAccelerated = false;

        try {
            Class clazz = View.class;
            // The method is looked up reflectively so this class loads on platforms that lack it.
            // A missing method, or a null view, ends in the catch and reports false.
            Method method = clazz.getMethod("isHardwareAccelerated");
            isAccelerated = (Boolean) method.invoke(view);
        } catch (Exception e) {
            // don't know!
        }
        return isAccelerated;
    }

    /**
     * Sets a Drawable object for this view as its background.
     * 
     * Support library compatible version of {@link View#setBackground(Drawable)}
     * 
     * @param view The View to set the background on.
     * @param drawable The Drawable to use as the background, or null to remove
     *            the background
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (BuildUtil.isSdkAtLeast(16)) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Releases references of a view and traverses the its hierarchy if given a ViewGroup for assistance in minimizing instance retention
     *
     * @param view A {@link View} to be released of references. ViewGroups will be traversed.
     */
    public static void releaseView(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                // Clearing the callback drops the drawable's reference back to the view.
                view.getBackground().setCallback(null);
            }

            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Children are released before removeAllViews, because after it there would be
                    // nothing left to walk.
                    releaseView(group.getChildAt(i));
                }
                if (!(view instanceof AdapterView)) {
                    group.removeAllViews();
                }
            }
        }
    }

    /**
     * A hack around an undocumented feature in pre-Lollipop versions of Android to
     * add color tinting to the overscroll glow effect.
     * 
     * @param adapterView the AdapterView to tint
     * @param color the color to tint the effect
     */
    public static void tintOverscrollEdge(AdapterView<?> adapterView, int color) {
        // Lollipop and later are left alone.
        if (!BuildUtil.isSdkAtLeast(21)) {
            try {
                Resources resources = adapterView.getResources();
                String[] overscrollResourceNames = {"overscroll_edge",
                        "overscroll_glow"};
                for (String resourceName : overscrollResourceNames) {
                    int id = resources.getIdentifier(resourceName, "drawable",
                            "android");
                    // getIdentifier returns 0 when the framework has no drawable by that name.
                    if (id > 0) {
                        Drawable drawable = resources.getDrawable(id);
                        if (drawable != null) {
                            // No mutate() is called, so the filter lands on state shared with the
                            // framework's own overscroll drawables, and that sharing is what
                            // carries the tint to them.
                            drawable.setColorFilter(color,
                                    PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logError("ViewUtil",
                        e.getMessage(), e);
            }
        }
    }

    /**
     * Shows one child of a group and hides the others.
     *
     * @param parent the group whose children are switched
     * @param child the child to show
     */
    public static void showChild(ViewGroup parent, View child) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            view.setVisibility(view == child ? View.VISIBLE : View.GONE);
        }
    }

}
