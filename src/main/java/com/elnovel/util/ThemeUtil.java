/*
 * Resolves a drawable for one theme attribute from a context's theme, recycling the TypedArray in
 * a finally block even when getDrawable throws.
 */
package com.elnovel.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.google.common.base.Preconditions;

/**
 * Helper class for interacting with the app's theme.
 */
public class ThemeUtil {
    public static float UNSET_VALUE = -1.0f;

    public static Drawable getThemeDrawable(Context c, int attr) {
        Preconditions.checkNotNull(c, "Cannot interact with themes with a null context.");

        final int index = 0;
        Drawable value = null;
        // The one-element attribute array puts the result at index 0; an attribute the theme does
        // not define leaves the method returning null.
        TypedArray attributes = c.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            value = attributes.getDrawable(index);
        } finally {
            attributes.recycle();
        }
        return value;
    }
}
