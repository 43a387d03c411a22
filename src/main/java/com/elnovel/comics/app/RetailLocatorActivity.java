/*
 * Lists retail stores, either a default list or the results of a numeric query, showing progress,
 * a single message or the results list inside one holder. Every load goes through startSearch,
 * which hides the keyboard, cancels the current RetailSearchTask and shows the searching message.
 * It then starts a task for either a RetailLoader (default) or a RetailSearchLoader (query).
 * Location updates are requested on resume and removed on pause, and a location change reloads the
 * default list only while the search field is empty. On emulator builds a test provider with a
 * fixed location is registered and used instead of the best real provider.
 */
package com.elnovel.comics.app;

import android.content.Context;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elnovel.client.ApiClient;
import com.elnovel.util.Logger;
import com.elnovel.util.ViewUtil;
import com.calderex.comics.R;

public class RetailLocatorActivity extends BaseComicsActivity implements LocationListener 
{
	static String lastSearch;
	
	/**
	 * The one running load or search; startSearch cancels and replaces it, so each new request
	 * supersedes the previous one.
	 */
	private RetailSearchTask searchTask;

	// Top-level subviews
	private ViewGroup resultsHolder;
	
	private View progressMessageLayout;
	private TextView progressMessageText;

	View singleMessageLayout;
	TextView singleMessageText;
	
	// Items
	ListView resultsList;

	// Search bar
	ImageButton cancelButton;
	ImageButton searchButton;
	EditText searchField;
	
	LocationManager locationManager;
	
	/**
	 * Provider name used for update requests: either the test provider or the result of
	 * getBestProvider with empty criteria, where passing false allows a provider that is currently
	 * disabled.
	 */
	String provider;
	
	@Override
	public void onCreate(Bundle icicle) {
		// Do common initialization
		super.onCreate(icicle);

		Resources res = getResources();
		
		// Inflate the content view
        View contentView = LayoutInflater.from(this).inflate(R.layout.retail_locator, null);
        resultsHolder = (ViewGroup) contentView.findViewById(R.id.retail_locator_list_holder);
        
    	progressMessageLayout = (View) contentView.findViewById(R.id.retail_locator_progress_message_layout);
		progressMessageText = (TextView) contentView.findViewById(R.id.retail_locator_progress_message_text);

        singleMessageLayout = (View) contentView.findViewById(R.id.retail_locator_single_message_layout);
        singleMessageText = (TextView) contentView.findViewById(R.id.retail_locator_single_message_text);
        
        resultsList = (ListView) contentView.findViewById(R.id.retail_locator_results_list);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        
		// Use a mock location when running in the emulator
        if ("sdk".equals( Build.PRODUCT)) {
        	Location originLocation = new Location("mock-location-provider");
        	originLocation.setLatitude(37.761572);
        	originLocation.setLongitude(-122.409445);
        	
        	// Any provider left under this name, as from an earlier creation of the activity, is
        	// removed before it is added again.
        	if (locationManager.getProvider("mock-location-provider") != null) {
        		locationManager.removeTestProvider("mock-location-provider");
        	}
        	
        	// The flags declare that the provider needs no network, satellite or cell and has no
        	// cost, but supports altitude, speed and bearing.
        	locationManager.addTestProvider("mock-location-provider", false, false, false,
        			false, true, true, true, 0, 5);
        	locationManager.setTestProviderEnabled("mock-location-provider", true);
        	locationManager.setTestProviderLocation("mock-location-provider", originLocation);
        	
        	provider = "mock-location-provider";
        	Logger.log("RetailLocator", "Using mock location provider: " +
        			originLocation + " " + locationManager.getLastKnownLocation("mock-location-provider"));

        } else {
	        Criteria criteria = new Criteria();
	        provider = locationManager.getBestProvider(criteria, false);
        }
        
        // Configure the search bar
		cancelButton = (ImageButton) contentView.findViewById(R.id.search_bar_cancel_button);
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new RetailCancelListener(this));
		
		searchButton = (ImageButton) contentView.findViewById(R.id.search_bar_search_button);
		searchButton.setEnabled(false);
		searchButton.setOnClickListener(new RetailSearchListener(this));
		
		searchField = (EditText) contentView.findViewById(R.id.search_bar_text_field);
		searchField.setHint(res.getString(R.string.retail_locator_search_bar_text_field_hint));
		searchField.setInputType(InputType.TYPE_CLASS_NUMBER);
		searchField.addTextChangedListener(new RetailTextWatcher(this));
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchField.setOnKeyListener(new RetailKeyListener(this));
		searchField.setKeyListener(new RetailKeyFilter(this));
		
		// Populate the list initially
		loadRetailers();
		
        // The first default load has already started above and put the progress message into the
        // holder before the view is set.
        setContentView(contentView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests updates with a minimum interval of 60 * 1000 = 60000 ms and a minimum distance
		// of 500 metres; onPause removes them, so none arrive while paused.
		locationManager.requestLocationUpdates(provider, 60 * 1000, 500.0F, this);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void onPause() {
		super.onPause();
		locationManager.removeUpdates(this);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// With text in the field the current list is left alone; only an empty field reloads the
		// default list on each location change.
		if (searchField.length() == 0) {
			loadRetailers();
		}
	}

	@Override public void onProviderEnabled(String provider) { }
	@Override public void onProviderDisabled(String provider) { }
	@Override public void onStatusChanged(String provider, int status, Bundle extras) { }
	
	/**
	 * Static entry point that builds a RetailSearchLoader for the query on the client's data
	 * service and runs it through startSearch.
	 */
	static void searchRetailers(RetailLocatorActivity activity, String query) {
		ApiClient service = ((ComicsApp) activity.getApplication()).getClient().getDataClient();
		activity.startSearch(new RetailSearchLoader(activity, service, query));
	}
	
	final void loadRetailers() {
		ComicsApp app = (ComicsApp)getApplication();
		ApiClient service = app.getClient().getDataClient();
		startSearch(new RetailLoader(this, service));
    }
	
    /**
     * Shared path for default loads and searches, so the keyboard, cancellation and progress
     * message behave the same for both.
     */
    private void startSearch(RetailQuery query)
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
        
		searchTask = new RetailSearchTask(this, query);
		searchTask.execute();
    }

	static void showNoSearchResults(RetailLocatorActivity activity) {
		activity.singleMessageText.setText(R.string.no_search_results_message);
		activity.showView(activity.singleMessageLayout);
	}

	/**
	 * Lets code holding only the activity switch the holder to any of its child views, such as the
	 * results list.
	 */
	static void displayView(RetailLocatorActivity activity, View view) {
		activity.showView(view);
	}

	private void showView(View view)
	{
		ViewUtil.showChild(resultsHolder, view);
	}
}
