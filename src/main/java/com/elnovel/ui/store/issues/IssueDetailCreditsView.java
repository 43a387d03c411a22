/*
 * Builds an issue's credits from its data. setIssue clears both columns and adds a group for each
 * creator section to the first. It then adds a publisher group and a genres group to the second,
 * each only when the issue has the data and a boolean app config resource enables it. Every group
 * is an IssueDetailCreditsGroupView that sets its label and adds one link label per name; a tap
 * opens a store URI with the app's own scheme, handled inside this app.
 */
package com.elnovel.ui.store.issues;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elnovel.R;
import com.elnovel.client.catalog.Issue;
import com.elnovel.client.catalog.PublisherSummary;
import com.elnovel.ui.widget.CXTextView;

import java.util.List;

/**
 * The credits part of an issue's detail: a group per creator role, then the publisher and the
 * genres. Each name is a link to its store page.
 */
public class IssueDetailCreditsView extends LinearLayout {
    /**
     * Found by initialize in the inflated layout; setIssue fills column1 and column2.
     */
    protected ViewGroup column1;
    protected ViewGroup column2;
    protected ViewGroup column3;

    public IssueDetailCreditsView(Context context) {
        super(context);
        initialize(context);
    }

    public IssueDetailCreditsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public IssueDetailCreditsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /** Inflates the view's content and finds its columns: creators, then publisher and genres. */
    protected void initialize(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's content to it, so the columns can
        // be found right after.
        LayoutInflater.from(context).inflate(R.layout.view_issue_detail_credits, this);
        column1 = (ViewGroup) findViewById(R.id.creditsColumn1);
        column2 = (ViewGroup) findViewById(R.id.creditsColumn2);
    }

    public void setIssue(Issue issue) {
        // Clearing first means a repeated setIssue replaces the groups instead of adding to them.
        column1.removeAllViews();
        column2.removeAllViews();
        for (Issue.CreatorSection creator : issue.getCreatorSections()) {
            IssueDetailCreditsGroupView group = new IssueDetailCreditsGroupView(getContext());
            group.setCreatorSection(creator);
            column1.addView(group);
        }
        // The publisher and genres groups each need both the data and their config flag; with the
        // flag false, the group is left out even when the issue has the data.
        if (issue.getPublisher() != null
                && getResources().getBoolean(R.bool.app_config_publishers_visibility_enabled)) {
            IssueDetailCreditsGroupView group = new IssueDetailCreditsGroupView(getContext());
            group.setPublisher(issue.getPublisher());
            column2.addView(group);
        }
        if (!issue.getGenres().isEmpty()
                && getResources().getBoolean(R.bool.app_config_genres_visibility_enabled)) {
            IssueDetailCreditsGroupView group = new IssueDetailCreditsGroupView(getContext());
            group.setGenres(issue.getGenres());
            column2.addView(group);
        }
    }

    /** A labelled group of credits, such as the writers, each a link to its store page. */
    public static class IssueDetailCreditsGroupView extends LinearLayout {
        protected CXTextView labelView;

        public IssueDetailCreditsGroupView(Context context) {
            super(context);
            initialize(context);
        }

        public IssueDetailCreditsGroupView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initialize(context);
        }

        public IssueDetailCreditsGroupView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initialize(context);
        }

        /** Inflates the group's content and finds its label. */
        protected void initialize(Context context) {
            setOrientation(VERTICAL);
            LayoutInflater.from(context).inflate(R.layout.view_issue_detail_credits_group, this);
            labelView = (CXTextView) findViewById(R.id.creditsGroupLabel);
        }

        public void setCreatorSection(Issue.CreatorSection section) {
            // The label is the section's role text; each creator becomes one link, in the
            // section's order.
            labelView.setText(section.role);
            for (Issue.Creator creator : section.creators) {
                addLink(creator.name, "creator", creator.id);
            }
        }

        /** Shows the publisher; nothing when there is none. */
        public void setPublisher(PublisherSummary publisher) {
            if (publisher != null) {
                labelView.setText(R.string.issue_detail_publisher_label);
                addLink(publisher.getName(), "company", publisher.getCompanyId());
            }
        }

        public void setGenres(List<Issue.Genre> genres) {
            // The label is set even for an empty list, though setIssue only calls this for a
            // non-empty one.
            labelView.setText(R.string.issue_detail_genres_label);
            for (Issue.Genre genre : genres) {
                addLink(genre.name, "genre", genre.id);
            }
        }

        /** Adds a link to the store page of the creator, company or genre, e.g. creator_id=600. */
        private void addLink(String name, String kind, String id) {
            Uri uri = new Uri.Builder().scheme(getContext().getString(R.string.app_config_uri_scheme))
                    .authority("store").path("content")
                    .appendQueryParameter(kind + "_id", id).appendQueryParameter(kind + "_name", name).build();
            // The intent names this app's package, so the link opens inside this app.
            addView(createLinkLabel(name, view -> getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri)
                    .setPackage(getContext().getPackageName()))));
        }

        /** Creates a link label with the title that calls the listener when tapped. */
        protected CXTextView createLinkLabel(String title, OnClickListener listener) {
            // Inflated with this group as parent but not attached, so it takes the group's layout
            // params; addLink adds it.
            CXTextView link = (CXTextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_issue_detail_link_label, this, false);
            link.setText(title);
            link.setOnClickListener(listener);
            return link;
        }
    }
}
