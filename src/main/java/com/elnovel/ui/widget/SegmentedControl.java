/*
 * Builds one radio button per name in a horizontal group, each with an equal share of the width.
 * It turns the group's checked ids back into zero-based segment indexes for the listener.
 */
package com.elnovel.ui.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of segments of which one is selected, the first at the start; selecting another tells
 * the listener.
 */
public class SegmentedControl extends RadioGroup {

    /** Hears which segment was selected. */
    public interface OnSegmentSelectedListener {
        void onSegmentSelected(int index);
    }

    private OnSegmentSelectedListener listener;

    public SegmentedControl(Context context, String[] segmentNames) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < segmentNames.length; i++) {
            RadioButton segment = new RadioButton(context);
            // Ids are index plus one, so the third segment (index 2) gets id 3, and the change
            // listener below subtracts the one again.
            segment.setId(i + 1);
            segment.setText(segmentNames[i]);
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The first segment is checked before the change listener is installed, so this initial
        // selection never reaches a listener.
        check(1);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A listener may be set after construction or never, so a selection change with
                // none set is dropped.
                if (listener != null) {
                    listener.onSegmentSelected(checkedId - 1);
                }
            }
        });
    }

    public void setOnSegmentSelectedListener(OnSegmentSelectedListener listener) {
        this.listener = listener;
    }
}
