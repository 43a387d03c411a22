/*
 * Builds a vertical layout with an inflated title bar on top. Below it a frame fills the rest of
 * the height and stacks a list, a centered progress bar and a message text. showLoading, showList
 * and showMessage all go through show, which makes the chosen view visible and hides the other
 * two. The adapter and the click listener are passed straight to the inner list.
 */
package com.elnovel.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calderex.comics.R;

/**
 * A list screen's content: a title bar over a list, which gives way to a loading indicator or to
 * a message while there is nothing to list.
 */
public class TitledListView extends LinearLayout {

    private final TextView titleView;
    private final ListView listView;
    private final ProgressBar progressBar;
    private final TextView messageView;

    public TitledListView(Context context, String title) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.comic_list_background);
        // The bar is inflated with the layout as parent but not attached, so it keeps its XML
        // layout params and is then added as the first child.
        View titleBar = LayoutInflater.from(context).inflate(R.layout.title_bar, this, false);
        titleView = (TextView) titleBar.findViewById(R.id.title_bar_text);
        titleView.setText(title);
        addView(titleBar);

        FrameLayout frame = new FrameLayout(context);
        listView = new ListView(context);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        // Converts 16dp to pixels for the current screen density.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        frame.addView(listView);
        frame.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        frame.addView(messageView);
        // Height 0 with weight 1 gives the frame all the height left under the title bar.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showLoading() {
        show(progressBar);
    }

    public void showList() {
        show(listView);
    }

    public void showMessage(int messageId) {
        messageView.setText(messageId);
        show(messageView);
    }

    private void show(View shown) {
        // The views are compared by identity, so a view other than the three would hide all of
        // them.
        listView.setVisibility(shown == listView ? VISIBLE : GONE);
        progressBar.setVisibility(shown == progressBar ? VISIBLE : GONE);
        messageView.setVisibility(shown == messageView ? VISIBLE : GONE);
    }
}
