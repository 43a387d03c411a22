/*
 * Sets itself up as a horizontal, vertically centred row, inflates the list item layout into
 * itself and only then lets the base class find the cover and title views.
 */
package com.elnovel.ui.mycomics.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elnovel.comics.R;

/** A view that represents an individual issue in the My Comics list. */
public class MyComicsIssuesListItemView extends MyComicsIssueBaseItemView {

    public MyComicsIssuesListItemView(Context context) {
        this(context, null);
    }

    public MyComicsIssuesListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void init() {
        setItemType("mycomics_issue_list");
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this view as the root adds the layout's views as children of this row.
        LayoutInflater.from(getContext()).inflate(R.layout.list_item_my_comics_issues, this);
        super.init();
    }
}
