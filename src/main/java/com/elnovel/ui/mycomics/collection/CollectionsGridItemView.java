package com.elnovel.ui.mycomics.collection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.elnovel.comics.R;
import com.elnovel.comics.app.ComicsApp;
import com.android.volley.toolbox.ImageLoader;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryCollectionSummary;
import com.elnovel.library.LibraryIssueSummary;
import com.elnovel.task.TaskListener;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.ui.widget.CheckedLinearLayout;
import com.elnovel.util.ThemeUtil;

/**
 * A grid cell that represents a collection.
 *
 */
public class CollectionsGridItemView extends CheckedLinearLayout {
    
    /**
     * Shared by every instance and fetched once from the application context on first
     * construction; later views reuse it.
     */
    private static ComicsApp appComponent;
    
    ImageView thumbnailView;
    private CXTextView labelView;
    private CXTextView unreadBadgeView;
    private LibraryCollectionSummary collectionSummary;
    private ComicLibrary library;
    
    // Receives the result of the thumbnail load task.
    private TaskListener loadListener = new ThumbnailTaskListener(this);
    
    // A task used to load the data for this view.
    CollectionThumbnailTask loadTask;
    
    public CollectionsGridItemView(Context context) {
        this(context, null);
    }

    public CollectionsGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollectionsGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The cast requires the application context to be a ComicsApp; any other application class
        // throws ClassCastException here.
        if(appComponent == null) {
            ComicsApp app = (ComicsApp) getContext().getApplicationContext();
            appComponent = app;
        }
        
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // The layout must be inflated into this view before the findViewById calls below, which
        // only see its children after inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.grid_item_my_comics_collections, this);
        thumbnailView = (ImageView) findViewById(R.id.CollectionsGridItemView_thumbnail);
        labelView = (CXTextView) findViewById(R.id.CollectionsGridItemView_label);
        unreadBadgeView = (CXTextView) findViewById(R.id.unreadBadge);
    } 
    

    public void hideUnreadBadge() {
        if (collectionSummary != null) {
            // Iterates an always empty list, so the badge is always hidden.
            for (LibraryIssueSummary issue : Lists.<LibraryIssueSummary>newArrayList()) {
            }
            unreadBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds this view to a given collection.
     * 
     * @param library
     *            The library collection that contains the
     *            collection described by summary.
     * @param collectionSummary
     *            The summary of the collection that this view is to represent.
     * @param imageCache
     *              The image cache to use.
     */
    public void bind(ComicLibrary library, LibraryCollectionSummary collectionSummary, ImageLoader imageCache) {
        this.library = library;
        this.collectionSummary = collectionSummary;

        final String label = collectionSummary.getDisplayName();
        labelView.setText(label);

        hideUnreadBadge();
        
        // A recycled cell may still have a load running for its previous collection. That load is
        // cancelled before a new one starts for this binding.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        
        Drawable loadingDrawable =
                ThemeUtil.getThemeDrawable(getContext(), R.attr.defaultSquareLoadingDrawable);
        
        // The loading drawable stays visible until the thumbnail listener receives a result.
        thumbnailView.setImageDrawable(loadingDrawable);
        // The thumbnail is requested at the image view's layout-param width and height, not its
        // measured size. These are therefore known before the first measure pass.
        loadTask = new CollectionThumbnailTask(getContext(), collectionSummary.getIdentifier(),
                collectionSummary.getImageUrl(),
                this.library, thumbnailView.getLayoutParams().width,
                thumbnailView.getLayoutParams().height, imageCache, loadListener);
        
        loadTask.execute();
    }
}
