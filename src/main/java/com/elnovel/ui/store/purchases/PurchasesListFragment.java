/*
 * Loads the signed-in user's purchases and shows them in a single ListView, grouped by one of
 * three sort modes: series, purchase-date periods, or title name groups. Each load or filter runs
 * as a background task, and results end in one of the show methods, which swap in a new adapter
 * and then restore the selection. Loaded lists are held in PurchasesCache; search filters read
 * from it, and the instance state saves it when it is small enough. The selected header, series,
 * period and name group live in fields that survive recreation through the bundle.
 * onActivityCreated reads views that setupViews assigns, so setupViews must run first.
 */
package com.elnovel.ui.store.purchases;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.ui.mybooks.list.MyBooksGroupsListFragment.HeaderType;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.comics.R;
import com.elnovel.download2.DownloadManager;
import com.elnovel.ui.store.BaseStoreFragment;
import com.elnovel.ui.widget.CXTextView;
import com.elnovel.ui.widget.SortDirectionButton;
import com.elnovel.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Retrieves and displays the user's purchased series in a list view.
 */
public class PurchasesListFragment extends BaseStoreFragment {

  /**
   * Sort modes allow the user to control how the purchases items are organized.
   *
   */
  public enum SortMode implements Parcelable {
    /**
     * Declaration order is part of the parcel format: writeToParcel stores only ordinal() and the
     * creator reads it back through values(), so reordering or inserting constants changes what a
     * saved state restores to.
     */
    SERIES(R.string.purchases_sort_mode_series),

    PURCHASE_DATE(R.string.purchases_sort_mode_purchase_date),

    TITLE(R.string.purchases_sort_mode_title);

    private final int labelResId;

    private SortMode(int labelResId) {
      this.labelResId = labelResId;
    }

    /**
     * The resId that identifies the human-readable name of this {@code SortMode}.
     */
    public int getLabelResId() {
      return labelResId;
    }

    // >>>>>>>>>> PARCELABLE SUPPORT <<<<<<<<<<

    public static final Parcelable.Creator CREATOR = new EnumSortModeCreator();

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      out.writeInt(ordinal());
    }

    /** Reads a sort mode back from its ordinal. */
    private static class EnumSortModeCreator implements Parcelable.Creator<SortMode> {
      @Override
      public SortMode createFromParcel(Parcel source) {
        // An int outside 0..2 throws ArrayIndexOutOfBoundsException, since no range check is made.
        return values()[source.readInt()];
      }

