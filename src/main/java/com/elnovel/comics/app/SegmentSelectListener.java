package com.elnovel.comics.app;

import com.elnovel.ui.widget.SegmentedControl;

/**
 * Shows the featured screen's section of the segment selected, in place of the one shown.
 */
final class SegmentSelectListener implements SegmentedControl.OnSegmentSelectedListener {

    private final FeaturedActivity activity;

    SegmentSelectListener(FeaturedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSegmentSelected(int index) {
        // The list's first view is the segments; a section follows once one is shown.
        if (activity.listLayout.getChildCount() > 1) {
            activity.listLayout.removeViewAt(1);
        }
        activity.addSection(activity.sections[index]);
    }
}
