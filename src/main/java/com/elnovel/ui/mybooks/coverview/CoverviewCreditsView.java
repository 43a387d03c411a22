/*
 * Lays out an issue's credits for the cover view in up to three columns. initialize inflates the
 * cover view credits layout and binds its three column groups. setIssue then adds one
 * CoverviewCreditsGroupView per creator section, alternating between the first two columns,
 * followed by a publisher group and a genre group when boolean resources enable them. setIssue
 * only adds views to the columns and removes none. Each group view inflates its own layout and
 * builds its own clickable link labels.
 */
package com.elnovel.ui.mybooks.coverview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elnovel.R;
import com.elnovel.client.catalog.Issue;
import com.elnovel.ui.store.issues.IssueDetailCreditsView;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.util.DeviceUtils;

import java.util.List;

public class CoverviewCreditsView extends IssueDetailCreditsView {

    public CoverviewCreditsView(Context context) {
        super(context);
    }

    public CoverviewCreditsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverviewCreditsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets up the initial view content with its three credit columns.
     */
    @Override
    protected void initialize(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        // The two-argument inflate attaches the layout to this view, so the column lookups below
        // must run after it.
        LayoutInflater.from(context).inflate(R.layout.coverview_issue_detail_credits, this);
        column1 = (ViewGroup) findViewById(R.id.coverview_credits_column1);
        column2 = (ViewGroup) findViewById(R.id.coverview_credits_column2);
        column3 = (ViewGroup) findViewById(R.id.coverview_credits_column3);
    }

    @Override
    public void setIssue(Issue issue) {
        // on handsets, hide the third column
        if (!DeviceUtils.isTablet(getContext()) && this.column3 != null) {
            // Hiding the third column on handsets works together with the genre placement below,
            // which uses column2 on handsets, so nothing is added to a hidden column.
            this.column3.setVisibility(View.GONE);
        }


        // create views
        int drawIndex = 0;

        // fill in creators
        for (Issue.CreatorSection creator : issue.getCreatorSections()) {
            // add the base view to the appropriate column
            ViewGroup column = (drawIndex % 2 == 0) ? CoverviewCreditsView.this.column1 : CoverviewCreditsView.this.column2;
            // drawIndex alternates creator groups between the first two columns: with three
            // sections, indexes 0, 1 and 2 go to column1, column2 and column1, leaving drawIndex
            // at 3.
            IssueDetailCreditsGroupView creditsGroupView = new CoverviewCreditsGroupView(getContext());
            creditsGroupView.setCreatorSection(creator);
            column.addView(creditsGroupView);
            drawIndex++;
        }

        // fill in publisher
        if (getResources().getBoolean(R.bool.app_config_publishers_visibility_enabled)) {
            // On handsets the publisher always goes to column1. On tablets it continues the
            // alternation, so after three creators drawIndex 3 is odd and it lands in column2.
            // drawIndex is not incremented afterwards.
            ViewGroup column = column1;
            if (DeviceUtils.isTablet(getContext())) {
                column = (drawIndex % 2 == 0) ? CoverviewCreditsView.this.column1 : CoverviewCreditsView.this.column2;
            }
            IssueDetailCreditsGroupView creditsGroupView = new CoverviewCreditsGroupView(getContext());
            creditsGroupView.setPublisher(issue.getPublisher());
            column.addView(creditsGroupView);
        }

        // fill in genres
        if (getResources().getBoolean(R.bool.app_config_genres_visibility_enabled)) {
            List<Issue.Genre> genres = issue.getGenres();
            // An empty genre list adds no group at all.
            if (!genres.isEmpty()) {
                // add the base view to the appropriate column
                ViewGroup column = (DeviceUtils.isTablet(getContext())) ? CoverviewCreditsView.this.column3 : CoverviewCreditsView.this.column2;
                IssueDetailCreditsGroupView creditsGroupView = new CoverviewCreditsGroupView(getContext());
                creditsGroupView.setGenres(genres);
                column.addView(creditsGroupView);
            }
        }
    }

    /**
     * Overrides the base group view only in its inflated layout and in how link labels are built.
     */
    protected static class CoverviewCreditsGroupView extends IssueDetailCreditsView.IssueDetailCreditsGroupView {
        public CoverviewCreditsGroupView(Context context) {
            super(context);
        }

        public CoverviewCreditsGroupView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CoverviewCreditsGroupView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * Sets up the initial view content, showing a group of credits for a particular type.
         */
        @Override
        protected void initialize(Context context) {
            this.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater.from(context).inflate(R.layout.coverview_issue_detail_credits_group, this);
            this.labelView = (CXTextView) findViewById(R.id.coverview_credits_group_label);
        }

        /**
         * Creates a styled credits link for a specific entry type.
         *
         * @param title        title for the credits link
         * @return the view point to the created CXTextView
         */
        @Override
        protected CXTextView createLinkLabel(String title, OnClickListener loadCreator) {
            // Passing false uses this view only for layout parameters and leaves the link
            // unattached, so the caller decides where to add it.
            CXTextView link = (CXTextView)LayoutInflater.from(getContext()).inflate(R.layout.coverview_link_label, this, false);
            link.setText(title);
            link.setOnClickListener(loadCreator);
            // Focusable lets the link be reached by keyboard or directional navigation as well as
            // by touch.
            link.setFocusable(true);
            link.setClickable(true);
            return link;
        }
    }
}
