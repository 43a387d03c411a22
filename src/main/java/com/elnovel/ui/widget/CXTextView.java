package com.elnovel.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elnovel.util.font.FontManager;
import com.elnovel.util.font.FontStyle;

/**
 * A text view in the app's font (res/xml/fonts.xml, through {@link FontManager}), regular or
 * bold as its text style asks.
 */
public class CXTextView extends TextView {
    public CXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this);
    }

    /** Gives the view the app font for its style; the system font stays when none matches. */
    static void applyFont(TextView view) {
        Typeface current = view.getTypeface();
        int styleFlags = current != null && current.isBold() ? 1 << FontStyle.BOLD.ordinal() : 0;
        Typeface typeface = new FontManager().getTypeface(view.getContext(), null, styleFlags);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
