/*
 * Shows a list of book ids under a header view, drawn from one of three sources: a given item
 * group, the download manager's active and pending ids, or a series fetched in the background by
 * GroupLoadTask. The chosen source is kept in fields (items, headerType, seriesId). onCreate
 * restores it from saved state or arguments, and onStart replays it, so show and load calls made
 * while the fragment is stopped only record the request. The active flag and a non-null listView
 * together gate every list update. While the fragment is started, a local broadcast receiver and a
 * download listener keep the shown rows current.
 */
package com.elnovel.ui.mybooks.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.download.DownloadException;
import com.elnovel.download.DownloadStatus;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.download2.BookDownload;
import com.elnovel.download2.DownloadManager;
import com.elnovel.ui.mybooks.BaseMyBooksFragment;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.MyBooksIssuesHeaderView;
import com.elnovel.ui.mybooks.SortMode;
import com.elnovel.ui.mybooks.list.MyBooksGroupsListFragment.HeaderType;
import com.elnovel.ui.mybooks.tasks.SeriesIssuesTask;
import com.elnovel.ui.smartlists.views.BookItemView;
import com.elnovel.ui.smartlists.views.ItemAction;
import com.elnovel.util.DeviceUtils;

import java.util.List;

/**
 * A fragment that shows the issues of an item group, a header type or a series
 * from My Books.
 */
public class MyBooksIssuesListFragment extends BaseMyBooksFragment
{
	/**
	 * The item group being shown; showHeaderType clears it.
	 */
	private SortableList<String, String> items;
	/**
	 * Header type being shown; showHeaderType lists downloads for every value.
	 */
	private HeaderType headerType;
	/**
	 * Series id and, below it, the sort order, source and filter of the last loadSeries call, kept
	 * so onStart and onSaveInstanceState can repeat the load.
	 */
	private String seriesId;
	private SortOrder sortMode;
	private FilterMode source;
	private String filterQuery;
	
	private ListView listView;
	private MyBooksIssuesHeaderView headerView;
	
	/**
	 * Background tasks, dropped by cancelPendingTasks; addTask is also cancelled when a new
	 * download-all starts.
	 */
	private GroupLoadTask loadTask;
	private AddItemsTask addTask;
	
	/**
	 * Book to scroll to on the next populateList, counted without the header row; -1 means the
	 * top, and populateList resets it to -1 after use.
	 */
	private int bookIndex;
	/**
	 * True from onActivityCreated/onStart until onStop; while false, show and load calls only
	 * store their input.
	 */
	private boolean active;
	
	public static MyBooksIssuesListFragment newForItems(
			SortableList<String, String> items, SortMode sortType, SortOrder groups,
			FilterMode source, int bookIndex)
	{
		MyBooksIssuesListFragment fragment = new MyBooksIssuesListFragment();
		
		Bundle args = new Bundle();
		args.putParcelable("itemGroup", items);
		args.putSerializable("sortMode", sortType);
		args.putSerializable("sortDirection", groups);
		args.putSerializable("source", source);
		args.putInt("bookIndex", bookIndex);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * With no group or header in the arguments, onStart shows nothing until a show, load or
	 * setFocus call supplies a source.
	 */
	public static MyBooksIssuesListFragment newForBook(int bookIndex) {
		MyBooksIssuesListFragment fragment = new MyBooksIssuesListFragment();
		
		Bundle args = new Bundle();
		args.putInt("bookIndex", bookIndex);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	public static MyBooksIssuesListFragment newForHeader(HeaderType header) {
		MyBooksIssuesListFragment fragment = new MyBooksIssuesListFragment();

		Bundle args = new Bundle();
		args.putSerializable("headerType", header);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		active = false;
		
		Bundle args = getArguments();
		// Saved state wins over arguments. Only bookIndex and the first of itemGroup, headerType
		// or seriesId (with its sort order, source and filter) found are read back.
		if (savedInstanceState != null) {
			bookIndex = savedInstanceState.getInt("bookIndex");
			if (savedInstanceState.containsKey("itemGroup")) {
				items = savedInstanceState.getParcelable("itemGroup");
			} else if (savedInstanceState.containsKey("headerType")) {
				headerType = (HeaderType) savedInstanceState.getSerializable("headerType");
			} else if (savedInstanceState.containsKey("seriesId")) {
				seriesId = savedInstanceState.getString("seriesId");
				sortMode = (SortOrder) savedInstanceState.getSerializable("sortMode");
				source = (FilterMode) savedInstanceState.getSerializable("source");
				filterQuery = savedInstanceState.getString("filterQuery");
			}
		} else if (args != null) {
			// A missing bookIndex becomes -1, which populateList turns into the top of the list.
			bookIndex = getArguments().getInt("bookIndex", -1);
			if (args.containsKey("headerType")) {
				headerType = (HeaderType) args.getSerializable("headerType");
			} else if (args.containsKey("itemGroup")) {
				items = args.getParcelable("itemGroup");
			}
		}
	}
	
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_my_books_issues_list, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemLongClickListener(BookItemView.getOnItemLongClickListener());
		listView.setOnItemClickListener(BookItemView.getOnItemClickListener());

		headerView = (MyBooksIssuesHeaderView) inflater.inflate(
				R.layout.view_my_books_header, listView, false);
		headerView.setListener(headerListener);
		// The header takes list position 0, so getFocusedBookIndex subtracts one and populateList
		// adds one, and ListView wraps the adapter in a WrapperListAdapter that changeReceiver
		// unwraps.
		listView.addHeaderView(headerView, null, false);
		
		return view;
	}
  
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		active = true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// The receiver and listener registered here are removed in onStop; download callbacks go
		// through MainThreadDispatcher.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				changeReceiver, 
				new IntentFilter("BookItemView.ChangeEvent"));
		ComicsApp app = (ComicsApp) getActivity().getApplication();
		app.getPurchaseManager().getDownloadManager().addListener(
				downloadListener, MainThreadDispatcher.getInstance());
		active = true;
		
