/*
 * A vertical layout that inflates its content into itself and shows one issue's summary text in
 * it. Each constructor calls initialize, so the text view is found before setIssue can use it.
 */
package com.elnovel.ui.store.issues;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elnovel.R;
import com.elnovel.client.catalog.Issue;
import com.elnovel.ui.widget.CXTextView;

/** The summary part of an issue's detail: what the issue is about. */
public class IssueDetailSummaryView extends LinearLayout {
    protected CXTextView summaryText;

    public IssueDetailSummaryView(Context context) {
        super(context);
        initialize(context);
    }

    public IssueDetailSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public IssueDetailSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /** Inflates the view's content and finds its summary text. */
    protected void initialize(Context context) {
        // The orientation is set before inflating, so the inflated children stack vertically.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_issue_detail_summary, this);
        // The cast needs the layout's summaryText to be a CXTextView.
        summaryText = (CXTextView) findViewById(R.id.summaryText);
    }

    public void setIssue(Issue issue) {
        // The issue must not be null, because its summary is read directly.
        summaryText.setText(issue.getSummary());
    }
}
