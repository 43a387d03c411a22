/*
 * Shows a library of books as a grid or list child fragment, driven by a menu of sort mode, sort
 * order, display mode and filter mode. Each load goes through showDisplay, which asks the host
 * MyBooksActivity for grouped data; groups handed to onItemGroupsLoaded then either refresh the
 * current child in place or swap in a new one. Child views report back through local broadcasts
 * caught by changeReceiver, which reloads after an archive or return, runs series actions and
 * pushes issue fragments onto the back stack. Library callbacks and the onStart checks of
 * timestamps and a sync counter decide when data is stale. A requested focus (groupIndex,
 * bookIndex) is held until data arrives, then handed to the child and reset.
 */
package com.elnovel.ui.mybooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.common.collect.Sets;
import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.api.ApiFactory;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.account.task.ReturnBorrowedBooksTask;
import com.elnovel.catalog.series.SeriesDetailActivity;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comicfile.id.ComicFileSeriesIdentifier;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.library.ComicLibrary;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.mybooks.MyBooksMenuView.DisplayConfig;
import com.elnovel.ui.mybooks.coverview.MyBooksCoverviewFragment;
import com.elnovel.ui.mybooks.grid.MyBooksGridFragment;
import com.elnovel.ui.mybooks.grid.MyBooksIssuesGridFragment;
import com.elnovel.ui.mybooks.grid.SeriesAction;
import com.elnovel.ui.mybooks.list.MyBooksGroupsListFragment;
import com.elnovel.ui.mybooks.list.MyBooksIssuesListFragment;
import com.elnovel.ui.mybooks.list.MyBooksListFragment;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.smartlists.views.BookItemView;
import com.elnovel.ui.smartlists.views.ItemAction;
import com.elnovel.util.AlertDialogs;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** My Books display shown by {@link com.elnovel.ui.mybooks.MyBooksActivity}. */
public class MyBooksDisplayFragment extends BaseMyBooksFragment
    implements ComicLibrary.Listener {
  /**
   * These tags serve two purposes: they tag child fragment transactions, and they key the child
   * when it is put into and read back from saved state, which is how restoreChildFragments finds
   * it.
   */
  private static final String FRAGMENT_TAG_FOR_GRID = "tag_grid";
  private static final String FRAGMENT_TAG_FOR_LIST = "tag_list";

  /**
   * With no arguments, the fragment falls back to the display config stored in UserSettings and to
   * an empty filter.
   */
  public static MyBooksDisplayFragment newInstance() {
    return new MyBooksDisplayFragment();
  }

  /**
   * Only the sort mode is overridden; onActivityCreated keeps the stored sort order, display mode
   * and filter mode.
   */
  public static MyBooksDisplayFragment newInstance(SortMode sortMode) {
    MyBooksDisplayFragment fragment = new MyBooksDisplayFragment();
    Bundle args = new Bundle();
    args.putSerializable("sortMode", sortMode);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Because this stores the "menuDisplayConfig" key, onActivityCreated takes the given config and
   * focus as a whole instead of the stored one.
   */
  public static MyBooksDisplayFragment newInstance(
      MyBooksMenuView.DisplayConfig displayConfig, String groupIndex, int bookIndex) {
    return newInstance(null, displayConfig, null, groupIndex, bookIndex);
  }

  /**
   * The cast to Serializable is checked at run time, so a map implementation that is not
   * Serializable throws ClassCastException here. The filter query stored here is read by onCreate
   * only when there is no saved state.
   */
  public static MyBooksDisplayFragment newInstance(
      Map<String, List<SortableList<String, String>>> itemGroups,
      MyBooksMenuView.DisplayConfig displayConfig,
      String filterQuery,
      String groupIndex,
      int bookIndex) {
    MyBooksDisplayFragment fragment = new MyBooksDisplayFragment();
    Bundle args = new Bundle();
    args.putSerializable("itemGroups", (Serializable) itemGroups);
    args.putParcelable("menuDisplayConfig", displayConfig);
    args.putString("filterQuery", filterQuery);
    args.putString("groupIndex", groupIndex);
    args.putInt("bookIndex", bookIndex);
    fragment.setArguments(args);
    return fragment;
  }

  /** Handles book, series and navigation events broadcast by the child views. */
  private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // The tracker is fetched before branching so every series action below can use it. The
      // receiver is registered only between onStart and onStop, so the activity is attached
      // whenever this runs.
      final AnalyticsTracker analytics = ((ComicsApp) getActivity().getApplication()).getAnalytics();
      String action = intent.getAction();

      if ("BookItemView.ChangeEvent".equals(action)) {
        Bundle extras = intent.getExtras();
        // Only archive and return events reload. The focused group is captured first so the
        // rebuilt child keeps its place, and showLoading is false so this refresh skips the
        // progress view.
        int code = extras.getInt("actionType", -1);
        if (code == ItemAction.ARCHIVE.value ||
            code == ItemAction.RETURNBOOK.value) {
          groupIndex = getFocusedGroup();
          showLoading = false;
          showDisplay(menuView.getDisplayConfig(), filterQuery);
        }
      }
      else if ("ACTION_SERIES_OPTION_SELECTED".equals(action)) {
        if ("ACTION_SERIES_OPTION_SELECTED".equals(action)) {
          // The summary's key is a series id, as passed to ComicFileSeriesIdentifier and
          // SeriesDetailActivity, and its elements are book ids, as used for downloads, returns
          // and archiving.
          SortableList<String, String> seriesSummary =
              intent.getParcelableExtra("seriesSummary");
          SeriesAction seriesAction =
              (SeriesAction) intent.getSerializableExtra("action");
          // A missing "action" extra makes the switch on a null enum throw NullPointerException.
          switch (seriesAction) {
            case DOWNLOAD:
              downloadSeries(seriesSummary, analytics);
              break;

            case REMOVE_FROM_DEVICE:
              // removeSeriesFromLibrary returns 0 for a series id that is not a number, so the
              // toast then reports zero issues removed.
              int removedCount = removeSeriesFromLibrary(seriesSummary);
              // removedCount both chooses the plural form and fills the format argument of the
              // toast.
              Toast.makeText(
                  getActivity(),
                  getResources().getQuantityString(
                      R.plurals.removed_from_device_toast, removedCount, removedCount),
                  Toast.LENGTH_LONG)
                  .show();
              break;

            case RETURN_BOOK:
              // The offline check comes first, so an offline user gets the dialog even without an
              // account. An empty series or a non-Amazon account falls through with no feedback.
              Account2 account = purchaseManager.getComicClient().getCurrentUser();
              if (!NetworkState.isActiveNetworkConnected(context)) {
                AlertDialogs.showOfflineDialog(context);
              }
              else if (account != null && account.isAmazonAccount() && seriesSummary.size() > 0) {
                // This cast assumes an account reporting isAmazonAccount() is an AmazonCredentials.
                AmazonCredentials borrowerCredentials = (AmazonCredentials) account;
                // Every book id in the series is sent to be returned.
                final String[] bookIds = seriesSummary.toArray(new String[seriesSummary.size()]);
                new ReturnBorrowedBooksTask() {
                  @Override
                  protected void onPostExecute(ReturnBooksParams returnBooksParams) {
                    // When the task finishes, the display is reloaded with the focused group kept.
                    // showLoading is left unchanged, so whether a progress view appears depends on
                    // the last load.
                    super.onPostExecute(returnBooksParams);
                    groupIndex = getFocusedGroup();
                    showDisplay(menuView.getDisplayConfig(), filterQuery);
                    Toast.makeText(context,
                      getString(R.string.n_series_returned, 1),
                      Toast.LENGTH_LONG)
                      .show();
                  }
                }.execute(new ReturnBorrowedBooksTask
                    .ReturnBooksParams(context, borrowerCredentials, false, bookIds));
              }
              break;

            case ARCHIVE:
              // Nothing is archived unless the user confirms the warning.
              AlertDialogs.showArchiveWarning(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  BaseAsyncTask<Void, Void, String[]> deleteIssueTask =
                      new BaseAsyncTask<Void, Void, String[]>() {
                        @Override
                        protected String[] doInBackground(Void... params) {
                          Account2 currentUser = purchaseManager.getComicClient().getCurrentUser();
                          // Only ids that are both in the series and among the user's purchased
                          // ids are archived. For example, a series {a, b, c} with purchases {b,
                          // c, d} archives {b, c}.
                          Set<String> ownedIds = Sets.intersection(
                              Sets.newHashSet(seriesSummary.toArray(new String[seriesSummary.size()])),
                              Sets.newHashSet(purchaseManager.getPurchasedIds(currentUser)));

                          //Convert to an array.
                          String[] products = ownedIds.toArray(new String[ownedIds.size()]);

                          // The && short-circuits, so archive is never called with an empty array.
                          // A null result means nothing was archived, and onPostExecute then does
                          // nothing.
                          if (products.length > 0 && purchaseManager.archive(products)) {
                            return products;
                          }
                          return null;
                        }

                        @Override
                        protected void onPostExecute(String[] products) {
                          if (products != null && products.length > 0) {
                            int issueCount = products.length;

                            // sendBroadcastSync runs the matching receivers before it returns, so
                            // views showing these books learn of the archive before the reload and
                            // the toast.
                            LocalBroadcastManager.getInstance(context)
                                .sendBroadcastSync(BookItemView.buildArchivedIntent(products));

                            // Reload only when all books are shown.
                            DisplayConfig displayConfig = menuView.getDisplayConfig();
                            if (displayConfig.filterMode == FilterMode.ALL) {
                              showLoading = false;
                              showDisplay(displayConfig, filterQuery);
                            }

                            // Alert the user the series was archived.
                            Toast.makeText(
                                context,
                                getResources().getQuantityString(
                                    R.plurals.archived_toast, issueCount, issueCount),
                                Toast.LENGTH_LONG)
                                .show();
                            analytics.track(new AnalyticsEvent.Builder("Archived Series")
                                .put("location", "MyBooks_gridview")
                                .build());
                          }
                        }
                      };
                  deleteIssueTask.execute();
                }
              });
              break;

            case SERIES_DETAIL:
              // The series key identifies the series to open.
              SeriesDetailActivity.start(getActivity(), seriesSummary.getKey());
              analytics.track(new AnalyticsEvent.Builder("Viewed Series Detail")
                  .put("location", "MyBooks_gridview")
                  .build());
              break;
          }
        }
      }
      else if ("requestSetMenuVisibility".equals(action)) {
        // A missing extra defaults to VISIBLE, so the menu is shown rather than hidden.
        int visibility = intent.getIntExtra("menuVisibility", View.VISIBLE);
        menuView.setVisibility(visibility);
      }
      else if ("notifySeriesItemClicked".equals(action)) {
        // The search is closed before navigating, but the current filterQuery is still passed to
        // the issues fragment.
        closeSearch();
        SortableList<String, String> itemGroup = intent.getParcelableExtra("itemGroup");
        // A missing position arrives as -1.
        int position = intent.getIntExtra("position", -1);

        DisplayConfig displayConfig = menuView.getDisplayConfig();
        MyBooksIssuesDisplayFragment issuesDisplayFragment =
            MyBooksIssuesDisplayFragment.newInstance(
                itemGroup.getKey(),
                displayConfig,
                filterQuery,
                position);
        issuesDisplayFragment.setTargetFragment(MyBooksDisplayFragment.this, 0);

        // Replacing the activity's content container and adding to the back stack tears down this
        // fragment's view; Back brings it back through onCreateView and onActivityCreated.
        getFragmentManager().beginTransaction()
            .replace(
                R.id.contentContainer,
                issuesDisplayFragment,
                "tag_activeFragment")
            .addToBackStack(null)
            .commit();
      }
      else if ("notifyGroupItemClicked".equals(action)) {
        MyBooksIssuesDisplayFragment issuesDisplayFragment;
        // The extra is either one group's SortableList or a header type. Any other non-null
        // Parcelable fails the cast in the else branch, and a null extra reaches that branch as a
        // null header type.
        Parcelable data = intent.getParcelableExtra("itemGroup");
        if (data instanceof SortableList) {
          // This is an unchecked cast; the key and element types are not verified at run time.
          SortableList<String, String> itemGroup = (SortableList<String, String>) data;
          int position = intent.getIntExtra("position", -1);

          issuesDisplayFragment =
              MyBooksIssuesDisplayFragment.newInstance(
                  itemGroup,
                  menuView.getDisplayConfig(),
                  filterQuery,
                  position);
        }
        else {
          MyBooksGroupsListFragment.HeaderType headerType = (MyBooksGroupsListFragment.HeaderType) data;

          issuesDisplayFragment =
              MyBooksIssuesDisplayFragment.newInstance(headerType, menuView.getDisplayConfig());
        }

        issuesDisplayFragment.setTargetFragment(MyBooksDisplayFragment.this, 0);
        getFragmentManager().beginTransaction()
            .replace(
                R.id.contentContainer,
                issuesDisplayFragment,
                "tag_activeFragment")
            .addToBackStack(null)
            .commit();
      }
      else if ("requestReload".equals(action)) {
        // reload turns the progress view back on and makes the menu visible again.
        reload();
      }
    }

    /**
     * Remove the series from the library.
     *
     * @return number of issues removed.
     */
    private int removeSeriesFromLibrary(SortableList<String, String> seriesSummary) {
      try {
        ComicFileSeriesIdentifier seriesID = new ComicFileSeriesIdentifier(seriesSummary.getKey());
        return library.deleteSeries(Sets.newHashSet(seriesID));
      } catch (NumberFormatException e) {
        Logger.logError(
            "MyBooksDisplayFragment", "Failed to remove series from library [id=" + seriesSummary.getKey() + "]", e);
      }
      return 0;
    }

    /**
     * Download all issues within the series.
     */
    private void downloadSeries(
        @NonNull SortableList<String, String> seriesSummary,
        @NonNull AnalyticsTracker analytics) {
      // Copying into a set drops duplicate ids; the initial capacity is the list size.
      HashSet<String> seriesIssues = new HashSet<>(seriesSummary.size());
      seriesIssues.addAll(seriesSummary);
      DeviceUtils.requestBookDownloads(getContext(), seriesIssues, false);
      analytics.track(new AnalyticsEvent.Builder("Downloaded Series")
          .put("location", "MyBooks_gridview")
          .build());
    }
  };

  /**
   * Every action that onReceive branches on is listed here. A new branch also needs its action
   * added here, or it is never delivered.
   */
  private IntentFilter buildChangeFilter() {
    IntentFilter filter = new IntentFilter("BookItemView.ChangeEvent");
    filter.addAction("ACTION_SERIES_OPTION_SELECTED");
    filter.addAction("notifyGroupItemClicked");
    filter.addAction("notifySeriesItemClicked");
    filter.addAction("requestSeriesAction");
    filter.addAction("requestSetMenuVisibility");
    filter.addAction("requestReload");
    return filter;
  }

  /**
   * Assigned in onActivityCreated, which runs before onStart and onStop, the two places that add
   * and remove the library listener.
   */
  private ComicLibrary library;
  /**
   * Used for the current user, guest access, purchased ids and archiving; assigned in
   * onActivityCreated.
   */
  private PurchaseManager purchaseManager;

  /**
   * The grid or list child currently shown. It is null until data is first shown or a child is
   * restored; getFocusedGroup and getFocusedBookIndex fall back to null and 0 while it is null.
   */
  private BaseMyBooksFragment contentFragment;
  /**
   * Whether the next showDisplay shows the progress view. setItemGroups resets it to true after
   * each load, while background refreshes set it to false first.
   */
  private boolean showLoading;
  /**
   * Collects reasons to reload with |=. onStart reloads once and clears it. Switching to the
   * coverview sets it, so coming back reloads.
   */
  private boolean reloadOnStart;

  /**
   * Created in onCreateView. Its getDisplayConfig supplies the config for every load, and onStop
   * persists it to UserSettings.
   */
  private MyBooksMenuView menuView;

  /** A reference to the data loaded from the current/active mybooks view. */
  private Map<String, List<SortableList<String, String>>> itemGroups;
  /**
   * The timestamp that represents the last moment the device library has
   * been accessed.
   */
  private Long deviceLastAccess;
  /**
   * A timestamp that represents the last moment the borrowed library
   * was accessed.
   */
  private Long borrowLastAccess;
  /** The count of finished inventory syncs when the fragment last stopped. */
  private Integer stoppedLoadCount;

  /** Local keyword for filtering displayItems. May persist through restarts.*/
  private String filterQuery;
  /** The group to focus on. */
  private String groupIndex;
  /** The book index to focus on. */
  private int bookIndex;
  /**
   * Set by setFocus when no child exists yet; onActivityCreated then forwards the held focus to a
   * restored child.
   */
  private boolean pendingRestore;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // bookIndex -1 means no book was requested, so setItemGroups asks the child for its focused
    // index instead.
    deviceLastAccess = null;
    bookIndex = -1;
    groupIndex = null;
    showLoading = true;
    filterQuery = "";

    Bundle args = getArguments();
    if (savedInstanceState != null) {
      // onSaveInstanceState stores the filter only when it is non-empty, so this getString can
      // return null. Later checks use TextUtils.isEmpty, which treats null as empty.
      filterQuery = savedInstanceState.getString("filterQuery");

      if (savedInstanceState.containsKey("deviceLastAccess")) {
        deviceLastAccess = savedInstanceState.getLong("deviceLastAccess");
      }

      if (savedInstanceState.containsKey("itemGroups")) {
        itemGroups = (Map<String, List<SortableList<String, String>>>)
            savedInstanceState.getSerializable("itemGroups");
      }

      // The borrow timestamp is restored only when the same config flag is on, matching
      // onSaveInstanceState.
      if (getResources().getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled) &&
          savedInstanceState.containsKey("borrowLastAccess")) {
        borrowLastAccess = savedInstanceState.getLong("borrowLastAccess");
      }
    }
    else if (args != null) {
      filterQuery = args.getString("filterQuery");
    }
    // When this fragment is created while the back stack is non-empty, it reloads on its first
    // start.
    reloadOnStart = getFragmentManager().getBackStackEntryCount() > 0;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.fragment_my_books_display, container, false);

    menuView = (MyBooksMenuView) view.findViewById(R.id.mybooks_menu);
    menuView.setListener(new MyBooksMenuView.Listener() {
      @Override
      public void onDisplayModeSelected(DisplayMode displayMode) {
        // The application context is cast to ComicsApp to reach the tracker.
        AnalyticsTracker analytics =
            ((ComicsApp) getActivity().getApplicationContext()).getAnalytics();
        analytics.track(new AnalyticsEvent.Builder("Did switch view")
            .put("value", displayMode.key)
            .build());

        // Apply the display mode immediately only when the data is already loaded.
        if (itemGroups != null) {
          // switchDisplayMode takes its sort and filter settings from menuView, not from this
          // argument.
          switchDisplayMode(displayMode);
        }
      }

      @Override
      public void onSortOrderSelected(SortOrder sortOrder) {
        // A sort order change keeps the data's grouping, so the group and book in view are
        // captured and restored after the reload.
        groupIndex = getFocusedGroup();
        bookIndex = getFocusedBookIndex();
        showDisplay(menuView.getDisplayConfig(), filterQuery);
      }

      @Override
      public void onSortModeSelected(SortMode sortMode) {
        // A sort mode change regroups the data, so the old focus and data are dropped. bookIndex
        // is 0 rather than -1, so setItemGroups uses index 0 instead of asking the old child.
        bookIndex = 0;
        groupIndex = null;
        // While this is null, display mode switches are not applied, and onPrepareOptionsMenu
        // reports no content.
        itemGroups = null;
        DisplayConfig displayConfig = menuView.getDisplayConfig();
        showDisplay(displayConfig, filterQuery);

        ComicsApp app = (ComicsApp) getActivity().getApplicationContext();
        app.getAnalytics().track(new AnalyticsEvent.Builder("Did change My Books sort")
            .put("value", sortMode.label)
            .put("view", displayConfig.displayMode.key)
            .build());
      }

      @Override
      public void onFilterModeSelected(FilterMode filterMode) {
        groupIndex = getFocusedGroup();
        // Focus is captured before the reload, as for sort order, so the same group and book stay
        // in view under the new filter.
        bookIndex = getFocusedBookIndex();
        DisplayConfig displayConfig = menuView.getDisplayConfig();
        showDisplay(displayConfig, filterQuery);

        ComicsApp app = (ComicsApp) getActivity().getApplicationContext();
        app.getAnalytics().track(new AnalyticsEvent.Builder("Did Toggle All_Device")
            .put("value", filterMode.key)
            .put("location", "MyBooks_" + displayConfig.displayMode.key)
            .build());
      }
    });

    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Both are fetched here, before onStart uses the library.
    library = ApiFactory.getLibrary(getContext());
    purchaseManager = ApiFactory.getPurchaseManager(getContext());

    UserSettings userSettings = new UserSettings(getActivity());

    // The stored config is applied first, so the restore path keeps it and the argument branches
    // below start from it.
    DisplayConfig displayConfig = userSettings.getMyBooksDisplayConfig();
    menuView.setDisplayConfig(displayConfig);

    // When a child fragment was restored, pass it any focus that was requested before it existed.
    if (restoreChildFragments(savedInstanceState)) {
      if (pendingRestore) {
        contentFragment.setFocus(
            groupIndex,
            bookIndex,
            null);
      }

      // updateSortModeVisibility is called within the restoreChildFragments method above.
      if (!(itemGroups == null || itemGroups.isEmpty())){
        hideMessage();
      }

      // A restored child still triggers a reload unless content was already loaded or item groups
      // came back from saved state. For example, contentLoaded false with no saved groups sets
      // reloadOnStart.
      reloadOnStart |= !(contentLoaded || (itemGroups != null && savedInstanceState != null));
      // Returning here skips the argument config and the offline override, so a restored fragment
      // keeps the stored config.
      return;
    }

    Bundle args = getArguments();
    // The "menuDisplayConfig" key is checked before "sortMode"; only the five-argument newInstance
    // stores it, together with the focus.
    if (args != null && args.containsKey("menuDisplayConfig")) {
      displayConfig = args.getParcelable("menuDisplayConfig");
      groupIndex = args.getString("groupIndex");
      bookIndex = args.getInt("bookIndex");
    }
    else if (args != null && args.containsKey("sortMode")) {
      SortMode sortMode = (SortMode) args.getSerializable("sortMode");
      // Only the sort mode is replaced; the sort order, display mode and filter mode come from the
      // stored config.
      displayConfig = new DisplayConfig(sortMode, displayConfig.sortOrder, displayConfig.displayMode, displayConfig.filterMode);
    }
    menuView.setDisplayConfig(displayConfig);

    if (itemGroups != null) {
      // Groups held here came from saved state or survived while this fragment's view was on the
      // back stack, so the child is rebuilt without a load.
      setItemGroups(itemGroups, menuView.getDisplayConfig());
    }
    else {
      reloadOnStart |= !contentLoaded;
    }

    // When there is no active network, the filter is forced to DEVICE. This happens only on the
    // non-restore path and after any held groups were shown with the earlier config.
    if (!NetworkState.isActiveNetworkConnected(getActivity())) {
      displayConfig = new DisplayConfig(displayConfig.sortMode, displayConfig.sortOrder, displayConfig.displayMode, FilterMode.DEVICE);
      menuView.setDisplayConfig(displayConfig);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    LocalBroadcastManager localBroadcastManager =
        LocalBroadcastManager.getInstance(getActivity());
    // LocalBroadcastManager removes every registration of a receiver on unregister. This leaves
    // exactly one registration after onStart's, so each broadcast is handled once.
    localBroadcastManager.unregisterReceiver(changeReceiver);
    localBroadcastManager.registerReceiver(changeReceiver, buildChangeFilter());
  }

  @Override
  public void onStart() {
    super.onStart();
    library.addListener(this, MainThreadDispatcher.getInstance());
    LocalBroadcastManager
        .getInstance(getActivity())
        .registerReceiver(changeReceiver, buildChangeFilter());

    // The host must be a NavigationActivity, or the cast throws ClassCastException.
    NavigationActivity hostActivity = (NavigationActivity) getActivity();
    hostActivity.setDrawerEnabled(true);

    // If we have a filter query enable the search view.
    if (!TextUtils.isEmpty(filterQuery)) {
      openSearch();
    }

    // Reload the Book list if it isn't already loaded.
    reloadOnStart |= (itemGroups == null || contentFragment == null);

    DisplayConfig displayConfig = menuView.getDisplayConfig();
    // The device library is reloaded when it changed after the last recorded access. For example,
    // deviceLastAccess 100 with getLastModified 250 reloads; a null timestamp always reloads in
    // this mode.
    if (displayConfig.filterMode == FilterMode.DEVICE) {
      // Check to see if the state of the device has changed.
      reloadOnStart |= (deviceLastAccess == null ||
          deviceLastAccess < library.getLastModified());
    }

    // A sync that finished while the fragment was stopped was not heard by the library receiver.
    reloadOnStart |= (stoppedLoadCount != null &&
        stoppedLoadCount < ((ComicsApp) getActivity().getApplication()).loadCounter.get());

    // The borrow check is skipped once a reload is already due. The cast assumes that borrow
    // credentials mean the current user is an AmazonCredentials.
    if (hasBorrowCredentials() && !reloadOnStart) {
      AmazonCredentials credentials = (AmazonCredentials) purchaseManager.getComicClient().getCurrentUser();
      Long userLastAccess = credentials.getBorrowLastAccess();

      // Check to see if the borrowed library has changed since it was last accessed.
      reloadOnStart |= (userLastAccess != null &&
          borrowLastAccess != null &&
          borrowLastAccess < userLastAccess);
    }

    if (reloadOnStart) {
      reload();
      // Cleared after the single reload, so the next start judges freshness afresh.
      reloadOnStart = false;
    }
  }

  @Override
  public void onStop() {
    // Listening stops while stopped. The sync counter snapshot below lets onStart detect syncs
    // that finished in the meantime.
    library.removeListener(this);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(changeReceiver);

    // Persist the menu settings.
    UserSettings settings = new UserSettings(getActivity());
    settings.setMyBooksDisplayConfig(menuView.getDisplayConfig());
    // Read from the application's counter; onStart compares it with the counter's value at that
    // time.
    stoppedLoadCount = ((ComicsApp) getActivity().getApplication()).loadCounter.get();

    super.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // An empty filter is not saved, so onCreate restores it as null.
    if (!TextUtils.isEmpty(filterQuery)) {
      outState.putString("filterQuery", filterQuery);
    }

    if (itemGroups != null) {
      // The map must be Serializable at run time for this cast.
      outState.putSerializable("itemGroups", (Serializable) itemGroups);
    }

    if (deviceLastAccess != null) {
      outState.putLong("deviceLastAccess", deviceLastAccess);
    }

    if (getResources().getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled) &&
        borrowLastAccess != null) {
      outState.putLong("borrowLastAccess", borrowLastAccess);
    }

    // The child is saved under its own tag so restoreChildFragments can get it back. putFragment
    // requires the fragment to be in the manager, hence the isAdded check.
    if (contentFragment != null && contentFragment.isAdded()) {
      if (contentFragment instanceof MyBooksGridFragment) {
        getChildFragmentManager()
            .putFragment(outState, FRAGMENT_TAG_FOR_GRID, contentFragment);
      }
      else if (contentFragment instanceof MyBooksListFragment) {
        getChildFragmentManager()
            .putFragment(outState, FRAGMENT_TAG_FOR_LIST, contentFragment);
      }
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The menu's content state follows whether any groups are loaded.
    setHasContent(itemGroups != null && !itemGroups.isEmpty());
  }

  /* *****************************************************
   * Helpers
   *******************************************************/

  /**
   * Restores the grid or list child fragment.
   *
   * @param savedInstanceState The state to use for the restore.
   * @return Returns true if the {@link MyBooksGridFragment} or {@link MyBooksListFragment}
   * fragment was restored, false otherwise.
   */
  private boolean restoreChildFragments(Bundle savedInstanceState) {
    MyBooksGridFragment gridFragment = null;
    MyBooksListFragment listFragment = null;

    FragmentManager childFragmentManager = getChildFragmentManager();
    // The saved bundle is tried first, then the tag lookup, so a child still held by the child
    // fragment manager is also found.
    if (savedInstanceState != null) {
      gridFragment = (MyBooksGridFragment)
          childFragmentManager.getFragment(savedInstanceState, FRAGMENT_TAG_FOR_GRID);
      listFragment = (MyBooksListFragment)
          childFragmentManager.getFragment(savedInstanceState, FRAGMENT_TAG_FOR_LIST);
    }
    if (gridFragment == null) {
      gridFragment = (MyBooksGridFragment)
          childFragmentManager.findFragmentByTag(FRAGMENT_TAG_FOR_GRID);
    }
    if (listFragment == null) {
      listFragment = (MyBooksListFragment)
          childFragmentManager.findFragmentByTag(FRAGMENT_TAG_FOR_LIST);
    }

    // When both are found, the grid wins.
    if (gridFragment != null) {
      // Pass the group focus to the restored grid.
      if (groupIndex != null) {
        gridFragment.setFocusedGroup(groupIndex);
      }
      contentFragment = gridFragment;
    } else if (listFragment != null) {
      if (groupIndex != null) {
        listFragment.setFocusedGroup(groupIndex);
      }
      contentFragment = listFragment;
    }

    // This runs even when nothing is found, judging whatever contentFragment already holds.
    updateSortModeVisibility();

    return gridFragment != null || listFragment != null;
  }

  /* *****************************************************
   * Library change listener
   *******************************************************/

  @Override
  public void onIssueDownloaded(ComicFileIssueIdentifier issueID) {
    DisplayConfig displayConfig = menuView.getDisplayConfig();
    // A download changes the shown books only under the device filter.
    if (displayConfig.filterMode == FilterMode.DEVICE) {
      showLoading = false;
      groupIndex = getFocusedGroup();
      showDisplay(displayConfig, filterQuery);
    }
  }

  @Override
  public void onIssueRemoved(ComicFileIssueIdentifier issueID) {
    // A removal reloads under any filter, keeping the focused group and skipping the progress
    // view.
    showLoading = false;
    groupIndex = getFocusedGroup();
    showDisplay(menuView.getDisplayConfig(), filterQuery);
  }

  /** Shows the loading state if needed and asks the host activity to load the data. */
  private void showDisplay(DisplayConfig config, String filterQuery) {
    if (showLoading) {
      showProgress();
    }
    // A borrow or a return made after this load reloads the books on the next start.
    borrowLastAccess = System.currentTimeMillis();
    ((MyBooksActivity) getActivity()).loadItemGroups(config, filterQuery);
  }

  /** Notifies the parent activity the user needs to authenticate. */
  private void sendSignInRequired() {
    // Sent asynchronously to whatever listens for this action.
    Intent intent = new Intent("BaseMyBooksFragment_signInRequired");
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }

  @Override
  public String getSearchHint() {
    return null;
  }

  @Override
  public String getSearchQuery() {
    return filterQuery;
  }

  @Override
  public void onSearchQueryChanged(String query) {
    // For example, filter "" and query "" is ignored. Filter "bat" and query "" clears the search
    // with the progress view. "bat" to "batm" reloads without the progress view.
    boolean isCancel = TextUtils.isEmpty(query);
    boolean wasCancel = TextUtils.isEmpty(filterQuery) && TextUtils.isEmpty(query);
    boolean canIgnoreRequest = (wasCancel);
    if (!canIgnoreRequest && !TextUtils.equals(filterQuery, query)) {
      filterQuery = query;
      showLoading = isCancel;
      // The query is stored even before the view exists; it is then loaded later by onStart.
      if (menuView != null) {
        showDisplay(menuView.getDisplayConfig(), filterQuery);
      }
    }
  }

  @Override
  public void reload() {
    // A group requested through setFocus or a broadcast is kept; otherwise the child's current
    // group is used.
    if (TextUtils.isEmpty(groupIndex)) {
      groupIndex = getFocusedGroup();
    }
    showLoading = true;
    // The menu may have been hidden by a "requestSetMenuVisibility" broadcast.
    menuView.setVisibility(View.VISIBLE);
    showDisplay(menuView.getDisplayConfig(), filterQuery);
  }

  @Override
  public String getFocusedGroup() {
    return (contentFragment != null) ? contentFragment.getFocusedGroup() : null;
  }

  @Override
  public int getFocusedBookIndex() {
    return (contentFragment != null) ? contentFragment.getFocusedBookIndex() : 0;
  }

  @Override
  protected void onLibraryStateChanged() {
    boolean isEmpty = (itemGroups == null || itemGroups.isEmpty());
    // An empty result triggers a library refresh only under the ALL filter; under DEVICE, empty is
    // a valid state.
    if (isEmpty && menuView.getDisplayConfig().filterMode == FilterMode.ALL) {
      requestLibraryRefresh();
    }
  }

  @Override
  public void setFocus(String nextReturnDate, int sortGroup,
      SortableList<String, String> savedFilter) {
    // The first argument becomes the group focus and the second the book focus, whatever their
    // names.
    groupIndex = nextReturnDate;
    bookIndex = sortGroup;

    if (contentFragment != null) {
      contentFragment.setFocus(groupIndex, sortGroup, savedFilter);
    }
    else {
      // The focus is held in the fields and forwarded once a child is restored in
      // onActivityCreated.
      pendingRestore = true;
    }
  }

  @Override
  public void onItemGroupsLoaded(Map<String, List<SortableList<String, String>>> dateGroups) {
    setItemGroups(dateGroups, menuView.getDisplayConfig());
  }

  /**
   * Initiates the fragments and the views depending on the data given and the
   * given configuration of the display modes and sort orders.
   *
   * @param dateGroups A mapping between date groups and data to show.
   * @param config The current menu configuration.
   */
  private void setItemGroups(
      Map<String, List<SortableList<String, String>>> dateGroups,
      DisplayConfig config) {
    // The data is stored even when null or empty, so later checks see the empty state.
    itemGroups = dateGroups;

    // Show the loading indicator again on the next load.
    showLoading = true;
    if (dateGroups != null && !dateGroups.isEmpty()) {
      // A bookIndex of 0 or more is a requested focus; -1 falls back to the child. For example,
      // after a sort mode change bookIndex is 0, so index 0 is used.
      int sortGroup = (bookIndex >= 0) ? bookIndex : getFocusedBookIndex();
      if (config.displayMode == DisplayMode.GRID) {
        // An existing child of the matching kind is updated in place, keeping the same instance.
        if (contentFragment != null && contentFragment instanceof MyBooksGridFragment) {
          // Just refresh the current display.
          ((MyBooksGridFragment) contentFragment)
              .update(config.filterMode, dateGroups, config.sortMode, config.sortOrder, groupIndex);
        } else {
          // A different child kind, or none, is replaced by a grid focused on groupIndex.
          showGrid(dateGroups, config, groupIndex);
        }
      }
      else {
        if (contentFragment != null && contentFragment instanceof MyBooksListFragment) {
          // Just refresh the current display.
          ((MyBooksListFragment) contentFragment)
              .update(dateGroups, config.sortMode, config.sortOrder, config.filterMode, filterQuery, groupIndex);
        } else {
          // The list also receives the filter query and the book focus, which the grid does not.
          showList(dateGroups, config.sortMode, config.sortOrder, config.filterMode, filterQuery, groupIndex, sortGroup);
        }
      }

      // Reset the focus, the data is now loaded and in the fragment.
      groupIndex = null;
      bookIndex = -1;

      hideMessage();
      setHasContent(true);
    }
    else {
      // The empty state is also used when the map is null.
      showEmptyState(config);
    }
  }

  private void showGrid(
      Map<String, List<SortableList<String, String>>> dateGroups,
      DisplayConfig config,
      String nextReturnDate) {
    // An existing grid under the tag is reused as it is; only a newly created grid is built with
    // the data and focus.
    MyBooksGridFragment gridFragment = (MyBooksGridFragment)
        getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_FOR_GRID);
    if (gridFragment == null) {
      gridFragment = MyBooksGridFragment.newInstance(
          dateGroups,
          config.sortMode,
          config.sortOrder,
          config.filterMode,
          nextReturnDate);
    }

    // The current child, unless it is the grid itself, is removed in its own transaction before
    // the new one replaces the container contents.
    if (contentFragment != null && contentFragment != gridFragment) {
      getChildFragmentManager().beginTransaction().remove(contentFragment).commit();
    }
    contentFragment = gridFragment;
    // The grid is tagged so later lookups and saved-state handling find it.
    getChildFragmentManager().beginTransaction()
        .replace(R.id.contentContainer, gridFragment, FRAGMENT_TAG_FOR_GRID)
        .commit();
  }

  private void showList(
      Map<String, List<SortableList<String, String>>> dateGroups,
      SortMode sortMode,
      SortOrder sortOrder,
      FilterMode filterMode,
      String filterQuery,
      String nextReturnDate,
      int sortGroup) {
    // An existing list under the tag is reused; only a newly created list is built with the data
    // and focus.
    MyBooksListFragment listFragment = (MyBooksListFragment)
        getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_FOR_LIST);
    if (listFragment == null) {
      listFragment = MyBooksListFragment.newInstance(
        dateGroups,
        sortMode,
        sortOrder,
        filterMode,
        filterQuery,
        nextReturnDate,
        sortGroup);
    }

    if (contentFragment != null && contentFragment != listFragment) {
      getChildFragmentManager().beginTransaction().remove(contentFragment).commit();
    }
    contentFragment = listFragment;
    getChildFragmentManager().beginTransaction()
        .replace(R.id.contentContainer, listFragment, FRAGMENT_TAG_FOR_LIST)
        .commit();
  }

  /**
   * Shows the empty state message, this will either be an in-app message
   * stating that the user is not logged in, or it will be that there is no
   * content for the current display configuration.
   *
   * @param config The current menu configuration
   */
  private void showEmptyState(DisplayConfig config) {
    // With no current user and no guest access, the host is asked to sign in instead of showing a
    // message.
    if (purchaseManager.getComicClient().getCurrentUser() == null &&
        !purchaseManager.hasGuestAccess()) {
      sendSignInRequired();
    }
    else {
      if (!TextUtils.isEmpty(filterQuery)) {
        // With an active search, the message depends on whether series or issues are listed.
        if (config.sortMode == SortMode.SERIES) {
          showMessage(R.string.purchases_no_matching_series);
        }
        else {
          showMessage(R.string.purchases_no_matching_issues);
        }
      }
      else if (menuView.getDisplayConfig().filterMode == FilterMode.DEVICE) {
        // Under the device filter, emptiness means nothing is downloaded.
        showMessage(R.string.my_books_no_downloads_title, R.string.my_books_no_downloads_subtitle);
      }
      else {
        showMessage(R.string.empty_library_title, R.string.empty_library_subtitle);
      }
    }
    // The menu is told there is no content in every branch, including the sign-in case.
    setHasContent(false);
  }

  /**
   * A helper method that switches the current 'Itemgroup' to the given
   * display mode with the same settings from the 'MyBooksMenuView'.
   *
   * @param display The mode to use.
   */
  private void switchDisplayMode(DisplayMode display) {
    DisplayConfig config = menuView.getDisplayConfig();
    // Check for an active reference to the itemGroups,
    // and if they exist update the active fragment.
    if (itemGroups != null && !itemGroups.isEmpty()) {
      // The focus is captured from the old child before it is swapped out.
      String nextReturnDate = getFocusedGroup();
      int sortGroup = getFocusedBookIndex();

      switch (display) {
        case GRID:
          showGrid(
              itemGroups,
              config,
              nextReturnDate);
          break;
        case LIST:
          showList(
              itemGroups,
              config.sortMode,
              config.sortOrder,
              config.filterMode,
              filterQuery,
              nextReturnDate,
              sortGroup);
          break;
        case COVERVIEW:
          if (itemGroups == null || itemGroups.isEmpty()) {
            return;
          }

          // The Coverview fragment replaces the whole content and is added to the back stack.
          MyBooksCoverviewFragment coverviewFragment =
              MyBooksCoverviewFragment.newInstance(
                  itemGroups,
                  config,
                  filterQuery,
                  nextReturnDate,
                  getFocusedBookIndex());
          coverviewFragment.setTargetFragment(MyBooksDisplayFragment.this, 0);
          // Back from the coverview shows the grid or list again, as the menu then names it, with
          // the books as the coverview left them.
          menuView.setDisplayConfig(new DisplayConfig(config.sortMode, config.sortOrder,
              contentFragment instanceof MyBooksListFragment ? DisplayMode.LIST : DisplayMode.GRID,
              config.filterMode));
          // Coming back from the coverview reloads in onStart, because its changes are not in
          // itemGroups.
          reloadOnStart = true;
          // The parent fragment manager is used, so the coverview replaces this whole fragment
          // rather than its child.
          getFragmentManager().beginTransaction()
              .replace(R.id.contentContainer, coverviewFragment, "tag_activeFragment")
              .addToBackStack("tag_coverview")
              .commit();
          break;
      }
      // Grid, list and coverview all count as content.
      setHasContent(true);
    }
    else {
      // Show the empty state message for the current display configuration.
      showEmptyState(config);
    }
  }

  /**
   * Hides the sort mode option of the menu when the child fragment is a
   * {@link com.elnovel.ui.mybooks.grid.MyBooksIssuesGridFragment} or a
   * {@link com.elnovel.ui.mybooks.list.MyBooksIssuesListFragment}.
   */
  private void updateSortModeVisibility() {
    // instanceof is false for null, so the sort mode stays visible when there is no child.
    boolean hideSortMode = contentFragment instanceof MyBooksIssuesGridFragment ||
        contentFragment instanceof MyBooksIssuesListFragment;
    menuView.setShowSortMode(!hideSortMode);
  }
}
