/*
 * A grid cell for one issue: each constructor leads to init, which tags the item type, centres its
 * children in a vertical stack and inflates the issue grid layout before the base class's init
 * runs.
 */
package com.elnovel.ui.mycomics.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elnovel.comics.R;

/**
 * A view that represents an individual issue in the My Comics grid.
 * 
 */
public class MyComicsIssuesGridItemView extends MyComicsIssueBaseItemView {
    
    public MyComicsIssuesGridItemView(Context context) {
        // Passes null attributes to the two-argument constructor, so init runs once through that
        // path.
        this(context, null);
    }

    public MyComicsIssuesGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyComicsIssuesGridItemView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    @Override
    protected void init() {
        setItemType("mycomics_issue_grid");
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as root attaches the layout's children here, ahead of the call
        // to super.init().
        LayoutInflater.from(getContext()).inflate(
                R.layout.grid_item_my_comics_issues, this);
        super.init();
    }
}
