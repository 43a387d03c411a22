/*
 * Fetches the purchased series summaries from the catalog client and groups them by each summary's
 * index key. Every series becomes one list of its issue ids, keyed by series id and titled by its
 * display name. The lists are collected under their index key in a TreeMap ordered by sortOrder.
 * Index keys made only of digits share the group "0".
 */
package com.elnovel.ui.mybooks.tasks;

import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.FilterMode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class PurchasedSeriesGroupsTask extends
		BaseAsyncTask<Void, Void, Map<String, List<SortableList<String, String>>>> {

	protected final SortOrder sortOrder;
	protected final FilterMode filter;
	protected final String query;
	protected final CatalogClient client;

	public PurchasedSeriesGroupsTask(SortOrder sortOrder,
			FilterMode filter, String query, CatalogClient client) {
		this.sortOrder = sortOrder;
		this.filter = filter;
		this.query = query;
		this.client = client;
	}

	@Override
	protected Map<String, List<SortableList<String, String>>> doInBackground(Void... params) {
		List<PurchasedSeriesSummary> response = client
				.getPurchasedSeries(sortOrder, filter, query);

		Map<String, List<SortableList<String, String>>> groups = groupBySeries(response, sortOrder);
		return groups;
	}

	private Map<String, List<SortableList<String, String>>> groupBySeries(
			List<PurchasedSeriesSummary> response, SortOrder sortOrder) {

		Map<String, List<SortableList<String, String>>> groups;

		// A null response yields the map from Maps.newTreeMap() with nothing added.
		if (response == null) {
			// The map is empty, so its ordering has no effect and sortOrder is not checked.
			groups = Maps.newTreeMap();
		} else {
			if (sortOrder == SortOrder.ASCENDING) {
				groups = Maps.newTreeMap();
			} else {
				groups = Maps.newTreeMap(Collections.reverseOrder());
			}

			for (PurchasedSeriesSummary series : response) {
				// With ascending order, index keys "B", "7", "12" and "A" give groups "0" (holding
				// series 7 and 12), "A" and "B". Descending order gives "B", "A", "0".
				String key = series.getIndexKey();
				// Numeric keys are grouped under "0"
				if (TextUtils.isDigitsOnly(key)) {
					key = "0";
				}
				// The title uses the display name in the client's name format.
				SortableList<String, String> gSeries = new SortableList<String, String>(
						series.getId(), series.getDisplayName(client.getNameFormat()));
				gSeries.addAll(series.getIssueIds());

				List<SortableList<String, String>> gIssues = groups.get(key);
				// Series that share an index key are appended in the order the client returned
				// them.
				if (gIssues == null) {
					groups.put(key, Lists.<SortableList<String, String>>newArrayList(gSeries));
				} else {
					gIssues.add(gSeries);
				}
			}
		}
		return groups;
	}
}
