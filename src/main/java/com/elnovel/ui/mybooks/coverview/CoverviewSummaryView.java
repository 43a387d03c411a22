package com.elnovel.ui.mybooks.coverview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elnovel.R;
import com.elnovel.ui.store.issues.IssueDetailSummaryView;
import com.elnovel.ui.widget.CXTextView;

/** Issue summary detail for the Coverview flow. */
public class CoverviewSummaryView extends IssueDetailSummaryView {

    public CoverviewSummaryView(Context context) {
        super(context);
    }

    public CoverviewSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverviewSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets up the initial view content, with a label display for a detail summary */
    @Override
    protected void initialize(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.coverview_issue_detail_summary, this);
        this.summaryText = (CXTextView) findViewById(R.id.coverview_summary);
    }
}