		// Rebuilds the menu so that onPrepareOptionsMenu runs with the current headerType.
		getActivity().supportInvalidateOptionsMenu();
		// Replays the first stored source in the order item group, header type, series; after a
		// stop and restart, for example, a series is fetched again.
		if (items != null) {
			showItemGroup(items);
		} else if (headerType != null) {
			showHeaderType(headerType);
		} else if (!TextUtils.isEmpty(seriesId)) {
			loadSeries(seriesId, sortMode, source, filterQuery);
		}
	}
	
	@Override
	public void onStop() {
		// Cleared before tasks are cancelled and listeners removed, so later show and load calls
		// only store their input until the next onStart.
		active = false;
		
		cancelPendingTasks();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(changeReceiver);
		ComicsApp app = (ComicsApp) getActivity().getApplication();
		app.getPurchaseManager().getDownloadManager().removeListener(downloadListener);

		super.onStop();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (items != null) {
			outState.putParcelable("itemGroup", items);
		}
		if (headerType != null) {
			outState.putSerializable("headerType", headerType);
		}
		if (!TextUtils.isEmpty(seriesId)) {
			outState.putString("seriesId", seriesId);
			outState.putSerializable("sortMode", sortMode);
			outState.putSerializable("sortDirection", sortMode);
			outState.putSerializable("source", source);
			outState.putString("filterQuery", filterQuery);
		}
		// Saves the first visible book rather than the pending bookIndex, so a restore returns to
		// the current scroll spot; this is -1 when the header is topmost.
		outState.putInt("bookIndex", getFocusedBookIndex());
	}
	
	@Override
	public void onDetach() {
		getSupportActionBar().setSubtitle(null);
		super.onDetach();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuItem searchItem = menu.findItem(R.id.StoreMenu_search);
		// Shows the search item in every view except downloads; it never hides the item.
		if (searchItem != null && headerType != HeaderType.DOWNLOADS) {
			searchItem.setVisible(true);
		}
	}
	
	@Override
	public String getTitle() {
		return null;
	}
	
	@Override
	public int getFocusedBookIndex() {
		// Position 0 is the header, so first visible position 4 gives book 3 and the header itself
		// gives -1; with no view the result is 0.
		return listView != null ? listView.getFirstVisiblePosition() - 1 : 0;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public void setFocus(String util, int index, SortableList<String, String> list) {
		this.bookIndex = index;
		this.items = list;
	}
	
	private void cancelPendingTasks() {
		if (addTask != null) {
			addTask.cancel(true);
			addTask = null;
		}
		
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	public void loadSeries(
			String seriesId, SortOrder groups, FilterMode source, String filter) 
	{
		// State is stored before the active check, so a call made while stopped is carried out by
		// onStart.
		cancelPendingTasks();
		
		this.seriesId = seriesId;
		this.sortMode = groups;
		this.source = source;
		this.filterQuery = filter;

		if (active && listView != null) {
			// GroupLoadTask shows progress, then hands the fetched list to showItemGroup, which
			// also covers a null or empty result.
			loadTask = new GroupLoadTask(
					groups, source, filter, catalogClient);
			loadTask.execute(seriesId);
		}
	}
	
	public void showItemGroup(SortableList<String, String> items) {
		cancelPendingTasks();
		this.items = items;
		this.headerType = null;

		if (active && listView != null) {
			// A null or empty group shows the no-matching-issues message instead of an empty list.
			if (items == null || items.isEmpty()) {
				showMessage(R.string.purchases_no_matching_issues);
				getSupportActionBar().setSubtitle(null);
			} else {
				populateList(this.items);
				getSupportActionBar().setSubtitle(this.items.getTitle());
			}
		}
	}
	
	public void showHeaderType(HeaderType type) {
		cancelPendingTasks();
		
		this.items = null;
		this.headerType = type;
		
		if (active && listView != null) {
			// DOWNLOADS shares the default branch, so every header type lists download ids, active
			// ones first and then pending ones.
			switch (type) {
			case DOWNLOADS:
			default:
				DownloadManager downloadManager = 
						((ComicsApp) getActivity().getApplication()).getPurchaseManager().getDownloadManager();
				// This local list shadows the items field, which stays null, so onStart replays by
				// header type.
				List<String> items = Lists.newArrayList();
				items.addAll(downloadManager.getActiveIds());
				items.addAll(downloadManager.getPendingIds());
				
				if (items.isEmpty()) {
					showMessage(R.string.purchases_no_downloads);
					getSupportActionBar().setSubtitle(null);
				} else {
					populateList(items);
					getSupportActionBar().setSubtitle(R.string.purchases_item_downloads);
				}
				break;
			}
		}
	}
	
	public SortableList<String, String> getItemGroup() {
		return items;
	}
	
	private void populateList(List<String> items) {
		ComicsApp app = (ComicsApp) getActivity().getApplication();
		headerView.setItems(items, app.getPurchaseManager());
		// The download-all button is hidden only in the downloads view.
		headerView.setShowDownloadAll(headerType != HeaderType.DOWNLOADS);
		
		listView.setAdapter(
				new com.elnovel.ui.mybooks.BooksAdapter(
						items, 
						com.elnovel.ui.mybooks.BooksAdapter.DisplayMode.LIST, 
						"MyBook_list"));
		// Turns the book index into a list position past the header: -1 becomes 0 (the top) and 2
		// becomes 3.
		if (bookIndex < 0) {
			bookIndex = 0;
		} else {
			bookIndex++;
		}
		
		listView.setSelection(bookIndex);
		// Reset so a later repopulation, such as a download-list refresh, starts at the top
		// instead of reusing the old focus.
		bookIndex = -1;
		
		showContent();
	}
	
	private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored until the list is visible and has an adapter.
			if (listView.getVisibility() == View.VISIBLE 
					&& listView.getAdapter() != null) {
				int actionType = intent.getIntExtra("actionType", -1);
				if (actionType == ItemAction.MARK_READ.value 
						|| actionType == ItemAction.MARK_UNREAD.value) {
					// Unwraps the header wrapper; only read and unread changes redraw the rows,
					// and no data is reloaded.
					BaseAdapter adapter = (BaseAdapter) 
							((WrapperListAdapter) listView.getAdapter()).getWrappedAdapter();
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	private final DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
		
		@Override
		public void onStatusChanged(BookDownload download, DownloadStatus status) {
			// In the downloads view, a failed download or an error without a code rebuilds the
			// list from the current active and pending ids.
			if (HeaderType.DOWNLOADS == headerType
					&& DownloadStatus.FAILED == status) {
				showHeaderType(headerType);
			}
		}
		
		@Override
		public void onError(String bookId, DownloadException.ErrorCode code) {
			if (HeaderType.DOWNLOADS == headerType
					&& code == null)
			{
				showHeaderType(headerType);
			}
		}
	};
	
	private final MyBooksIssuesHeaderView.Listener headerListener = 
			new MyBooksIssuesHeaderView.Listener() 
			{
				@Override
				public void onDownloadAll(List<String> items) {
					// A download-all request that is still running is cancelled before the new one
					// starts.
					if (addTask != null) {
						addTask.cancel(true);
					}
					addTask = new AddItemsTask();
					addTask.execute(items);
				}
			};
	
	private class GroupLoadTask extends SeriesIssuesTask {
		
		GroupLoadTask(
				SortOrder groups, FilterMode source, String filter, CatalogClient catalog) 
		{
			super(source, catalog, groups, filter);
		}
		
		@Override
		protected void onPreExecute() {
			showProgress();
		}
		
		@Override
		protected void onPostExecute(SortableList<String, String> list) {
			showItemGroup(list);
		}
	}
	
	private class AddItemsTask extends BaseAsyncTask<List<String>, Void, Void> {

		@Override
		protected Void doInBackground(List<String>... params) {
			List<String> bookIds = params[0];
			FragmentActivity context = getActivity();
			
			// Runs off the main thread and skips the request when the id list is empty or the
			// fragment has no activity.
			if (!bookIds.isEmpty() && context != null) {
				DeviceUtils.requestBookDownloads(context, bookIds, true);
			}
			return null;
		}
	}
}
