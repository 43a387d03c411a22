/*
 * Fetches the purchased title items from the catalog client and groups their ids by upper-cased
 * title. The groups sit in a TreeMap ordered ascending or reversed by sortOrder. Each key maps to
 * a one-element list holding a single list of ids, titled with the key itself.
 */
package com.elnovel.ui.mybooks.tasks;

import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.FilterMode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TitleGroupsTask extends BaseAsyncTask<Void, Void, Map<String, List<SortableList<String, String>>>> {

	protected final SortOrder sortOrder;
	protected final FilterMode filter;
	protected final String query;
	protected final String deviceId;
	protected final CatalogClient client;

	public TitleGroupsTask(SortOrder sortOrder, FilterMode filter, String query, String deviceId,
			CatalogClient client) {
		this.sortOrder = sortOrder;
		this.filter = filter;
		this.query = query;
		this.deviceId = deviceId;
		this.client = client;
	}

	@Override
	protected Map<String, List<SortableList<String, String>>> doInBackground(Void... params) {
		List<SortKeyedItem> items = client.getPurchasedTitleItems(sortOrder, filter, query,
			deviceId);
		Map<String, List<SortableList<String, String>>> groups = groupByTitle(items);
		return groups;
	}

	protected Map<String, List<SortableList<String, String>>> groupByTitle(List<SortKeyedItem> items) {
		Map<String, List<SortableList<String, String>>> groups;
		// In ascending order "#" sorts before any key starting with a letter or digit, because its
		// character code is lower. Descending order puts it after them.
		if (sortOrder == SortOrder.ASCENDING) {
			groups = Maps.newTreeMap();
		} else {
			groups = Maps.newTreeMap(Collections.reverseOrder());
		}
		for (SortKeyedItem item : items) {
			// The key is the whole title in upper case under the default locale. "Batman" and
			// "batman" therefore share the key "BATMAN", and a title made only of digits, such as
			// "300", goes under "#".
			String letter = item.title.toUpperCase();
			if (TextUtils.isDigitsOnly(letter)) {
				letter = "#";
			}
			List<SortableList<String, String>> group = groups.get(letter);
			if (group == null) {
				SortableList<String, String> title = new SortableList<String, String>(letter, letter);
				title.add(item.id);
				groups.put(letter, Lists.<SortableList<String, String>>newArrayList(title));
			} else {
				// Each key holds exactly one list, so later items with that key are appended to
				// the first and only entry.
				SortableList<String, String> title = group.get(0);
				title.add(item.id);
			}
		}
		return groups;
	}
}
