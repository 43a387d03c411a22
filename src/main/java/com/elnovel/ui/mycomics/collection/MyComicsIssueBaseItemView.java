/*
 * Keeps one cover load per cell. Binding stores the issue with the library and image loader and
 * calls refresh, which cancels any earlier CollectionThumbnailTask, shows the theme's loading
 * image and starts a new task with this view as its listener. The loaded bitmap comes back through
 * onTaskFinished. Cells are recycled for other issues, so the cancel stops the previous issue's
 * load before the new one starts.
 */
package com.elnovel.ui.mycomics.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.R;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryIssueSummary;
import com.elnovel.task.TaskListener;
import com.elnovel.ui.widget.CheckedLinearLayout;
import com.elnovel.util.Logger;
import com.elnovel.util.ThemeUtil;

/**
 * An issue of My Comics, in the grid or the list: its cover and its title. A subclass inflates its
 * layout and then calls {@link #init()}, which finds the views.
 */
public abstract class MyComicsIssueBaseItemView extends CheckedLinearLayout
        implements TaskListener<Bitmap> {
    private String itemType;
    private ImageView thumbnailView;
    private TextView titleView;
    private ComicLibrary library;
    private LibraryIssueSummary issue;
    private ImageLoader imageCache;
    private CollectionThumbnailTask loadTask;

    public MyComicsIssueBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyComicsIssueBaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run after the subclass has inflated its layout into this view, or both lookups find
     * nothing.
     */
    protected void init() {
        thumbnailView = (ImageView) findViewById(R.id.MyComicsIssueItemView_thumbnail);
        titleView = (TextView) findViewById(R.id.MyComicsIssueItemView_title);
    }

    /** Names the kind of cell, such as "mycomics_issue_grid", in the log. */
    protected void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void bind(ComicLibrary library, LibraryIssueSummary issue, ImageLoader imageCache) {
        this.library = library;
        this.issue = issue;
        this.imageCache = imageCache;
        refresh();
    }

    /** Shows the bound issue again: its title, and its cover once loaded. */
    public void refresh() {
        // Before any bind there is no issue, so nothing is shown or loaded.
        if (issue == null) {
            return;
        }
        titleView.setText(issue.getTitle(getResources()));
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        thumbnailView.setImageDrawable(
                ThemeUtil.getThemeDrawable(getContext(), R.attr.defaultSquareLoadingDrawable));
        // The cover is asked for at the sizes the layout params hold, so they are pixel sizes only
        // when the layout sets fixed ones; MATCH_PARENT, for example, would pass as -1.
        int width = thumbnailView.getLayoutParams().width;
        int height = thumbnailView.getLayoutParams().height;
        Logger.logVerbose("MyComicsIssueItemView", itemType + " loads the cover of " + issue.getId());
        loadTask = new CollectionThumbnailTask(getContext(), new ComicFileIssueIdentifier(issue.getId()),
                issue.getCoverUrl(width, height), library, width, height, imageCache, this);
        loadTask.execute();
    }

    @Override
    public void onTaskStarted() {
    }

    @Override
    public void onTaskFinished(Bitmap cover) {
        // A null cover, from a missing or failed image, leaves the loading image in place.
        if (cover != null) {
            thumbnailView.setImageBitmap(cover);
        }
    }
}
