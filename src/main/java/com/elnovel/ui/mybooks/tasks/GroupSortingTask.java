/*
 * Turns grouped lists into one map ready for display, chosen by sort mode. PURCHASE_DATE keeps
 * every inner list under its own key in the input's order. Other modes merge each group's lists
 * into one list per group key and order the keys ascending or descending by sortOrder. A null
 * input gives an empty map.
 */
package com.elnovel.ui.mybooks.tasks;

import com.google.common.collect.Maps;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.SortMode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GroupSortingTask
	extends BaseAsyncTask<Void, Void, Map<String, SortableList<String, String>>>{

	private final Map<String, List<SortableList<String, String>>> groups;

	protected final SortMode sortMode;
	protected final SortOrder sortOrder;

	public GroupSortingTask(Map<String, List<SortableList<String, String>>> groups, SortMode sortMode,
			SortOrder sortOrder) {
		this.groups = groups;
		this.sortMode = sortMode;
		this.sortOrder = sortOrder;
	}

	@Override
	protected Map<String, SortableList<String, String>> doInBackground(
			Void... params) {
		Map<String, SortableList<String, String>> sorted;
		if (groups != null) {

			// Here sortOrder is not consulted, so any ordering must already be present in the
			// input map and its lists.
			if (sortMode == SortMode.PURCHASE_DATE) {
				// Handle as a special case of the group sort
				//
				sorted = Maps.newLinkedHashMap();
				for (String periodKey : groups.keySet()) {
					List<SortableList<String, String>> periods = groups.get(periodKey);
					for (SortableList<String, String> period : periods) {
						sorted.put(period.getKey(), period);
					}
				}
			} else {

				// Select the appropriate sorting scheme for the sections,
				// either ascending, or descending.
				//
				if (sortOrder == SortOrder.ASCENDING) {
					sorted = Maps.newTreeMap();
				} else {
					// This reverses the keys' natural order: with groups "A" and "B", "B" comes
					// first.
					sorted = Maps.newTreeMap(Collections.reverseOrder());
				}

				for (String key : groups.keySet()) {
					SortableList<String, String> section = mergeSection(key, groups.get(key));
					sorted.put(key, section);
				}
			}
		} else {
			// No groups, return an empty map.
			//
			sorted = Maps.newHashMap();
		}

		return sorted;
	}

	/**
	 * Builds one list whose key and title are both the group key, then calls addAll once per inner
	 * list in turn. For example, group "B" holding [l1, l2] gets addAll(l1) and then addAll(l2).
	 */
	private SortableList<String, String> mergeSection(String key,
			List<SortableList<String, String>> groups) {

		SortableList<String, String> section = new SortableList<String, String>(key,
				key);

		for (SortableList<String, String> grp : groups) {
			section.addAll(grp);
		}

		return section;
	}

}
