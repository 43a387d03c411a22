package com.elnovel.comics.app;

import android.widget.LinearLayout;

import com.elnovel.ui.widget.SegmentedControl;

/**
 * Shows the detail section of the tab selected, in place of the one shown.
 */
final class DetailLayoutListener implements SegmentedControl.OnSegmentSelectedListener {

    private final ComicDetailActivity activity;
    private final LinearLayout layout;
    private final LinearLayout.LayoutParams params;

    DetailLayoutListener(ComicDetailActivity activity, LinearLayout layout,
            LinearLayout.LayoutParams params) {
        this.activity = activity;
        this.layout = layout;
        this.params = params;
    }

    @Override
    public void onSegmentSelected(int index) {
        // The section is the layout's last view, after the title bar and the tabs.
        layout.removeViewAt(layout.getChildCount() - 1);
        layout.addView(activity.sections[index].getView(), params);
    }
}
