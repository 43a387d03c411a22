package com.elnovel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elnovel.R;
import com.elnovel.client.catalog.IssueSummary;

import java.util.List;

/**
 * The covers of a group's first issues, laid over each other like a stack: each one a little to
 * the right of the one before it, the first on top.
 */
public class StackedIssueThumbnailsView extends FrameLayout {

    public StackedIssueThumbnailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIssues(List<IssueSummary> issues) {
        removeAllViews();
        if (issues == null) {
            return;
        }
        int width = getResources().getDimensionPixelSize(R.dimen.stacked_thumbnail_width);
        int height = getResources().getDimensionPixelSize(R.dimen.stacked_thumbnail_height);
        int offset = width / 4;
        for (int i = issues.size() - 1; i >= 0; i--) {
            IssueSummary issue = issues.get(i);
            SmartCoverNetworkImageView cover = new SmartCoverNetworkImageView(getContext(), null);
            LayoutParams params = new LayoutParams(width, height);
            params.leftMargin = i * offset;
            addView(cover, params);
            cover.setCover(issue.getCoverImage(), issue.getTitle(getResources()));
        }
    }
}
