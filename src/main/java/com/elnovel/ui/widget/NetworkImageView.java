package com.elnovel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The app's image view for images loaded from a URL: Volley's, usable from the app's layouts. */
public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {
    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
