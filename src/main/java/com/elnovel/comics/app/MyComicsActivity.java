/*
 * Shows the signed-in user's own comics as a two-section list: a recent-activity gallery above
 * browse-by-category entries. Otherwise it shows a logged-out, progress or single-message view in
 * the same holder. updateViewForUser picks the view from the client's account state and a per-user
 * unlocked count kept in UserSettings. In that count, -1 means syncing or no user, -666 a failed
 * sync, 0 no purchases and a positive number comics to browse. Sync, library, availability and
 * auth callbacks adjust that count or reload a section, and several then call updateViewForUser
 * again.
 */
package com.elnovel.comics.app;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.AccountState;
import com.elnovel.client.ClientListener;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.LibraryListener;
import com.elnovel.library.model.BrowseCategory;
import com.elnovel.library.model.ComicAvailability;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.library.model.ComicsStatusListener;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.list.BrowseItems;
import com.elnovel.ui.list.ItemSection;
import com.elnovel.ui.list.SectionAdapter;
import com.elnovel.ui.list.ViewSection;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.util.Logger;
import com.elnovel.util.ImageUtil;
import com.elnovel.util.ViewUtil;
import com.calderex.comics.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MyComicsActivity extends BaseComicsActivity implements ComicsStatusListener, LibraryListener, ClientListener
{
	/**
	 * The running library search, if any; showBrowseList and searchLibrary both cancel and clear
	 * it before doing anything else, so an older query's task is cancelled before a newer one
	 * starts.
	 */
	SearchTask searchTask;
	
	// Subviews
	ViewGroup browseListHolder;
	private View loggedOutView;

	private View progressMessageLayout;
	private TextView progressMessageText;														
	private TextView singleMessageText;
	
	ListView browseList;

	ImageButton cancelButton;
	ImageButton searchButton;
	EditText searchField;
	ImageButton refreshButton;
	View searchBar;
	
	// Sections
	SectionAdapter sectionAdapter;
	ViewGroup recentActivityHolder;
	TextView noRecentActivityMessage;
	private ProgressBar recentActivityProgress;
	Gallery recentActivityGallery;
	/**
	 * Read by onComicAvailabilityChanged to skip reloading the gallery for a comic it already
	 * holds; while it is null, every availability change reloads the gallery.
	 */
	List<ComicEntry> comicEntries;

	// Background tasks
	private BaseAsyncTask recentActivityTask;
	private BaseAsyncTask browseTask;
	private BroadcastReceiver libraryReceiver;
	
	/**
	 * Backing list of the browse ItemSection; loadBrowseItems clears and refills this same
	 * instance, so the adapter only needs notifyDataSetChanged rather than a new list.
	 */
	final List browseItems = new ArrayList();
		
	/** Local flag set when the activity lifecycle is in the resumed state */
	private boolean resumed;
	
	/**
	 * Comic total from the most recent onLibraryUpdated, used by onSyncComplete for its toast; it
	 * stays 0 until the first update, so no toast shows before one arrives.
	 */
	private int syncedCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflate the content view
		View contentView = inflater.inflate(R.layout.my_comics, null);
		// Each screen state (logged out, progress, single message, browse list) is shown through
		// ViewUtil.showChild on this holder.
		browseListHolder = (ViewGroup) contentView.findViewById(R.id.my_comics_browse_list_holder);

		loggedOutView = (View) contentView.findViewById(R.id.my_comics_logged_out);
		progressMessageLayout = (View) contentView.findViewById(R.id.my_comics_progress_message_layout);
		progressMessageText = (TextView) contentView.findViewById(R.id.my_comics_progress_message_text);
		singleMessageText = (TextView) contentView.findViewById(R.id.my_comics_single_message_text);
		browseList = (ListView) contentView.findViewById(R.id.my_comics_browse_list);

		searchBar = contentView.findViewById(R.id.my_comics_search_bar);
		// Hidden until showBrowseList or searchLibrary shows it; updateViewForUser hides it again
		// whenever the unlocked count is not positive.
		searchBar.setVisibility(View.GONE);

		Button logInButton = (Button) contentView.findViewById(R.id.my_comics_log_in_now_button);
		logInButton.setOnClickListener(new LogInClickListener(this));
		
		cancelButton = (ImageButton) contentView.findViewById(R.id.search_bar_cancel_button);
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		searchButton = (ImageButton) contentView.findViewById(R.id.search_bar_search_button);
		searchButton.setEnabled(false);
		searchButton.setOnClickListener(new SearchClickListener(this));
		
		searchField = (EditText) contentView.findViewById(R.id.search_bar_text_field);
		searchField.setHint(res.getString(R.string.my_comics_search_bar_text_field_hint));
		searchField.addTextChangedListener(new SearchTextWatcher(this));
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchField.setOnKeyListener(new SearchKeyListener(this));
		
		refreshButton = (ImageButton) contentView.findViewById(R.id.my_comics_top_bar_refresh_button);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		View myRecentActivityView = inflater.inflate(R.layout.my_comics_recent_activity, null);
		recentActivityHolder = (ViewGroup) myRecentActivityView.findViewById(R.id.my_comics_recent_activity_holder);
		recentActivityProgress = (ProgressBar)myRecentActivityView.findViewById(R.id.my_comics_recent_activity_progress_indicator); 
		noRecentActivityMessage = (TextView) myRecentActivityView.findViewById(R.id.my_comics_no_recent_activity_message);
		recentActivityGallery = (Gallery) myRecentActivityView.findViewById(R.id.my_comics_recent_activity_gallery);
		recentActivityGallery.setOnItemClickListener(new RecentItemClickListener(this));
		// The gallery section starts on its no-activity message; loadRecentActivity later switches
		// it to the progress indicator.
		ViewUtil.showChild(recentActivityHolder, noRecentActivityMessage);

		// Set up the adapters for the sections
		sectionAdapter = new SectionAdapter(this);
		// Section order is fixed here: recent activity first, then the browse items, both served
		// by the one adapter that showBrowseList sets on browseList.
		sectionAdapter.addSection(res.getString(R.string.my_comics_recent_activity_title), new ViewSection(myRecentActivityView));
		sectionAdapter.addSection(res.getString(R.string.my_comics_browse_list_title), new ItemSection(this, browseItems));

		// Load data
		ComicsApp app = (ComicsApp) getApplication();
		ComicClient session = app.getClient();
		
		ComicLibrary library = app.getLibrary();
		PurchaseManager manager = app.getPurchaseManager();

		session.addListener(this, MainThreadDispatcher.getInstance());
		// The returned receiver is kept so onDestroy can unregister it from LocalBroadcastManager.
		libraryReceiver = LibraryListener.register(this, this);
		manager.addListener((ComicsStatusListener) this, MainThreadDispatcher.getInstance());		
		setContentView(contentView);
		
		// Runs after setContentView so the first chosen state, which may start loaders and attach
		// the adapter, acts on views already in the window.
		updateViewForUser();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Lets onMessage (a failed sign-in) show its dialog only while this activity is in the foreground.
		resumed = true;
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		// Besides hiding any open keyboard now, the window is told to keep it hidden when it gains
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		resumed = false;
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		ComicsApp app = (ComicsApp) getApplication();
		app.getClient().removeListener(this);
		app.getLibrary().removeListener(this);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(libraryReceiver);
		super.onDestroy();
	}

	@Override
	protected void finalize() throws Throwable {
		Logger.log("MyComicsActivity", "finalize()");	
		super.finalize();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return addMenuItems(this, menu, false);
	}
		
	/**
	 * Leaves search mode: cancels the current search, shows the search bar and puts the section
	 * adapter and its click listener back on browseList, since the search task is handed the same
	 * list view. It then rebuilds the browse items before showing the list.
	 */
	final void showBrowseList() {
		// Hide the keyboard if it is open
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	
		// Cancel searching tasks
		if (searchTask != null)
		{
			searchTask.cancel();
			searchTask = null;
		}
		
		searchBar.setVisibility(View.VISIBLE);
		
		// Set up browse list adapter
		browseList.setAdapter(sectionAdapter);
		browseList.setOnItemClickListener(new StoreItemClickListener(this, getResources()));
		
		loadBrowseItems();
		
		ViewUtil.showChild(browseListHolder, browseList);
	}

	/**
	 * Static entry point that shows the searching message first, then starts a LibrarySearchTask
	 * only when the client has a current account; with none, the message stays and searchTask
	 * remains null.
	 */
	static void searchLibrary(MyComicsActivity activity, String query) {
		// Hide the keyboard if it is open
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);

		// Cancel searching tasks
		if (activity.searchTask != null)
		{
			activity.searchTask.cancel();
			activity.searchTask = null;
		}

		activity.searchBar.setVisibility(View.VISIBLE);
		activity.showProgressMessage(R.string.searching_indeterminate);

		ComicsApp app = (ComicsApp) activity.getApplication();
		ComicLibrary library = app.getLibrary();
		ComicClient session = app.getClient();
		Account2 account = session.getCurrentUser();

		if (account != null)
		{
			String accountId = account.getUsername();
			LibraryQuery libraryQuery = new LibraryQuery(query);
			activity.searchTask = new LibrarySearchTask(activity, activity, activity.browseList, library, accountId, libraryQuery, session);
			activity.searchTask.execute();
		}
	}

	/**
	 * Maps account state and unlocked count to a view. For example, LOGGED_IN with a count of 12
	 * loads recent activity and shows the browse list; -1 shows the synchronizing message, -666
	 * the error message, and 0 or any other non-positive value the no-purchases message.
	 * LOGGED_OUT shows the log-in view, LOGGING_IN a progress message, and any other state throws
	 * InternalError.
	 */
	private void updateViewForUser() {
		ComicsApp app = (ComicsApp)getApplication();
		
		ComicClient session = app.getClient();
		AccountState authState = session.getState();
		String userId = session.getUsername();
		UserSettings defaults = app.getCache();
		
		// With no username the count is taken as -1, the same as a sync in progress.
		int syncedComicsCount = (userId != null) ? defaults.getUnlockedCount(userId) : -1;
		Logger.log(getClass().getSimpleName(),
				"updateViewForUser() unlockedCount="+syncedComicsCount+" state="+authState);
		
		// Applied before the state check, so the search bar is hidden whatever the auth state
		// whenever no comics are counted.
		if (syncedComicsCount <= 0) {
			searchBar.setVisibility(View.GONE);
		}
		
		if (authState == AccountState.LOGGED_OUT) {
			ViewUtil.showChild(browseListHolder, loggedOutView);
		} else if (authState == AccountState.LOGGING_IN) {
			showProgressMessage(R.string.my_comics_logging_in_message);
		} else if (authState == AccountState.LOGGED_IN) {
			if (syncedComicsCount > 0) {
				loadRecentActivity();
				showBrowseList();
			} else if (syncedComicsCount == -1) {
				showProgressMessage(R.string.my_comics_synchronizing_message);
			} else if (syncedComicsCount == -666) {
				// -666 marks a failed sync
				showSingleMessage(R.string.my_comics_error_message);
			} else {	
				showSingleMessage(R.string.my_comics_no_purchases_message);
			}
		} else {
			throw new InternalError("Unknown auth state");
		}
	}
	
	/** Load the recently read comics that are available for reading. */
	private void loadRecentActivity() {
		// Cancel old loaders
		if (recentActivityTask != null) {
			// A loader from an earlier call is cancelled before a new gallery adapter replaces the
			// old one.
			recentActivityTask.cancel(true);
		}
		
		ComicsApp app = (ComicsApp)getApplication();
		ComicLibrary library = app.getLibrary();
		ImageLoader imageCache = ImageUtil.getImageLoader(app);
		
		recentActivityGallery.setSelection(-1);
		// A fresh ResultsAdapter each time discards the previous gallery items; the selection is
		// cleared first.
		recentActivityGallery.setAdapter(new ResultsAdapter(this));

		// Progress shows before the loader starts; with no current account no loader runs and the
		// indicator stays.
		ViewUtil.showChild(recentActivityHolder, recentActivityProgress);
		
		// Start our loader;
		Account2 account = app.getClient().getCurrentUser();

		// Only load when there is a current account
		if (account != null)
		{
			recentActivityTask = new RecentActivityLoader(this, library, account, this, imageCache);
			recentActivityTask.execute();
		}
	}

	/**
	 * Cancels any previous loader, rebuilds the browse entries for the current user and notifies
	 * the adapter before BrowseLoader runs, so the list reflects the fresh entries while the
	 * loader works.
	 */
	private void loadBrowseItems() {
		// Cancel old loaders
		if (browseTask != null) {
			browseTask.cancel(true);
			browseTask = null;
		}
		
		ComicsApp app = (ComicsApp)getApplication();		
		ComicLibrary library = app.getLibrary();
		Resources res = getResources();
		
		String userId = app.getClient().getUsername();
		
		// Series and creators are always shown; publishers only when configured.
		browseItems.clear();
		browseItems.add(BrowseItems.create(userId, BrowseCategory.SERIES, library, res));
		browseItems.add(BrowseItems.create(userId, BrowseCategory.CREATORS, library, res));

		if (res.getBoolean(R.bool.app_config_show_browse_by_publisher)) {
			browseItems.add(BrowseItems.create(userId, BrowseCategory.PUBLISHERS, library, res));			
		}

		sectionAdapter.notifyDataSetChanged();

		browseTask = new BrowseLoader(this, library, userId, res);
		browseTask.execute();
	}
	
	/** {@inheritDoc} */
	@Override
	public final void onSyncStarted(String userId) {
		ComicsApp app = (ComicsApp) getApplication();
		UserSettings defaults = app.getCache();
		int unlockedCount = defaults.getUnlockedCount(userId);
		if (unlockedCount <= 0) {
			defaults.setUnlockedCount(userId, -1);
		}

		updateViewForUser();
	}

	/** {@inheritDoc} */
	@Override
	public final void onProgress(int page, int total) {
		// Do nothing
	}

	/** {@inheritDoc} */
	@Override
	public final void onSyncComplete(String userId) {
		// Re-enabled when a sync finishes; the toast appears only when the last library update
		// reported more than zero comics.
		refreshButton.setEnabled(true);
		
		if (syncedCount > 0)
			Toast.makeText(getApplicationContext(), "Library synced.\nTotal Comics: "
							+ syncedCount, Toast.LENGTH_SHORT).show();
	}

	/** {@inheritDoc} */
	@Override
	public final void onLibraryUpdated(String userId, Set updatedSeries,
			int totalComics) {
		// Remember the total for the sync-complete message
		syncedCount = totalComics;

		ComicsApp app = (ComicsApp) getApplication();
		UserSettings defaults = app.getCache();

		// The new count is stored and the view refreshed unless the user already has a positive
		// count and the browse list is on screen. A negative total is stored as -666 so
		// updateViewForUser shows the error message. For example, for a logged-in user a stored 0
		// with totalComics 8 stores 8 and switches to the browse list, while a stored 5 with the
		// list visible leaves everything as is.
		if (!(defaults.getUnlockedCount(userId) > 0
				&& browseList.getVisibility() == View.VISIBLE)) {
			defaults.setUnlockedCount(userId,
					totalComics < 0 ? -666 : totalComics);
			updateViewForUser();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onLibraryChanged() {
		// A library change only rebuilds the browse entries; the gallery is left as it is.
		loadBrowseItems();
	}

	/** {@inheritDoc} */
	@Override
	public final void onAuthStateChanged(AccountState authState) {
		updateViewForUser();
	}

	/** {@inheritDoc} */
	@Override
	public final void onMessage(String message) {
		// The message text itself is not shown; the dialog always uses the fixed login-failed
		// string.
		if (resumed) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.account_login_failed)
					.setNegativeButton(R.string.dismiss, null).show();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onComicAvailabilityChanged(int comicId, ComicAvailability availability) {
		ComicsApp app = (ComicsApp) getApplication();
		ComicClient session = app.getClient();
		AccountState authState = session.getState();
		
		// Logged-out users only get the log-in view. Otherwise the gallery reload is skipped when
		// the comic is already in comicEntries and its new availability is anything but
		// AVAILABLE_FOR_PURCHASE. For example, comic 42 already in the gallery changing to another
		// state is not reloaded, while the same comic becoming purchasable is.
		if (authState == AccountState.LOGGED_OUT) {
			ViewUtil.showChild(browseListHolder, loggedOutView);
		} else {
			boolean reloadRecentActivity = true;
			
			if (comicEntries != null && availability != ComicAvailability.AVAILABLE_FOR_PURCHASE) {
				for (int i = 0; i < comicEntries.size(); i++) {
					if (comicId == comicEntries.get(i).getIdentifier()) {
						reloadRecentActivity = false;
						break;
					}
				}
			}
			
			if (reloadRecentActivity) {
				loadRecentActivity();
			}
			// When the browse list is showing, only its items reload; otherwise showBrowseList
			// switches to browse mode, which loads them too.
			if (browseList.getVisibility() == View.VISIBLE) {
				loadBrowseItems();
			} else {
				showBrowseList();
			}
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public final void onComicAvailabilityChanged(int comicId, ComicAvailability availability, int progress) {
		// Do nothing
	}

	private void showProgressMessage(int stringId) {
		progressMessageText.setText(stringId);
		ViewUtil.showChild(browseListHolder, progressMessageLayout);
	}

	/**
	 * Static, so code holding only the activity can put the no-results message into the holder.
	 */
	static void showNoSearchResults(MyComicsActivity activity) {
		activity.showSingleMessage(R.string.no_search_results_message);
	}

	private void showSingleMessage(int stringId) {
		singleMessageText.setText(stringId);
		ViewUtil.showChild(browseListHolder, singleMessageText);
	}
}
