/*
 * Flattens several child adapters into one list in which each child's rows follow a header row
 * holding its title. getItem, getItemViewType and getView find their row the same way: they walk
 * the sections in the order they were added, subtracting each section's header and rows until the
 * position falls inside one. Each added section gets an observer that notifies this adapter again,
 * so any change in a child refreshes the combined list.
 */
package com.elnovel.ui.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of titled sections: each section's header, then its rows, in the order they were added.
 * A change in a section shows at once.
 */
public class SectionAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Parallel to sections: the title at index i belongs to the section at index i.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Adapter> sections = new ArrayList<>();

    public SectionAdapter(Context context) {
        this.context = context;
    }

    public void addSection(String title, Adapter section) {
        titles.add(title);
        sections.add(section);
        section.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Passes a change in the child on to whatever observes the combined adapter, such
                // as a ListView.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter section : sections) {
            // Each section counts its header plus its rows; sections of 2 and 0 rows give 3 + 1 =
            // 4.
            count += 1 + section.getCount();
        }
        return count;
    }

    /** The section's title for a header, else the section's row. */
    @Override
    public Object getItem(int position) {
        for (int i = 0; i < sections.size(); i++) {
            // With sections of 2 and 3 rows, position 4 is not 0 and is past 2, so it drops by 3
            // to 1; in section 1, 1 <= 3 gives that section's row 0.
            if (position == 0) {
                return titles.get(i);
            } else if (position <= sections.get(i).getCount()) {
                return sections.get(i).getItem(position - 1);
            }
            position -= 1 + sections.get(i).getCount();
        }
        // A position at or past getCount() matches no section.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Headers use type 0 and section i uses 1 + i, so the count must cover at least
        // sections.size() + 1 types.
        return 2 + sections.size();
    }

    /** Headers are one type; each section's rows another. */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            if (position == 0) {
                return 0;
            } else if (position <= sections.get(i).getCount()) {
                return 1 + i;
            }
            position -= 1 + sections.get(i).getCount();
        }
        // Out-of-range positions get IGNORE_ITEM_VIEW_TYPE, which is negative.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers (type 0) and out-of-range positions cannot be clicked; every section row can.
        return getItemViewType(position) > 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < sections.size(); i++) {
            if (position == 0) {
                // All headers share type 0, so a recycled view here is one this method built as a
                // header.
                TextView header = (TextView) convertView;
                if (header == null) {
                    header = new TextView(context);
                    int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                    header.setPadding(padding, padding, padding, padding);
                    header.setTextAppearance(context, android.R.style.TextAppearance_Small);
                    header.setTextColor(
                            context.getResources().getColor(R.color.store_header_text));
                }
                header.setText(titles.get(i));
                return header;
            } else if (position <= sections.get(i).getCount()) {
                // The child sees its own position, with the header removed, and a convertView
                // recycled from rows of the same type 1 + i.
                return sections.get(i).getView(position - 1, convertView, parent);
            }
            position -= 1 + sections.get(i).getCount();
        }
        return null;
    }
}
