/*
 * Builds each row in code as a horizontal layout holding a picture view and a title text, reuses a
 * recycled row when one is given, and fills it from the BrowseItems at that position. The list is
 * read in place, so rows later added to it appear once the adapter is notified.
 */
package com.elnovel.ui.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * The rows of a browse list ({@link BrowseItems}): each row's title, with the count of what it
 * lists once known, and, given an image loader, its picture.
 */
public class ItemSection extends BaseAdapter {

    private final Context context;
    private final List items;
    private final ImageLoader imageLoader;

    public ItemSection(Context context, List items) {
        this(context, items, null);
    }

    public ItemSection(Context context, List items, ImageLoader imageLoader) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        // A new row is built only when there is none to reuse; its children are always the picture
        // first and the text second, which the lookups below rely on.
        if (row == null) {
            // Sizes are in dp scaled by density: at density 2.0 a row is at least 96 px tall and
            // the picture 64 by 96 px.
            float density = context.getResources().getDisplayMetrics().density;
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight((int) (48 * density));
            row.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
            NetworkImageView image = new NetworkImageView(context);
            row.addView(image,
                    new LinearLayout.LayoutParams((int) (32 * density), (int) (48 * density)));
            TextView text = new TextView(context);
            text.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            text.setPadding((int) (8 * density), 0, 0, 0);
            row.addView(text);
        }
        // A counted row shows its count, so a title "Series" with count 12 reads "Series (12)",
        // while count -1 shows the title alone.
        BrowseItems item = (BrowseItems) items.get(position);
        NetworkImageView image = (NetworkImageView) row.getChildAt(0);
        // Visibility is set on every bind because a reused row may have shown a picture; GONE lets
        // the text move to the row's start.
        boolean pictured = imageLoader != null && item.imageUrl != null;
        image.setVisibility(pictured ? View.VISIBLE : View.GONE);
        if (pictured) {
            image.setImageUrl(item.imageUrl, imageLoader);
        }
        ((TextView) row.getChildAt(1)).setText(
                item.getCount() >= 0 ? item.title + " (" + item.getCount() + ")" : item.title);
        return row;
    }
}