      @Override
      public SortMode[] newArray(int size) {
        return new SortMode[size];
      }
    }
  }

  /** Hears the list's loads start and the user found signed out. */
  public interface Listener {
    void onSignedOut();

    void onLoadStarted();
  }

  /**
   * Cutoff used in two places: lists with more than this many entries are left out of the saved
   * instance state, and an issue load over it sets largeCollection so showLoading shows the
   * large-collection message. For example, 1000 items are saved and 1001 are not.
   */
  private static final int LARGE_COLLECTION_THRESHOLD = 1000;

  /**
   * Non-selectable footer whose text is set only by showSeriesResults; the issue and period
   * display paths hide it.
   */
  private PurchasedSeriesFooterView footerView;
  PurchasesListHeaderView downloadsHeader;
  private PurchasesListHeaderView recentPurchasesHeader;
  private ViewGroup sortDirectionContainer;
  private Spinner sortModeSpinner;
  private SortDirectionButton sortDirectionButton;
  /**
   * Taken from the button at start, replaced by a saved value on restore, and passed to the filter
   * and count tasks.
   */
  com.elnovel.list.SortOrder sortDirection;
  private ListView listView;
  private ProgressBar progressBar;
  private CXTextView largeCollectionMessage;

  /**
   * Last search text from applySearch. loadForSortMode reuses it for the date and title modes, and
   * a non-empty value makes onSaveInstanceState store shouldAutoSelect as true.
   */
  String autoSelectQuery;

  /**
   * Saved and restored with the instance state; on a fresh start it is true only when
   * hasAnyPurchases is false.
   */
  boolean respondToDownloadChanges;
  boolean showDownloadsItem;
  /**
   * Only the first non-null of header, series, period and name group, in that order, steers
   * findSelectedPosition; refresh and a fresh start null all four.
   */
  private HeaderType selectedHeader;
  private PurchasedSeriesSummary selectedSeries;
  private PurchaseTransactionPeriod selectedPeriod;
  private PurchasedIssuesNameGroup selectedNameGroup;
  /**
   * One-shot flag: restoreSelection clears it after the first auto-selection, and it only acts
   * while autoSelectEnabled is also true.
   */
  private boolean shouldAutoSelect;
  private boolean autoSelectEnabled;

  /**
   * Set true on a fresh start and otherwise restored from the bundle, where it defaults to false.
   */
  boolean isFirstSortModeSelection;
  SortMode sortMode;

  /**
   * When true, loadForSortMode ignores any cached series or issues and starts a full load; refresh
   * sets it to true, and it is also handed to the load tasks.
   */
  private boolean useCache;
  /**
   * Holds the auto-select flag of the latest issue, period or series display call;
   * loadIssuesByTitle passes it on as the auto-select flag of a search.
   */
  boolean forceRefresh;
  AdapterView.OnItemClickListener itemClickListener;
  Listener listener;

  /**
   * Image loader shared by every adapter built in the show methods.
   */
  private com.android.volley.toolbox.ImageLoader requestQueue;

  // Tasks
  private SeriesLoadTask seriesTask;
  private SeriesFilterTask seriesFilterTask;
  private IssuesLoadTask issuesTask;
  private IssueFilterTask issueFilterTask;
  private PeriodFilterTask periodFilterTask;
  private SeriesCountTask seriesCountTask;

  /**
   * Set by loadAllIssues and read once by showLoading, which clears it so the message appears for
   * a single loading pass.
   */
  private boolean largeCollection;
  /**
   * Records in onStop that a load was still showing its progress bar, so onStart starts that load
   * again.
   */
  private boolean loadCancelled;

  /**
   * Registered in onStart on the main-thread dispatcher and removed in onStop, so it only hears
   * download changes while the fragment is started.
   */
  private DownloadManager.DownloadListener downloadQueueListener =
      new PurchasesDownloadQueueListener(this);

  /** Handle item clicks within this list. */
  private AdapterView.OnItemClickListener itemClickHandler = new PurchasesItemClickListener(this);

  /** Handle sort mode changes. */
  private AdapterView.OnItemSelectedListener itemSelectedHandler =
      new SortModeSelectedListener(this);

  /** Handler for when the sort direction is toggled. */
  private com.elnovel.ui.widget.OnSortDirectionChangedListener sortDirectionHandler =
      new SortDirectionChangeHandler(this);

  private View.OnClickListener signInClickHandler = new SignInClickListener(this);

  private com.elnovel.task.TaskListener seriesLoadListener = new SeriesLoadCallback(this);

  private com.elnovel.task.TaskListener seriesFilterListener = new SeriesFilterCallback(this);

  private com.elnovel.task.TaskListener issueFilterListener = new IssueFilterCallback(this);

  private com.elnovel.task.TaskListener periodFilterListener = new PeriodFilterCallback(this);

  // Entry points for the listener classes of this package.
  static void accessUpdateSubtitle(PurchasesListFragment fragment, int totalCount) {
    fragment.updateSubtitle(totalCount);
  }

  static void accessHideKeyboard(PurchasesListFragment fragment, View view) {
    fragment.hideKeyboard(view);
  }

  static void accessSetSelectedSeries(
      PurchasesListFragment fragment, PurchasedSeriesSummary selectedSeries) {
    fragment.setSelectedSeries(selectedSeries);
  }

  static void accessSetSelectedPeriod(
      PurchasesListFragment fragment, PurchaseTransactionPeriod selectedPeriod) {
    fragment.setSelectedPeriod(selectedPeriod);
  }

  static void accessSetSelectedNameGroup(
      PurchasesListFragment fragment, PurchasedIssuesNameGroup selectedNameGroup) {
    fragment.setSelectedNameGroup(selectedNameGroup);
  }

  static void accessSetSelectedHeader(
      PurchasesListFragment fragment, HeaderType header) {
    fragment.setSelectedHeader(header);
  }

  static void accessLoadForSortMode(
      PurchasesListFragment fragment, SortMode sortMode, boolean shouldAutoSelect) {
    fragment.loadForSortMode(sortMode, shouldAutoSelect);
  }

  static void accessLoadIssueResults(
      PurchasesListFragment fragment, List purchasedIssues, String query, boolean shouldAutoSelect) {
    fragment.loadIssueResults(purchasedIssues, query, shouldAutoSelect);
  }

  static void accessShowSeriesResults(
      PurchasesListFragment fragment, List seriesList, boolean shouldAutoSelect) {
    fragment.showSeriesResults(seriesList, shouldAutoSelect);
  }

  static void accessShowNameGroups(
      PurchasesListFragment fragment, Map nameGroups, boolean isAutoSelecting) {
    fragment.showNameGroups(nameGroups, isAutoSelecting);
  }

  static void accessSetShouldAutoSelect(PurchasesListFragment fragment, boolean shouldAutoSelect) {
    fragment.setShouldAutoSelect(shouldAutoSelect);
  }

  static void accessSetUseCache(PurchasesListFragment fragment, boolean useCache) {
    fragment.setUseCache(useCache);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Defaults to true here; the bundle branch below overwrites it, with false when the key is
    // absent.
    isFirstSortModeSelection = true;
    requestQueue = ImageUtil.getImageLoader(getActivity());
    // The button's current direction is the default; a saved direction replaces it below.
    sortDirection = sortDirectionButton.getSortDirection();
    // Headers and footer are added before any adapter is set, which older ListView versions
    // require. Each header carries its HeaderType as item data, so HeaderViewListAdapter.getItem
    // returns that type at header positions, which findSelectedPosition relies on. The footer is
    // added as not selectable.
    downloadsHeader = createHeaderView(HeaderType.DOWNLOADS);
    recentPurchasesHeader = createHeaderView(HeaderType.RECENT_PURCHASES);
    listView.addHeaderView(downloadsHeader, downloadsHeader.getTag(), true);
    listView.addHeaderView(recentPurchasesHeader, recentPurchasesHeader.getTag(), true);
    footerView = new PurchasedSeriesFooterView(getActivity());
    listView.addFooterView(footerView, null, false);

    if (savedInstanceState != null) {
      setAutoSelectEnabled(
          savedInstanceState.getBoolean(INSTANCE_STATE_IS_AUTO_SELECT_ENABLED, false));
      setShouldAutoSelect(savedInstanceState.getBoolean(INSTANCE_STATE_SHOULD_AUTO_SELECT, false));

      // Reset the selection
      setSelectedHeader(
          (HeaderType) savedInstanceState.getParcelable(INSTANCE_STATE_SELECTED_HEADER));
      setSelectedNameGroup(
          (PurchasedIssuesNameGroup) savedInstanceState.getParcelable(INSTANCE_STATE_SELECTED_NAME_GROUP));
      setSelectedPeriod(
          (PurchaseTransactionPeriod) savedInstanceState.getParcelable(INSTANCE_STATE_SELECTED_PERIOD));
      setSelectedSeries((PurchasedSeriesSummary) savedInstanceState.getParcelable(INSTANCE_STATE_SELECTED_SERIES));

      // Unlike the other flags, this one defaults to true when the key is absent.
      setRespondToDownloadChanges(
          savedInstanceState.getBoolean(INSTANCE_STATE_SHOULD_RESPOND_TO_DOWNLOAD_QUEUE_CHANGES, true));
      setShowDownloadsItem(
          savedInstanceState.getBoolean(INSTANCE_STATE_SHOULD_SHOW_DOWNLOADS_ITEM, false));
      isFirstSortModeSelection =
          savedInstanceState.getBoolean(INSTANCE_STATE_IS_FIRST_SORT_MODE_SELECTION, false);
      sortDirection =
          (com.elnovel.list.SortOrder) savedInstanceState.getSerializable(INSTANCE_STATE_SORT_DIRECTION);
      sortMode =
          (SortMode) savedInstanceState.getParcelable(INSTANCE_STATE_SORT_MODE);

      // The restored direction is pushed to the button so the control and the field agree before
      // any load reads the field.
      sortDirectionButton.setSortDirection(sortDirection);
      sortDirectionButton.setOnSortDirectionChangedListener(sortDirectionHandler);

      // A saved series list wins over a saved issue list; either is shown at once and put back
      // into PurchasesCache so later searches can filter it. When neither was saved, as in
      // purchase-date mode or for lists over the threshold, the restored mode is loaded again.
      if (savedInstanceState.containsKey(INSTANCE_STATE_ALL_SERIES)) {
        List<PurchasedSeriesSummary> cachedSeries =
            savedInstanceState.getParcelableArrayList(INSTANCE_STATE_ALL_SERIES);
        showSeriesResults(cachedSeries, true);
        PurchasesCache.setSeries(cachedSeries);
      } else if (savedInstanceState.containsKey(INSTANCE_STATE_ALL_ISSUES)) {
        List cachedIssues =
            savedInstanceState.getParcelableArrayList(INSTANCE_STATE_ALL_ISSUES);
        // autoSelectQuery is not read from the bundle, so the field's current value is used as the
        // filter query.
        loadIssueResults(cachedIssues, autoSelectQuery, true);
        PurchasesCache.setIssues(cachedIssues);
      } else if (sortMode != null) {
        loadForSortMode(sortMode, true);
      }
    } else {
      setSelectedHeader(null);
      setSelectedNameGroup(null);
      setSelectedPeriod(null);
      setSelectedSeries(null);
      // With no downloads and showDownloadsItem still false, the fragment starts out responding to
      // download queue changes.
      setRespondToDownloadChanges(!hasAnyPurchases());
    }

    listView.setOnItemClickListener(itemClickHandler);

    // Spinner positions follow this list, so indexOf maps the restored mode to its position; a
    // null mode gives -1 and the spinner keeps its first entry.
    List<SortMode> sortModeList =
        com.google.common.collect.Lists.newArrayList(new SortMode[] {
          SortMode.SERIES,
          SortMode.PURCHASE_DATE,
          SortMode.TITLE});

    sortModeSpinner.setAdapter(new SortModeAdapter(sortModeList));
    int sortModeIndex = sortModeList.indexOf(sortMode);
    if (sortModeIndex != -1) {
      sortModeSpinner.setSelection(sortModeIndex);
    }
    // The selection listener is attached only after the adapter and the restored position are in
    // place.
    sortModeSpinner.setOnItemSelectedListener(itemSelectedHandler);
  }

  private static final String INSTANCE_STATE_ALL_ISSUES = "instanceState_allIssues";

  private static final String INSTANCE_STATE_ALL_SERIES = "instanceState_allSeries";

  private static final String INSTANCE_STATE_IS_FIRST_SORT_MODE_SELECTION =
      "instanceState_isFirstSortModeSelection";

  private static final String INSTANCE_STATE_SELECTED_HEADER = "instanceState_selectedHeader";

  private static final String INSTANCE_STATE_SELECTED_NAME_GROUP = "instanceState_selectedNameGroup";

  private static final String INSTANCE_STATE_SELECTED_PERIOD = "instanceState_selectedPeriod";

  private static final String INSTANCE_STATE_SELECTED_SERIES = "instanceState_selectedSeries";

  private static final String INSTANCE_STATE_IS_AUTO_SELECT_ENABLED =
      "instanceState_isAutoSelectEnabled";

  private static final String INSTANCE_STATE_SHOULD_AUTO_SELECT =
      "instanceState_shouldAutoSelect";

  /**
   * The key for storing in the bundle the state of whether this fragment should respond to download
   * queue changes.
   */
  private static final String INSTANCE_STATE_SHOULD_RESPOND_TO_DOWNLOAD_QUEUE_CHANGES =
      "instanceState_shouldRespondToDownloadQueueChange";

  /** The key for storing in the bundle whether this fragment should show the downloads item. */
  private static final String INSTANCE_STATE_SHOULD_SHOW_DOWNLOADS_ITEM =
      "instanceState_shouldShowDownloadsItem";

  private static final String INSTANCE_STATE_SORT_DIRECTION = "instanceState_sortDirection";

  private static final String INSTANCE_STATE_SORT_MODE = "instanceState_sortMode";

  @Override
  protected void setupViews(ViewGroup fragmentView) {
    // Assigns every view field that onActivityCreated and the load paths use; the direction
    // listener is attached here and again when state is restored.
    sortDirectionContainer = (ViewGroup) fragmentView.findViewById(R.id.PurchasesListFragment_sortDirectionContainer);
    sortModeSpinner = (Spinner) fragmentView.findViewById(R.id.PurchasesListFragment_sortModeSpinner);
    sortDirectionButton = (SortDirectionButton) fragmentView.findViewById(R.id.PurchasesListFragment_sortDirection);
    listView = (ListView) fragmentView.findViewById(R.id.PurchasesListFragment_list);
    largeCollectionMessage =
        (CXTextView) fragmentView.findViewById(R.id.PurchasesListFragment_largeCollectionMessage);
    progressBar = (ProgressBar) fragmentView.findViewById(R.id.PurchasesListFragment_progressBar);
    sortDirectionButton.setOnSortDirectionChangedListener(sortDirectionHandler);
  }

  /**
   * Starts over: clears the cache and all selections, turns auto-selection on, and sets useCache
   * so loadForSortMode does a full load instead of reading the cache.
   */
  @Override
  protected void refresh() {
    PurchasesCache.clear();
    setSelectedHeader(null);
    setSelectedNameGroup(null);
    setSelectedPeriod(null);
    setSelectedSeries(null);
    setShouldAutoSelect(true);
    setUseCache(true);
    // Signed out means both the client's current user and the purchase account are null; either
    // one alone is enough to load.
    if (getApp().getClient().getCurrentUser() == null && getPurchaseManager().getAccount() == null) {
      if (listener != null) {
        listener.onSignedOut();
      }
      resetToSignedOut();
    } else {
      // With no mode yet, the spinner's current item decides, which is SERIES when nothing has
      // been chosen.
      if (sortMode == null) {
        sortMode = (SortMode) sortModeSpinner.getSelectedItem();
      }
      loadForSortMode(sortMode, true);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Null selections are left out, so on restore getParcelable returns null for them and that
    // selection stays empty.
    if (selectedHeader != null) {
      outState.putParcelable(INSTANCE_STATE_SELECTED_HEADER, selectedHeader);
    }
    if (selectedSeries != null) {
      outState.putParcelable(INSTANCE_STATE_SELECTED_SERIES, selectedSeries);
    }
    if (selectedPeriod != null) {
      outState.putParcelable(INSTANCE_STATE_SELECTED_PERIOD, selectedPeriod);
    }
    if (selectedNameGroup != null) {
      outState.putParcelable(INSTANCE_STATE_SELECTED_NAME_GROUP, selectedNameGroup);
    }
    if (sortDirection != null) {
      outState.putSerializable(INSTANCE_STATE_SORT_DIRECTION, sortDirection);
    }
    if (sortMode != null) {
      outState.putParcelable(INSTANCE_STATE_SORT_MODE, sortMode);

      List<?> listToCache = null;

      // Only SERIES and TITLE save their lists, copied into an ArrayList because
      // putParcelableArrayList takes one; PURCHASE_DATE saves nothing and is reloaded on restore.
      switch (sortMode) {
        case SERIES:
          {
            listToCache = PurchasesCache.getSeries();
            if (listToCache != null
                && listToCache.size() <= PurchasesListFragment.LARGE_COLLECTION_THRESHOLD) {
              outState.putParcelableArrayList(INSTANCE_STATE_ALL_SERIES, new ArrayList(listToCache));
            }
            break;
          }
        case TITLE:
          {
            listToCache = PurchasesCache.getIssues();
            if (listToCache != null
                && listToCache.size() <= PurchasesListFragment.LARGE_COLLECTION_THRESHOLD) {
              outState.putParcelableArrayList(
                  PurchasesListFragment.INSTANCE_STATE_ALL_ISSUES, new ArrayList(listToCache));
            }
            break;
          }
      }
    }

    // A pending search counts as wanting auto-selection, so a restored search result is
    // auto-selected again.
    outState.putBoolean(
        INSTANCE_STATE_SHOULD_AUTO_SELECT, shouldAutoSelect || !TextUtils.isEmpty(autoSelectQuery));
    outState.putBoolean(INSTANCE_STATE_IS_AUTO_SELECT_ENABLED, autoSelectEnabled);
    outState.putBoolean(INSTANCE_STATE_SHOULD_RESPOND_TO_DOWNLOAD_QUEUE_CHANGES, respondToDownloadChanges);
    outState.putBoolean(INSTANCE_STATE_SHOULD_SHOW_DOWNLOADS_ITEM, showDownloadsItem);
    outState.putBoolean(
        INSTANCE_STATE_IS_FIRST_SORT_MODE_SELECTION, isFirstSortModeSelection);
  }

  @Override
  public void onStart() {
    super.onStart();
    getPurchaseManager().getDownloadManager().addListener(
        downloadQueueListener, MainThreadDispatcher.getInstance());
    if (loadCancelled) {
      loadCancelled = false;
      loadForSortMode(sortMode, true);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Loading tasks are cancelled on every stop. A list still loading is loaded again in onStart.
    loadCancelled = progressBar.getVisibility() == View.VISIBLE;
    cancelTasks();
    if (downloadQueueListener != null) {
      getPurchaseManager().getDownloadManager().removeListener(downloadQueueListener);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // PurchasesCache is reached through static calls, so its lists are not tied to the view;
    // clearing it here drops them with the fragment.
    PurchasesCache.clear();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_purchases_list;
  }

  @Override
  public String getTitle() {
    return null;
  }

  @Override
  protected void showContent() {
    super.showContent();
    sortDirectionContainer.setVisibility(View.VISIBLE);
    listView.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.GONE);
    largeCollectionMessage.setVisibility(View.GONE);
  }

  @Override
  protected void showLoading() {
    // Only the list is hidden here; the sort controls keep their visibility.
    setContentShown(false);
    listView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);

    // Shows the large-collection notice only for the load that set largeCollection, then resets
    // the flag so the next load starts without it.
    int messageVisibility = largeCollection ? View.VISIBLE : View.GONE;
    largeCollectionMessage.setVisibility(messageVisibility);

    largeCollection = false;
  }

  /**
   * Cancels the issue load, series load, series filter and series count tasks, each with
   * interruption allowed, skipping fields still null. The load and display paths call this before
   * starting new work.
   */
  private void cancelTasks() {
    if (issuesTask != null) {
      issuesTask.cancel(true);
    }
    if (seriesTask != null) {
      seriesTask.cancel(true);
    }
    if (seriesFilterTask != null) {
      seriesFilterTask.cancel(true);
    }
    if (seriesCountTask != null) {
      seriesCountTask.cancel(true);
    }
  }

  /**
   * Full issue load: drops the cache, flags largeCollection when the purchased item list has more
   * than 1000 entries, then hands that list to IssuesLoadTask. A null item list is passed on as is
   * and never counts as large.
   */
  private void loadAllIssues() {
    PurchasesCache.clear();
    cancelTasks();

    com.elnovel.purchase.PurchaseManager accountService = getPurchaseManager();
    com.elnovel.client.account.Account2 credentials =
        accountService.getComicClient().getCurrentUser();
    List itemsToCheck =
        accountService.getPurchasedItems(accountService.getAccount(), credentials);
    largeCollection = itemsToCheck != null && itemsToCheck.size() > LARGE_COLLECTION_THRESHOLD;
    issuesTask = new IssuesLoadTask(this, accountService, useCache);
    issuesTask.execute(new List[] {itemsToCheck});
  }

  /**
   * Full series load whose result comes back through seriesLoadListener.
   */
  private void loadAllSeries() {
    PurchasesCache.clear();
    cancelTasks();

    FragmentActivity activity = getActivity();
    com.elnovel.purchase.PurchaseManager accountService = getPurchaseManager();
    seriesTask =
        new SeriesLoadTask(activity, accountService, useCache, seriesLoadListener);
    seriesTask.execute(new Void[0]);
  }

  /**
   * sortMode must be set, since switching on a null enum throws NullPointerException. Dates are
   * filtered again from the purchase manager's items, while titles and series only filter what
   * PurchasesCache already holds.
   */
  public void applySearch(String query, boolean isFirstLoad) {
    cancelTasks();
    autoSelectQuery = query;
    setShouldAutoSelect(isFirstLoad);

    switch (sortMode) {
      case PURCHASE_DATE:
        loadPurchasesByDate(query);
        break;
      case TITLE:
        loadIssuesByTitle(query);
        break;
      default:
        loadSeriesList(query);
        break;
    }
  }

  /**
   * Does nothing when no issues are cached yet; the forceRefresh value left by the previous
   * display call becomes the auto-select flag.
   */
  private void loadIssuesByTitle(String query) {
    List purchasedIssues = PurchasesCache.getIssues();
    if (purchasedIssues != null && !purchasedIssues.isEmpty()) {
      loadIssueResults(purchasedIssues, query, forceRefresh);
    }
  }

  /**
   * Runs at QUIET priority, unlike the NORMAL priority of a mode change, and skips the filter when
   * there are no purchased items.
   */
  private void loadPurchasesByDate(String query) {
    com.elnovel.purchase.PurchaseManager accountService = getPurchaseManager();
    com.elnovel.client.account.Account2 credentials = getApp().getClient().getCurrentUser();
    List itemsToCheck =
        accountService.getPurchasedItems(accountService.getAccount(), credentials);
    if (itemsToCheck != null && !itemsToCheck.isEmpty()) {
      loadPurchasesWithQuery(itemsToCheck, query, true, com.elnovel.task.TaskPriority.QUIET);
    }
  }

  /**
   * Filters the cached series on the query; with an empty or missing cache nothing runs and the
   * current list stays.
   */
  private void loadSeriesList(String query) {
    List<PurchasedSeriesSummary> seriesList = PurchasesCache.getSeries();
    if (seriesList != null && !seriesList.isEmpty()) {
      FragmentActivity activity = getActivity();
      seriesFilterTask =
          new SeriesFilterTask(activity, seriesList, seriesFilterListener);
      seriesFilterTask.setPriority(com.elnovel.task.TaskPriority.QUIET);
      seriesFilterTask.execute(new String[] {query});
    }
  }

  private PurchasesListHeaderView createHeaderView(HeaderType headerType) {
    PurchasesListHeaderView view = new PurchasesListHeaderView(getActivity());
    view.setLabel(headerType.getLabelResId());
    view.setTag(headerType);
    return view;
  }

  /**
   * Maps the stored selection to a ListView position, or -1 when nothing matches or no adapter is
   * set. The wrapped adapter is cast to the type for the selection kind, so the adapter on screen
   * must match it. Adapter indexes get the header count added: with two headers, series index 3
   * becomes position 5.
   */
  private int findSelectedPosition() {
    int position = -1;
    if (listView != null && listView.getAdapter() != null) {
      // Adding headers makes ListView wrap its adapter in HeaderViewListAdapter, so this cast
      // holds once the headers are in place.
      HeaderViewListAdapter headerViewsAdapter = (HeaderViewListAdapter) listView.getAdapter();

      if (selectedHeader != null) {
        for (int i = 0; i < headerViewsAdapter.getHeadersCount(); i++) {
          HeaderType headerType =
              (HeaderType) headerViewsAdapter.getItem(i);
          if (headerType != null && headerType == selectedHeader) {
            position = i;
            break;
          }
        }
      } else if (selectedSeries != null) {
        position =
            ((SeriesAdapter) headerViewsAdapter.getWrappedAdapter()).getPosition(selectedSeries.getId())
                + listView.getHeaderViewsCount();
      } else if (selectedPeriod != null) {
        position =
            ((PeriodAdapter) headerViewsAdapter.getWrappedAdapter()).getPosition(selectedPeriod)
                + listView.getHeaderViewsCount();
      } else if (selectedNameGroup != null) {
        position =
            ((NameGroupAdapter) headerViewsAdapter.getWrappedAdapter()).getPosition(selectedNameGroup)
                + listView.getHeaderViewsCount();
      }
    }
    return position;
  }

  private void hideKeyboard(View v) {
    if (v != null) {
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
    }
  }

  /**
   * Period filter over the given items at the given priority; the series-count footer is hidden
   * for this view.
   */
  private void loadPurchasesWithQuery(
      List itemsToCheck, String query, boolean shouldAutoSelect,
      com.elnovel.task.TaskPriority queue) {
    cancelTasks();

    this.forceRefresh = shouldAutoSelect;
    footerView.hide();
    periodFilterTask =
        new PeriodFilterTask(
            getActivity(), sortDirection, query, periodFilterListener);
    periodFilterTask.setPriority(queue);
    periodFilterTask.execute(new List[] {itemsToCheck});
  }

  private void loadIssueResults(
      List purchasedIssues, String query, boolean shouldAutoSelect) {
    cancelTasks();

    this.forceRefresh = shouldAutoSelect;
    footerView.hide();
    issueFilterTask =
        new IssueFilterTask(getActivity(), sortDirection, query, issueFilterListener);
    issueFilterTask.execute(new List[] {purchasedIssues});
  }

  /**
   * seriesList must not be null, since its size fills the footer text before the count task takes
   * the list and sortDirection.
   */
  private void showSeriesResults(List<PurchasedSeriesSummary> seriesList, boolean shouldAutoSelect) {
    cancelTasks();

    this.forceRefresh = shouldAutoSelect;
    String countText =
        getString(R.string.purchases_series_count, seriesList.size());
    footerView.setText(countText);

    footerView.show();
    seriesCountTask = new SeriesCountTask(this, sortDirection);
    seriesCountTask.execute(new List[] {seriesList});
  }

  /** Once the user signs out, the list shows the signed-out message in place of the purchases. */
  @Override
  protected void onReset() {
    super.onReset();
    resetToSignedOut();
  }

  /**
   * Also reached from onReset and refresh; turns the one-shot auto-select flag back on so the next
   * list shown can auto-select again.
   */
  public void resetToSignedOut() {
    cancelTasks();
    PurchasesCache.clear();

    setShouldAutoSelect(true);

    showSignedOutState();
  }

  /**
   * Runs after each adapter swap. When auto-selecting, the flag is cleared so this happens once, a
   * missing selection falls back to the wrapped adapter's default position, and the row is clicked
   * to run the item click handler. Otherwise the row is only checked, with no click.
   */
  private void restoreSelection() {
    int selectedIndex = findSelectedPosition();

    if (isAutoSelecting()) {
      setShouldAutoSelect(false);

      if (selectedIndex == -1) {
        // The wrapped adapter must implement DefaultSelectionAdapter for this cast.
        selectedIndex =
            ((com.elnovel.list.DefaultSelectionAdapter) ((HeaderViewListAdapter) listView.getAdapter())
                    .getWrappedAdapter())
                .getDefaultPosition();
      }
      if (selectedIndex != -1) {
        listView.performItemClick(
            listView.getAdapter().getView(selectedIndex, null, listView),
            selectedIndex,
            selectedIndex);
        listView.setSelection(selectedIndex - 1);
      }
    } else if (selectedIndex != -1) {
      listView.setItemChecked(selectedIndex, true);
      // Scroll so that the row above the selection stays in view.
      listView.setSelection(selectedIndex - 1);
    }
  }

  /** Enables or disables auto-selection. Default is disabled. */
  public void setAutoSelectEnabled(boolean shouldAutoSelectEnabled) {
    this.autoSelectEnabled = shouldAutoSelectEnabled;
  }

  /**
   * Set the choice mode we want for the ListView
   *
   * @see android.widget.ListView#setChoiceMode(int)
   */
  public void setChoiceMode(int choiceMode) {
    // Any other value throws IllegalArgumentException before the ListView sees it.
    com.google.common.base.Preconditions.checkArgument(
        choiceMode == ListView.CHOICE_MODE_SINGLE
            || choiceMode == ListView.CHOICE_MODE_MULTIPLE
            || choiceMode == ListView.CHOICE_MODE_NONE,
        "Cannot set a choice mode that is not SINGLE, MULTIPLE, or NONE.");

    listView.setChoiceMode(choiceMode);
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void setItemClickListener(AdapterView.OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  private void setSelectedHeader(HeaderType header) {
    this.selectedHeader = header;
  }

  private void setSelectedNameGroup(PurchasedIssuesNameGroup selectedNameGroup) {
    this.selectedNameGroup = selectedNameGroup;
  }

  private void setSelectedPeriod(PurchaseTransactionPeriod selectedPeriod) {
    this.selectedPeriod = selectedPeriod;
  }

  private void setSelectedSeries(PurchasedSeriesSummary selectedSeries) {
    this.selectedSeries = selectedSeries;
  }

  /**
   * Clicks the series row with the given id, adding the header count to the adapter index; for
   * example, index 4 with two headers gives position 6. The wrapped adapter must be a
   * SeriesAdapter.
   */
  public void selectSeries(String id) {
    int selectedIndex = -1;
    if (listView != null && listView.getAdapter() != null) {
      HeaderViewListAdapter headerViewsAdapter = (HeaderViewListAdapter) listView.getAdapter();
      selectedIndex = ((SeriesAdapter) headerViewsAdapter.getWrappedAdapter()).getPosition(id);
      selectedIndex += headerViewsAdapter.getHeadersCount();
    }

    if (selectedIndex != -1) {
      listView.performItemClick(
          listView.getAdapter().getView(selectedIndex, null, listView),
          selectedIndex,
          selectedIndex);
      listView.setSelection(selectedIndex - 1);
    }
  }

  private void setShouldAutoSelect(boolean shouldAutoSelect) {
    this.shouldAutoSelect = shouldAutoSelect;
  }

  private void setUseCache(boolean useCache) {
    this.useCache = useCache;
  }

  private void setRespondToDownloadChanges(boolean respondToDownloadChanges) {
    this.respondToDownloadChanges = respondToDownloadChanges;
  }

  private void setShowDownloadsItem(boolean showDownloadsItem) {
    this.showDownloadsItem = showDownloadsItem;
  }

  /**
   * Auto-selection needs both the enable switch and the one-shot flag.
   */
  private boolean isAutoSelecting() {
    return autoSelectEnabled && shouldAutoSelect;
  }

  /**
   * True when the downloads item is to be shown or at least one download exists; purchases
   * themselves are not counted.
   */
  private boolean hasAnyPurchases() {
    com.elnovel.purchase.PurchaseManager accountService = getPurchaseManager();

    return showDownloadsItem || accountService.getDownloadCount() > 0;
  }

  /** Indicate that the user is not logged in. */
  private void showSignedOutState() {
    showMessage(
        R.string.purchases_no_purchases,
        R.string.purchases_signed_out,
        R.string.action_sign_in,
        signInClickHandler);
  }

  /**
   * Only calls with shouldAutoSelect set report onLoadStarted. Purchase-date mode always reads the
   * items again; title and series modes reuse PurchasesCache only when useCache is false and a
   * list is cached, and otherwise load everything.
   */
  private void loadForSortMode(SortMode sortMode, boolean shouldAutoSelect) {
    cancelTasks();

    if (listener != null && shouldAutoSelect) {
      listener.onLoadStarted();
    }

    switch (sortMode) {
      case PURCHASE_DATE:
        {
          com.elnovel.purchase.PurchaseManager accountService = getPurchaseManager();
          com.elnovel.client.account.Account2 credentials = getApp().getClient().getCurrentUser();
          List itemsToCheck =
              accountService.getPurchasedItems(accountService.getAccount(), credentials);
          loadPurchasesWithQuery(itemsToCheck, autoSelectQuery, true, com.elnovel.task.TaskPriority.NORMAL);
          break;
        }
      case TITLE:
        {
          List purchasedIssues = PurchasesCache.getIssues();
          if (useCache || purchasedIssues == null) {
            loadAllIssues();
          } else {
            loadIssueResults(purchasedIssues, autoSelectQuery, true);
          }
          break;
        }
      default:
        {
          List<PurchasedSeriesSummary> seriesList = PurchasesCache.getSeries();
          if (useCache || seriesList == null) {
            loadAllSeries();
          } else {
            showSeriesResults(PurchasesCache.getSeries(), true);
          }
        }
    }
  }

  /**
   * The activity must be an AppCompatActivity; a count of zero or less clears the subtitle.
   */
  private void updateSubtitle(int totalCount) {
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    if (actionBar != null) {
      if (totalCount > 0) {
        actionBar.setSubtitle(getString(R.string.purchases_total_count, totalCount));
      } else {
        actionBar.setSubtitle(null);
      }
    }
  }

  /**
   * The downloads header shows only when hasAnyPurchases is true; hiding affects both headers.
   */
  private void setHeadersVisible(boolean visible) {
    if (visible) {
      recentPurchasesHeader.show();
      if (hasAnyPurchases()) {
        downloadsHeader.show();
      }
    } else {
      downloadsHeader.hide();
      recentPurchasesHeader.hide();
    }
  }

  /**
   * Each show method uses the same order: set headers, swap the adapter, then showContent and
   * restoreSelection, which needs the new adapter in place. Header visibility follows the
   * auto-select flag passed in.
   */
  private void showNameGroups(Map nameGroups, boolean isAutoSelecting) {
    setHeadersVisible(isAutoSelecting);
    // Fast scroll is switched off for the swap and back on after, so the scroller is set up
    // against the new adapter.
    listView.setFastScrollEnabled(false);
    NameGroupAdapter adapter = new NameGroupAdapter(nameGroups, requestQueue);
    listView.setAdapter(adapter);
    listView.setFastScrollEnabled(true);
    adapter.notifyDataSetChanged();
    showContent();
    restoreSelection();
  }

  /**
   * Same sequence as showNameGroups, with a PeriodAdapter that also takes the purchase manager.
   */
  final void showPeriods(Map periods, boolean isAutoSelecting) {
    setHeadersVisible(isAutoSelecting);
    listView.setFastScrollEnabled(false);
    PeriodAdapter adapter =
        new PeriodAdapter(periods, getPurchaseManager(), requestQueue);
    listView.setAdapter(adapter);
    listView.setFastScrollEnabled(true);
    adapter.notifyDataSetChanged();
    showContent();
    restoreSelection();
  }

  /**
   * Same sequence with a SeriesAdapter, the type that findSelectedPosition and selectSeries cast
   * to for series selections.
   */
  final void showSeriesGroups(Map groups, boolean isAutoSelecting) {
    setHeadersVisible(isAutoSelecting);
    listView.setFastScrollEnabled(false);
    SeriesAdapter seriesAdapter = new SeriesAdapter(groups, requestQueue);
    listView.setAdapter(seriesAdapter);
    listView.setFastScrollEnabled(true);
    seriesAdapter.notifyDataSetChanged();
    showContent();
    restoreSelection();
  }
}
