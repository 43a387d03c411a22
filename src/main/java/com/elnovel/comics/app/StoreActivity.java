/*
 * Store front offering browse-by-category entries and a text search over the library for the
 * current user. Both appear inside one holder that displays the browse list, a progress message or
 * a single message. onCreate builds the category list, hands the same list to the section adapter
 * and to a StoreLoader, and shows the browse list. Searches go through runSearch, which, like
 * showBrowse, hides the keyboard and cancels any running search task first. A "Discover_search"
 * intent extra starts a search right after setup.
 */
package com.elnovel.comics.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.BrowseCategory;
import com.elnovel.ui.list.BrowseItems;
import com.elnovel.ui.list.ItemSection;
import com.elnovel.ui.list.SectionAdapter;
import com.elnovel.util.Logger;
import com.elnovel.util.ViewUtil;
import com.calderex.comics.R;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseComicsActivity 
{
	/**
	 * The running search, cancelled and cleared by showBrowse and runSearch before either changes
	 * the list.
	 */
	private SearchTask searchTask;
	
	// Top-level subviews
	private ViewGroup browseListHolder;
	
	private View progressMessageLayout;
	private TextView progressMessageText;

	View singleMessageLayout;
	TextView singleMessageText;
	
	// Items
	ListView browseList;
	SectionAdapter sectionAdapter;
	
	// Search bar
	ImageButton cancelButton;
	ImageButton searchButton;
	EditText searchField;
	
	@Override
	public void onCreate(Bundle icicle) {
		// Do common initialization
		super.onCreate(icicle);
        
		Resources res = getResources();
		
		// Inflate the content view
        View contentView = LayoutInflater.from(this).inflate(R.layout.store, null);
        browseListHolder = (ViewGroup) contentView.findViewById(R.id.store_browse_list_holder);
        
    	progressMessageLayout = (View) contentView.findViewById(R.id.store_progress_message_layout);
		progressMessageText = (TextView) contentView.findViewById(R.id.store_progress_message_text);
		
        singleMessageLayout = (View) contentView.findViewById(R.id.store_single_message_layout);
        singleMessageText = (TextView) contentView.findViewById(R.id.store_single_message_text);
        
        browseList = (ListView) contentView.findViewById(R.id.store_browse_list);
        
        // Configure the search bar
		cancelButton = (ImageButton) contentView.findViewById(R.id.search_bar_cancel_button);
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new StoreCancelListener(this));
		
		searchButton = (ImageButton) contentView.findViewById(R.id.search_bar_search_button);
		searchButton.setEnabled(false);
		searchButton.setOnClickListener(new StoreSearchListener(this));
		
		searchField = (EditText) contentView.findViewById(R.id.search_bar_text_field);
		searchField.setHint(res.getString(R.string.store_search_bar_text_field_hint));
		searchField.addTextChangedListener(new StoreTextWatcher(this));
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchField.setOnKeyListener(new StoreKeyListener(this));
		
		// Category entries shared by the ItemSection and the StoreLoader, so both work on the same
		// list object.
		List itemsForLoader = new ArrayList();
		
		// Set up the adapters for the sections
		itemsForLoader.add(BrowseItems.create(BrowseCategory.SERIES, res));
		if (res.getBoolean(R.bool.app_config_show_browse_by_genre)) {
			itemsForLoader.add(BrowseItems.create(BrowseCategory.GENRES, res));
		}
		itemsForLoader.add(BrowseItems.create(BrowseCategory.CREATORS, res));
		if (res.getBoolean(R.bool.app_config_show_browse_by_publisher)) {
			itemsForLoader.add(BrowseItems.create(BrowseCategory.PUBLISHERS, res));
		}
		itemsForLoader.add(BrowseItems.create(BrowseCategory.POPULAR, res));
		itemsForLoader.add(BrowseItems.create(BrowseCategory.FREE, res));
		itemsForLoader.add(BrowseItems.create(BrowseCategory.STORYLINES, res));

		sectionAdapter = new SectionAdapter(this);
		sectionAdapter.addSection(res.getString(R.string.store_browse_list_title), new ItemSection(this, itemsForLoader));
		
		ComicsApp app = (ComicsApp) getApplication();
		ComicLibrary library = app.getLibrary();
		
		// The loader starts as soon as it is built and is not kept in a field.
		StoreLoader storeLoader = new StoreLoader(this, library, itemsForLoader);
		storeLoader.execute();
		
        // Attaches the section adapter and shows the list before the view is set; no search is
        // running yet, so nothing is cancelled.
        showBrowse();
        setContentView(contentView);
        
        // An initial query from the intent runs through startSearch, which also shows the cancel
        // button, and the text is then placed in the field to match.
        String startSearch = getIntent().getStringExtra("Discover_search");
		if (null != startSearch) {
			startSearch(startSearch);
			searchField.setText(startSearch);
		}
	}

	/**
	 * Static entry that starts a search on the given activity the same way the intent extra does.
	 */
	static void beginSearch(StoreActivity activity, String text) {
		activity.startSearch(text);
	}

    /**
     * Shows the cancel button, which onCreate hid, then runs the query.
     */
    private void startSearch(String text)
    {
        cancelButton.setVisibility(View.VISIBLE);
        runSearch(text);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);		
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}
	
	@Override
	protected void finalize() throws Throwable {
		Logger.log("StoreActivity", "finalize()");
		super.finalize();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return addMenuItems(this, menu, false);
	}
		
	/**
	 * Returns to browse mode: any search is cancelled and the section adapter and its click
	 * listener are reattached, since StoreSearchTask is handed the same browseList.
	 */
	final void showBrowse()
	{
		// Hide the keyboard if it is open
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	
        // Cancel searching tasks
        if (searchTask != null)
        {
            searchTask.cancel();
            searchTask = null;
        }

		Resources res = getResources();
		
		// Set up browse list adapter
		browseList.setAdapter(sectionAdapter);
		browseList.setOnItemClickListener(new StoreItemClickListener(this, res));
		showView(browseList);
	}
	
	/**
	 * Each query replaces the running one: the keyboard is hidden, the old task cancelled and the
	 * searching message shown, then a StoreSearchTask starts for the current username and the
	 * query wrapped in a StoreQuery.
	 */
	final void runSearch(String query)
	{
		// Hide the keyboard if it is open
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		
        // Cancel searching tasks
        if (searchTask != null)
        {
            searchTask.cancel();
            searchTask = null;
        }

        // Show the progress message view.
		progressMessageText.setText(R.string.searching_indeterminate);
        showView(progressMessageLayout);

        ComicsApp app = (ComicsApp)getApplication();
		ComicLibrary library = app.getLibrary();
		String userId = app.getClient().getUsername();
		StoreQuery storeQuery = new StoreQuery(query);
		
		searchTask = new StoreSearchTask(this, this, browseList, library, userId, storeQuery);
		searchTask.execute();
	}

	/**
	 * Shows the no-results text in the single-message layout; static, so it can be called with
	 * just the activity.
	 */
	static void showNoSearchResults(StoreActivity activity) {
		activity.singleMessageText.setText(R.string.no_search_results_message);
		activity.showView(activity.singleMessageLayout);
	}

	static void displayView(StoreActivity activity, View view) {
		activity.showView(view);
	}

	/**
	 * Every state change passes through here, so each switch uses the same holder.
	 */
	private void showView(View view)
	{
		ViewUtil.showChild(browseListHolder, view);
	}
}
