package com.elnovel.ui.widget.sectionedpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovel.R;

/**
 * The header row of a section of a sectioned page: its title, how many of its items show, a "see
 * all" label while some are hidden and an "add all to cart" button.
 */
public class SectionedPageHeaderItemView extends LinearLayout {
    private final TextView title;
    private final TextView subtitle;
    private final TextView seeAll;
    private final View addAllToCart;

    public SectionedPageHeaderItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_sectioned_page_header, this, true);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        seeAll = (TextView) findViewById(R.id.seeAll);
        addAllToCart = findViewById(R.id.addAllToCart);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    public void setShowSeeAll(boolean show) {
        seeAll.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowAddAllToCart(boolean show) {
        addAllToCart.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAddAllToCartClickListener(OnClickListener listener) {
        addAllToCart.setOnClickListener(listener);
    }

    /** Colours the header's texts as the page's style asks. */
    public void setTextColor(int color) {
        title.setTextColor(color);
        subtitle.setTextColor(color);
        seeAll.setTextColor(color);
    }
}
