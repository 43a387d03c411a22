/*
 * Loads one series and its purchased issues from the catalog client. It packs the issue ids, in
 * the order the client returns them, into a list keyed by the series id and titled with the
 * series' display name. The id to load is the first execute argument. The result is null when the
 * client returns no summary for that id.
 */
package com.elnovel.ui.mybooks.tasks;

import com.google.common.collect.Lists;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.FilterMode;

import java.util.List;

public class SeriesIssuesTask
		extends BaseAsyncTask<String, Void, SortableList<String, String>> {

	protected final CatalogClient client;
	protected final SortOrder sortOrder;
	protected final FilterMode filter;
	protected final String seriesId;

	public SeriesIssuesTask(FilterMode filter, CatalogClient client,
			SortOrder sortOrder, String seriesId) {
		this.filter = filter;
		this.client = client;
		this.sortOrder = sortOrder;
		this.seriesId = seriesId;
	}

	@Override
	protected SortableList<String, String> doInBackground(String... params) {
		// This local hides the field. The execute argument drives the summary lookup and is the
		// first argument to getPurchasedIssues, while the constructor's seriesId is passed as the
		// last argument.
		final String seriesId = params[0];

		List<String> ids = Lists.newArrayList(new String[]{seriesId});
		List<SeriesSummary> seriesList = client.getSeriesSummaries(ids);
		if (seriesList == null || seriesList.isEmpty()) {
			// No series found, send back nothing
			return null;
		}

		// Only the first summary is used, since the request held a single id.
		final SeriesSummary series = seriesList.get(0);

		List<IssueSummary> children = client.getPurchasedIssues(seriesId, sortOrder,
				filter, this.seriesId);

		List<String> gOrphans = Lists.newArrayListWithCapacity(children.size());
		for (IssueSummary c : children) {
			gOrphans.add(c.getId());
		}

		SortableList<String, String> newGroup = new SortableList<String, String>(
				seriesId, series.getDisplayName(client.getNameFormat()));
		newGroup.addAll(gOrphans);

		return newGroup;
	}

}
