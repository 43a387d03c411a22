/*
 * Adapts a list of ComicEntry objects to horizontal cells built in code. setEntries swaps the list
 * and tells the list or gallery to redraw. getView builds a cell with a cover and a title, or
 * reuses one, and fills it from the entry at that position.
 */
package com.elnovel.comics.app;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Comics ({@link ComicEntry}) as rows of a list or cells of a gallery: the cover and the title.
 */
public class ResultsAdapter extends BaseAdapter {

    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * The list starts empty, so getCount is 0 before setEntries is called. setEntries stores the
     * given list itself and needs it to be non-null, since getCount calls size on it.
     */
    private List<ComicEntry> entries = new ArrayList<>();

    public ResultsAdapter(Context context) {
        this.context = context;
        imageLoader = ImageUtil.getImageLoader(context);
    }

    public void setEntries(List<ComicEntry> entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the comic's identifier, so an id follows its comic rather than its
        // position.
        return entries.get(position).getIdentifier();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView can only be a cell this method built earlier, so the cast holds. A new cell
        // is built only when there is none to reuse.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // At density 1.5 the padding is 12 by 6 pixels and the cover is 72 by 108 pixels.
            float density = context.getResources().getDisplayMetrics().density;
            cell = new LinearLayout(context);
            cell.setGravity(Gravity.CENTER_VERTICAL);
            cell.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density),
                    (int) (4 * density));
            cell.addView(new NetworkImageView(context),
                    new LinearLayout.LayoutParams((int) (48 * density), (int) (72 * density)));
            TextView title = new TextView(context);
            title.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            title.setPadding((int) (8 * density), 0, 0, 0);
            cell.addView(title);
        }
        // The children are read by index, 0 for the cover and 1 for the title, in the order they
        // were added. Both are set on every call, so a reused cell keeps nothing from its earlier
        // row.
        ComicEntry entry = entries.get(position);
        ((NetworkImageView) cell.getChildAt(0)).setImageUrl(entry.getCoverUrl(), imageLoader);
        ((TextView) cell.getChildAt(1)).setText(entry.getTitle());
        return cell;
    }
}
