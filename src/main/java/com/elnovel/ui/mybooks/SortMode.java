/*
 * Enumerates the three sort choices, each with a display label resource and a fixed English label
 * string, and adds an adapter that lists them as text rows. The adapter copies the constants into
 * a list once. Its getView writes each mode's localized label into a reused or inflated row and
 * colors it by platform level and parent type.
 */
package com.elnovel.ui.mybooks;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.ThemeUtil;
import com.elnovel.util.ViewUtil;

import java.util.List;

public enum SortMode {

	SERIES(R.string.my_books_sort_mode_series, "Series"),
	PURCHASE_DATE(R.string.purchase_date, "Purchase Date"),
	TITLE(R.string.title, "Title");

	public final int labelRes;
	/**
	 * A fixed string kept beside labelRes. The adapter displays labelRes, never this value.
	 */
	public final String label;

	private SortMode(int labelRes, String label) {
		this.labelRes = labelRes;
		this.label = label;
	}

	public static class SortModeAdapter extends BaseAdapter {

		private final List<SortMode> modes;

		public SortModeAdapter() {
			// Positions follow declaration order: 0 is SERIES, 1 is PURCHASE_DATE and 2 is TITLE.
			// getItemId returns that same position.
			modes = Lists.newArrayList(SortMode.values());
		}

		@Override
		public Object getItem(int position) {
			return getModeAt(position);
		}

		@Override
		public int getCount() {
			return modes.size();
		}

		public SortMode getModeAt(int location) {
			return modes.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				v = inflater.inflate(R.layout.list_item_simple, parent, false);
			}
			SortMode mode = getModeAt(position);
			// list_item_simple must inflate to a CXTextView, or this cast throws.
			CXTextView textView = (CXTextView)v;
			textView.setText(mode.labelRes);

        	// This matches the other mode adapters: below Honeycomb inside a ListView, the parent
        	// gets the themed background and the text turns white. Otherwise the text uses
        	// sort_direction_color.
        	if (!BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB) && parent instanceof ListView) {
        		ViewUtil.setBackgroundCompat(parent, ThemeUtil.getThemeDrawable(
        			parent.getContext(), R.attr.defaultBackground));	
        		textView.setTextColor(parent.getResources().getColor(
					R.color.white));
        	} else {
        		textView.setTextColor(parent.getResources().getColor(
					R.color.sort_direction_color));
        	}
			return v;
		}

	}
}
