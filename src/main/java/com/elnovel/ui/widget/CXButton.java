package com.elnovel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button in the app's font, like {@link CXTextView}. */
public class CXButton extends Button {
    public CXButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CXTextView.applyFont(this);
    }
}
