/*
 * Enumerates the two filter choices, each with a label resource and a string key, and adds an
 * adapter that lists them as text rows. The adapter holds the array from values(). Its getView
 * fills a reused or newly inflated row with the mode's label and picks the text color by platform
 * level and parent type.
 */
package com.elnovel.ui.mybooks;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.ThemeUtil;
import com.elnovel.util.ViewUtil;

public enum FilterMode {

	ALL(R.string.all, "all"),
	DEVICE(R.string.device, "device");

	public final int labelRes;
	public final String key;

	private FilterMode(int labelRes, String key) {
		this.labelRes = labelRes;
		this.key = key;
	}

	public static class FilterModeAdapter extends BaseAdapter {

		private FilterMode[] modes;

		public FilterModeAdapter() {
			// values() returns a new array in declaration order, so position 0 is ALL and position
			// 1 is DEVICE. An index outside 0..1 makes getModeAt throw
			// ArrayIndexOutOfBoundsException.
			modes = FilterMode.values();
		}

		@Override
		public Object getItem(int position) {
			return getModeAt(position);
		}

		@Override
		public int getCount() {
			return modes.length;
		}

		public FilterMode getModeAt(int location) {
			return modes[location];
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
			FilterMode mode = getModeAt(position);
			TextView textView = (TextView)v;
			textView.setText(mode.labelRes);

        	// Below Honeycomb and inside a ListView, the parent also gets the themed
        	// defaultBackground and the text turns white. In every other case the text uses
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
