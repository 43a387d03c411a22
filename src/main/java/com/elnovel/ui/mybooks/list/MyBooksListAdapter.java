/*
 * Adapts a map of section names to groups of book ids for a grouped list: each group becomes a row
 * with its title, book count and artwork, and the adapter answers SectionIndexer lookups. Row
 * artwork is fetched in the background, as a series cover by group id in SERIES mode and otherwise
 * as stacked thumbnails of up to five books. These tasks live in the row's view holder and are
 * cancelled when the row is reused. SectionIndexHelper flattens the same map into section markers
 * and group ids, and updateData replaces mode, index and data together.
 */
package com.elnovel.ui.mybooks.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.list.GroupedListAdapter;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.SortMode;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.ui.widget.SmartCoverNetworkImageView;
import com.elnovel.ui.widget.StackedIssueThumbnailsView;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implements a grouped list adapter which supports SectionIndexer. Populates
 * list headers.
 *
 */
public class MyBooksListAdapter extends GroupedListAdapter
	implements SectionIndexer 
{
	/**
	 * Can be changed by updateData; it decides both the header label rule and which artwork a row
	 * loads.
	 */
	private SortMode viewMode;
	/**
	 * Read from the tasks' doInBackground to fetch summaries.
	 */
	private final CatalogClient catalog;
	
	private SectionIndexHelper sectionIndex;

	@Override
	protected View getItemView(Object item, View convertView, ViewGroup parent) {
		return populateView((SortableList) item, convertView, parent);
	}

	MyBooksListAdapter(Map<String, ? extends Collection<SortableList<String, String>>> items,
			SortMode viewMode, CatalogClient catalog) {
		super(items);
		
		this.viewMode = viewMode;
		this.catalog = catalog;
		this.sectionIndex = new SectionIndexHelper(items);
	}
	
	@Override
	protected View getHeaderView(SortableList item, View convertView, ViewGroup parent) {
		CXTextView view = (CXTextView) super.getHeaderView(item, convertView, parent);

		// In SERIES mode, a section whose title is all digits is labelled "#".
		if (viewMode == SortMode.SERIES && TextUtils.isDigitsOnly(item.getTitle())) {
			view.setText("#");
		}
		return view;
	}

	protected View populateView(SortableList<String, String> item, View convertView, ViewGroup container) {
		ItemViewHolder holder;
		// A recycled ViewGroup row carries the holder set as its tag by the inflate branch below.
		if (convertView != null && convertView instanceof ViewGroup) {
			holder = (ItemViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = LayoutInflater.from(container.getContext());
			convertView = inflater.inflate(R.layout.list_item_my_books_group, container, false);

			holder = new ItemViewHolder();
			holder.coverImage = (SmartCoverNetworkImageView) convertView.findViewById(R.id.thumbnail);
			holder.thumbnails = (StackedIssueThumbnailsView) convertView.findViewById(R.id.stackedThumbnails);
			holder.title = (CXTextView) convertView.findViewById(R.id.title);
			holder.subtitle = (CXTextView) convertView.findViewById(R.id.subtitle);
			
			convertView.setTag(holder);
		}

		holder.title.setText(item.getTitle());
		// Count text comes from plurals, so a group of 3 ids gets the quantity string for 3; an
		// empty group clears the subtitle.
		if (item.size() > 0) {
			String description = container.getResources().getQuantityString(
					R.plurals.n_books, item.size(), item.size());
			holder.subtitle.setText(description);
		} else {
			holder.subtitle.setText(null);
		}
		
		// Work started for the row's previous group is cancelled before work for this group
		// starts.
		if (holder.seriesTask != null) {
			holder.seriesTask.cancel(true);
		}
		if (holder.thumbnailsTask != null) {
			holder.thumbnailsTask.cancel(true);
		}

		if (viewMode == SortMode.SERIES) {
			holder.coverImage.setVisibility(View.VISIBLE);
			holder.thumbnails.setVisibility(View.GONE);

			// The group id is used as the series id.
			holder.seriesTask = new SeriesCoverLoadTask(holder.coverImage);
			holder.seriesTask.execute(item.getId());
		} else {
			holder.coverImage.setVisibility(View.GONE);
			holder.thumbnails.setVisibility(View.VISIBLE);

			holder.thumbnailsTask = new ThumbnailsLoadTask(holder.thumbnails);
			// Every id in the group is passed, and ThumbnailsLoadTask requests only the first
			// five.
			holder.thumbnailsTask.execute(item.toArray(new String[item.size()]));
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sectionIndex.getSections();
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionIndex.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionIndex.getSectionForPosition(position);
	}
	
	/**
	 * Returns null for a position outside the flattened entries.
	 */
	String sectionName(int position) {
		return sectionIndex.getSectionItem(position);
	}
	
	/**
	 * Matches whole entries, so a section is found only as "section " plus its key and a group
	 * only by its id; the result is -1 if the name is absent.
	 */
	int sectionPosition(String section) {
		return sectionIndex.indexOfSection(section);
	}
	
	/**
	 * Mode and section index are replaced before setItems, so the index matches the new map from
	 * the start.
	 */
	void updateData(Map<String, List<SortableList<String, String>>> items, SortMode sortType) {
		this.viewMode = sortType;
		this.sectionIndex = new SectionIndexHelper(items);
		setItems(items);
	}

	private class ItemViewHolder {
		
		SmartCoverNetworkImageView coverImage;
		StackedIssueThumbnailsView thumbnails;
		CXTextView title;
		CXTextView subtitle;
		
		SeriesCoverLoadTask seriesTask;
		ThumbnailsLoadTask thumbnailsTask;
	}
	
	private class SeriesCoverLoadTask extends BaseAsyncTask<String, Void, SeriesSummary> {

		/**
		 * Held weakly, so a pending fetch does not keep a discarded cover view alive.
		 */
		private WeakReference<SmartCoverNetworkImageView> coverRef;
		
		private SeriesCoverLoadTask(SmartCoverNetworkImageView cover) {
			this.coverRef = new WeakReference<>(cover);
		}
		
		@Override
		protected SeriesSummary doInBackground(String... params) {
			String seriesId = params[0];
			List<SeriesSummary> series = catalog.getSeriesSummaries(Lists.newArrayList(seriesId));
			// Only the first summary is used; a null or empty reply leaves the cover unchanged.
			return series != null && !series.isEmpty() ? series.get(0) : null;
		}
		
		@Override
		protected void onPostExecute(SeriesSummary result) {
			super.onPostExecute(result);
			if (result != null) {
				SmartCoverNetworkImageView cover = coverRef.get();
				if (cover != null) {
					cover.setCover(result.getImage(), result.getTitle());
				}
			}
		}
	}
	
	private class ThumbnailsLoadTask extends BaseAsyncTask<String, Void, List<IssueSummary>> {

		private WeakReference<StackedIssueThumbnailsView> thumbnailsRef;
		
		ThumbnailsLoadTask(StackedIssueThumbnailsView thumbnails) {
			this.thumbnailsRef = new WeakReference<>(thumbnails);
		}
		
		@Override
		protected List<IssueSummary> doInBackground(String... params) {
			// Only the first five books are requested for the stacked thumbnails.
			List<List<String>> chunks = Lists.partition(
					Lists.newArrayList(params), 5);
			// With no ids there are no chunks, and an empty list is returned without a catalog
			// call; 12 ids split into 5, 5 and 2, and only the first 5 are fetched.
			if (chunks.isEmpty()) {
				return Lists.newArrayList();
			}
			List<String> chunk = chunks.get(0);
			return catalog.getIssueSummaries(chunk);
		}
		
		@Override
		protected void onPostExecute(List<IssueSummary> result) {
			super.onPostExecute(result);
			
			StackedIssueThumbnailsView thumbnails = thumbnailsRef.get();
			// Results are applied only while the thumbnails view is still reachable.
			if (thumbnails != null) {
				thumbnails.setIssues(result);
			}
		}
	}
	
	private static class SectionIndexHelper 
		extends GroupedListAdapter.SectionIndex<SortableList<String, String>>
	{
		/**
		 * Flat list in map iteration order, holding for each key a "section <key>" marker followed
		 * by that section's group ids; {A:[s1,s2], B:[s3]} gives [section A, s1, s2, section B,
		 * s3], with section B at index 3.
		 */
		private final List<String> entries;

		SectionIndexHelper(Map<String, ? extends Collection<SortableList<String, String>>> items) {
			super(items);
			entries = Lists.newArrayList();

			for(Map.Entry<String, ? extends Collection<SortableList<String, String>>> entry : items.entrySet()) {
				entries.add("section " + entry.getKey());
				for(SortableList<String, String> series : entry.getValue()) {
					entries.add(series.getId());
				}
			}
		}
		
		String getSectionItem(int position) {
			return position >= 0 && position < entries.size() ? entries.get(position) : null;
		}
		
		int indexOfSection(String section) {
			return entries.indexOf(section);
		}
	}
}
