/*
 * Enumerates three display modes, each carrying an icon resource, a label resource and a string
 * key, and adds an adapter that shows them as rows. The adapter copies the constants into a list
 * when it is built. Its getView reuses or inflates a simple text row, sets the mode's icon as the
 * row's left drawable, and styles the row by platform level and parent type.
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

public enum DisplayMode {

	GRID(R.drawable.ic_menu_light_grid, R.string.my_books_display_mode_grid, "grid"),
	LIST(R.drawable.ic_menu_light_list, R.string.my_books_display_mode_list, "list"),
	COVERVIEW(R.drawable.ic_menu_light_coverview, R.string.my_books_display_mode_coverview, "coverview");

	public final int iconRes;
	public final int labelRes;
	public final String key;

	private DisplayMode(int iconRes, int labelRes, String key) {
		this.iconRes = iconRes;
		this.labelRes = labelRes;
		this.key = key;
	}

	public static class DisplayModeAdapter extends BaseAdapter {

		private final List<DisplayMode> modes;

		public DisplayModeAdapter() {
			// values() returns the constants in declaration order, so position equals ordinal:
			// position 2 gives COVERVIEW, and getCount returns 3.
			modes = Lists.newArrayList(DisplayMode.values());
		}

		@Override
		public Object getItem(int position) {
			return getModeAt(position);
		}

		@Override
		public int getCount() {
			return modes.size();
		}

		public DisplayMode getModeAt(int location) {
			return modes.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused when one is offered. Otherwise the row is inflated with
			// attachToRoot false, so the parent adapter view, not the inflater, adds it to parent.
			if (v == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				v = inflater.inflate(R.layout.list_item_simple, parent, false);
			}
			DisplayMode mode = getModeAt(position);
			// The root of list_item_simple must be a CXTextView, or this cast throws
			// ClassCastException.
			CXTextView textView = (CXTextView)v;
			textView.setCompoundDrawablesWithIntrinsicBounds(mode.iconRes, 0, 0, 0);

        	// Only below Honeycomb and inside a ListView does the parent get the themed
        	// defaultBackground and the row get white text and its label. Elsewhere only the icon
        	// and sort_direction_color are applied.
        	if (!BuildUtil.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB) && parent instanceof ListView) {
        		ViewUtil.setBackgroundCompat(
					parent, ThemeUtil.getThemeDrawable(parent.getContext(),
					R.attr.defaultBackground));
        		textView.setTextColor(parent.getResources().getColor(
					R.color.white));
        		textView.setText(mode.labelRes);
        	} else {
        		textView.setTextColor(parent.getResources().getColor(R.color.sort_direction_color));
        	}

			return v;
		}
	}
}
