package com.elnovel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elnovel.R;

/**
 * A message that stands in for missing content: a title, a subtitle and, once set, a button.
 */
public class MessageView extends LinearLayout {
    private final CXTextView title;
    private final CXTextView subtitle;
    private final CXButton button;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_message, this, true);
        title = (CXTextView) findViewById(R.id.title);
        subtitle = (CXTextView) findViewById(R.id.subtitle);
        button = (CXButton) findViewById(R.id.button);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(int resId) {
        subtitle.setText(resId);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    /** Shows the button with the given label; a click goes to the listener. */
    public void setButton(int labelRes, View.OnClickListener listener) {
        button.setText(labelRes);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
