/*
 * Shows My Books content as a vertical pager of groups, each page holding a horizontal pager of
 * issue covers built by GroupPagerAdapter. Arguments built by newInstance carry the grouped ids,
 * display config, filter query and starting position. onActivityCreated reads them, prefers any
 * saved position, forces portrait on phones and starts a background task that flattens (series
 * sort) or sorts the groups. That task's onPostExecute installs the adapter, and scrollToItem
 * moves to the start position. While started, local broadcasts drive issue removal, switching to
 * grid or list display, and fullscreen toggling on older SDKs; on pause the current position goes
 * back to the target fragment.
 */
package com.elnovel.ui.mybooks.coverview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elnovel.R;
import com.elnovel.list.SortableList;
import com.elnovel.ui.ShowTipsFragment;
import com.elnovel.ui.VerticalViewPager;
import com.elnovel.ui.anim.PageTransformer;
import com.elnovel.ui.mybooks.BaseMyBooksFragment;
import com.elnovel.ui.mybooks.DisplayMode;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.mybooks.MyBooksDisplayFragment;
import com.elnovel.ui.mybooks.MyBooksIssuesDisplayFragment;
import com.elnovel.ui.mybooks.MyBooksMenuView;
import com.elnovel.ui.mybooks.SortMode;
import com.elnovel.ui.mybooks.tasks.GroupFlattenTask;
import com.elnovel.ui.mybooks.tasks.GroupSortingTask;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.smartlists.views.ItemAction;
import com.elnovel.util.BuildUtil;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.ScreenUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MyBooksCoverviewFragment extends BaseMyBooksFragment {

  // view
  private VerticalViewPager coverviewPager;
  /**
   * Set from the pager's layout tag "phone" in onCreateView; gates the orientation changes below.
   */
  private boolean isPhone;
  /**
   * Set only on phones that were not already locked to portrait and where ScreenUtil reported an
   * orientation type other than portrait. When true, onDestroyView leaves the forced portrait
   * request in place.
   */
  private boolean keepPortraitRequest;

  // data
  private Boolean didChangeContent;
  /**
   * Raw argument data in which each key maps to a list of SortableLists; the load tasks reduce
   * this to one list per key.
   */
  private Map<String, List<SortableList<String, String>>> itemGroups;
  private String filterQuery;
  private MyBooksMenuView.DisplayConfig displayConfig;

  // concurrency
  private SeriesLoadTask seriesLoader;
  private GroupLoadTask groupLoader;
  /**
   * Load-task result, shared by reference with GroupPagerAdapter, so groups it removes vanish here
   * too; switchDisplayMode reads the current group's list from it.
   */
  private Map<String, SortableList<String, String>> groupLists;

  /**
   * Set before the back stack is popped in switchDisplayMode so onPause skips handing focus to the
   * target fragment.
   */
  private boolean isSwitchingMode;

  private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("BookItemView.ChangeEvent".equals(action)) {
        int changedAction = intent.getIntExtra("actionType", 0);
        // Archive events always remove the issue; remove events do so only while filtering to
        // on-device content.
        if (changedAction == ItemAction.ARCHIVE.value
            || (changedAction == ItemAction.REMOVE.value
                && displayConfig.filterMode == FilterMode.DEVICE)) {

          String objectId = intent.getStringExtra("comicId");
          // getAdapter returns non-null only after a load task has finished.
          GroupPagerAdapter adapter = (GroupPagerAdapter) coverviewPager.getAdapter();
          adapter.removeGroup(objectId);

          // With no groups left, the empty-state text depends on the filter mode.
          if (adapter.getCount() == 0) {
            if (displayConfig.filterMode == FilterMode.DEVICE) {
              showMessage(R.string.my_books_no_downloads_title, R.string.my_books_no_downloads_subtitle);
            } else {
              showMessage(R.string.empty_library_title, R.string.empty_library_subtitle);
            }
          }
        }
      } else if ("switchDisplayMode".equals(action)) {
        switchDisplayMode((DisplayMode) intent.getSerializableExtra("DISPLAY_MODE"));
      } else if ("notifyNavigationVisibilityChanged".equals(action)) {
        // This action is registered only below SDK 19 in onStart; fullscreen follows navigation
        // visibility, which defaults to visible.
        boolean isVisible = intent.getBooleanExtra(
            "navigationVisibility",
            true);
        if (!BuildUtil.isSdkAtLeast(19)) {
          Window w = getActivity().getWindow();
          if (isVisible) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          } else {
            w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          }
        }
      }
    }
  };

  /**
   * Returns a new instance of {@link MyBooksCoverviewFragment}
   *
   * @param itemGroups map of the group index to the list of comic ids in the group
   * @param displayConfig configuration the My Books Menu was using when the user enters coverview
   *          mode
   * @param filterQuery the query the user applied in My Books mode
   * @param selectedGroup the group to start on
   * @param selectedItem the item position to start on in the group
   */
  public static MyBooksCoverviewFragment newInstance(
      Map<String, List<SortableList<String, String>>> itemGroups,
      MyBooksMenuView.DisplayConfig displayConfig,
      String filterQuery,
      String selectedGroup,
      int selectedItem) {
    MyBooksCoverviewFragment fragment = new MyBooksCoverviewFragment();
    Bundle args = new Bundle();
    // The cast throws ClassCastException if the map implementation is not Serializable.
    args.putSerializable("itemGroups", (Serializable) itemGroups);
    args.putString("filterQuery", filterQuery);
    args.putString("groupIndex", selectedGroup);
    args.putInt("bookIndex", selectedItem);
    args.putParcelable("displayConfig", displayConfig);
    fragment.setArguments(args);

    return fragment;
  }

  @SuppressWarnings("deprecation")
  @SuppressLint("NewApi") @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(
        R.layout.fragment_my_books_coverview,
        container,
        false);

    coverviewPager = (VerticalViewPager) root.findViewById(R.id.coverview_groups);
    coverviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      public void onPageScrollStateChanged(int state) {
      }

      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      // After the listener detaches, no further selections are tracked and didChangeContent stays
      // true.
      public void onPageSelected(int position) {
        if (didChangeContent == null) {
          didChangeContent = false;

        } else if (!didChangeContent) {
          didChangeContent = true;
          coverviewPager.setOnPageChangeListener(null);
        }
      }
    });

    // The page transformer and fullscreen layout flags need SDK 11; tablet landscape keeps the
    // normal system UI layout.
    if (BuildUtil.isSdkAtLeast(11)) {
      coverviewPager.setPageTransformer(true, new PageTransformer());
      if (!isTabletLandscape()) {
        root.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
      }
    }
    // The layout variant identifies itself through the pager's tag.
    if (coverviewPager.getTag() != null && coverviewPager.getTag().equals("phone")) {
      isPhone = true;
    }

    return root;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    Bundle dataBundle = getArguments();
    if (dataBundle == null) {
      Logger.logWarning("MyBooksCoverviewFragment", "Coverview not receiving any My Books data, cannot launch");
      // Without arguments there is nothing to show, so the host activity is closed.
      getActivity().finish();

    } else {
      // Phones are forced to portrait. keepPortraitRequest is recomputed each time.
      if (isPhone) {
        keepPortraitRequest = false;
        // Example: an activity already requesting portrait is left alone and keepPortraitRequest
        // stays false; otherwise portrait is requested, and keepPortraitRequest becomes true if
        // ScreenUtil reported a non-portrait orientation type at that moment.
        if (getActivity().getRequestedOrientation()
            != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
          if (ScreenUtil.getOrientationType(getActivity()) != Configuration.ORIENTATION_PORTRAIT) {
            keepPortraitRequest = true;
          }
          getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
      }

      // Navigation lock mode 1 set below is reset to 0 in onDestroyView and while the fragment is
      // hidden.
      getSupportActionBar().hide();
      ((NavigationActivity) getActivity()).setNavigationLockMode(1);

      itemGroups =
          (Map<String, List<SortableList<String, String>>>)
              dataBundle.getSerializable("itemGroups");
      displayConfig = dataBundle.getParcelable("displayConfig");
      filterQuery = dataBundle.getString("filterQuery");

      String selectedGroup;
      int selectedIndex;
      // The saved position wins, but an empty group or a negative index falls back to the argument
      // value; currentPosition saves -1 when no inner pager exists.
      if (savedInstanceState != null) {
        selectedGroup = savedInstanceState.getString("groupIndex");
        if (TextUtils.isEmpty(selectedGroup)) {
          selectedGroup = dataBundle.getString("groupIndex");
        }
        selectedIndex = savedInstanceState.getInt("bookIndex");
        if (selectedIndex < 0) {
          selectedIndex = dataBundle.getInt("bookIndex");
        }
        didChangeContent = savedInstanceState.getBoolean("didChangeContent");

      } else {
        selectedGroup = dataBundle.getString("groupIndex");
        selectedIndex = dataBundle.getInt("bookIndex");
      }

      if (TextUtils.isEmpty(selectedGroup)) {
        didChangeContent = false;
      }

      loadGroups(itemGroups, displayConfig, filterQuery, selectedGroup, selectedIndex);
    }
  }

  @Override public void onStart() {
    super.onStart();

    IntentFilter filter = new IntentFilter();
    filter.addAction("BookItemView.ChangeEvent");
    filter.addAction("switchDisplayMode");
    // Navigation visibility matters only below SDK 19, where fullscreen is toggled by window flag.
    if (!BuildUtil.isSdkAtLeast(19)) {
      filter.addAction("notifyNavigationVisibilityChanged");
    }

    // In tablet landscape the window stays within the screen insets.
    if (!isTabletLandscape()) {
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
          | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(changeReceiver, filter);
  }

  @SuppressLint("NewApi") @Override public void onStop() {
    // Mirrors onStart: it drops the receiver, cancels pending loads and clears the window and
    // system UI flags this fragment may have set, including FLAG_FULLSCREEN from the navigation
    // broadcast.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(changeReceiver);
    cancelLoaders();

    if (BuildUtil.isSdkAtLeast(11)) {
      getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
    getActivity().getWindow().clearFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    super.onStop();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // Nothing is saved if the view was never created; a saved null group or -1 index is handled by
    // the fallbacks in onActivityCreated.
    if (coverviewPager != null) {
      Pair<String, Integer> posData = currentPosition();
      outState.putBoolean("didChangeContent", hasChangedContent());
      outState.putString("groupIndex", posData.first);
      outState.putInt("bookIndex", posData.second);
    }
    super.onSaveInstanceState(outState);
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Only phones are forced to portrait, so only they release and restore the request as
    // visibility changes.
    if (isPhone) {
      if (hidden) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ((NavigationActivity) getActivity()).setNavigationLockMode(0);
      } else {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((NavigationActivity) getActivity()).setNavigationLockMode(1);
      }
    }
  }

  @Override public void onPause() {
    // Skipped during a display-mode switch, where the new fragments receive the position directly.
    if (!isSwitchingMode) {
      Fragment parentFrag = this.getTargetFragment();
      if (parentFrag instanceof BaseMyBooksFragment
          && coverviewPager != null
          && coverviewPager.getAdapter() != null) {

        SortableList<String, String> currentGroup =
            ((GroupPagerAdapter) coverviewPager.getAdapter()).currentGroupList();
        // Null when there are no groups or the current index is past the last one.
        if (currentGroup != null) {
          Pair<String, Integer> pagePosition = currentPosition();
          ((BaseMyBooksFragment) parentFrag).setFocus(pagePosition.first, pagePosition.second, currentGroup);
        }
      }
    }

    super.onPause();
  }

  @Override public void onDestroyView() {
    getSupportActionBar().show();
    // When keepPortraitRequest is true, the portrait request set in onActivityCreated stays in
    // effect.
    if (isPhone && !keepPortraitRequest) {
      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    ((NavigationActivity) getActivity()).setNavigationLockMode(0);

    super.onDestroyView();
  }

  @Override public void setFocus(String groupIndex, int itemIndex, SortableList<String, String> group) {
    // No-op
  }

  /**
   * May be null, with a -1 index, before loading finishes; see currentPosition.
   */
  @Override public String getFocusedGroup() {
    return currentPosition().first;
  }

  @Override public int getFocusedBookIndex() {
    return currentPosition().second;
  }

  @Override public String getScreenName() {
    return "My Books - Coverview";
  }

  private  boolean isTabletLandscape() {
    // Reads coverviewPager, which is set in onCreateView, so this cannot be called earlier.
    return coverviewPager.getTag() != null
        && coverviewPager.getTag().equals("tabletLandscape");
  }

  /**
   * Returns the current group key and inner page, or (null, -1) before an adapter is set.
   * currentGroupKey throws IndexOutOfBoundsException once removals leave the index past the end;
   * that case is logged and the pair keeps null and -1.
   */
  private Pair<String, Integer> currentPosition() {
    int positionIndex = -1;
    String groupIndex = null;
    try {
      GroupPagerAdapter adapter = (GroupPagerAdapter) coverviewPager.getAdapter();
      if (adapter != null) {
        groupIndex = adapter.currentGroupKey();

        ViewPager issuePager = (ViewPager) adapter.currentPrimaryItem();
        if (issuePager != null) {
          positionIndex = issuePager.getCurrentItem();
        }
      }
    } catch (IndexOutOfBoundsException e) {
      Logger.logError("MyBooksCoverviewFragment", "IndexOutOfBoundsException", e);
    }

    return Pair.create(groupIndex, positionIndex);
  }

  private void loadGroups(
      Map<String, List<SortableList<String, String>>> itemGroups,
      MyBooksMenuView.DisplayConfig displayConfig,
      String filterQuery,
      String selectedGroup,
      int selectedIndex) {
    // Series sort flattens the argument groups, and other modes sort them by the configured mode
    // and order. Each branch cancels only its own earlier task.
    if (displayConfig.sortMode == SortMode.SERIES) {
      if (seriesLoader != null) {
        seriesLoader.cancel(true);
      }
      seriesLoader = new SeriesLoadTask(
          itemGroups,
          filterQuery,
          selectedGroup,
          selectedIndex);
      seriesLoader.execute();

    } else {
      if (groupLoader != null) {
        groupLoader.cancel(true);
      }
      groupLoader = new GroupLoadTask(
          itemGroups,
          displayConfig,
          filterQuery,
          selectedGroup,
          selectedIndex);
      groupLoader.execute();
    }
  }

  private void scrollToItem(final String groupIndex, final int itemIndex) {
    final GroupPagerAdapter adapter = (GroupPagerAdapter) coverviewPager.getAdapter();
    // A group not found in the adapter leaves the pager where it is, but tips are still shown.
    final int groupPosition = adapter.indexOfGroup(groupIndex);
    if (groupPosition >= 0) {
      // The target group's inner pager exists only once the outer pager has populated that
      // position, so the item index is applied in setPrimaryItem. Example: group at position 2,
      // item 5: setCurrentItem(2) runs, then the first setPrimaryItem call at 2 moves the inner
      // pager to 5 and removes the listener; calls for other positions are ignored.
      adapter.setPageChangeListener(
          new GroupPagerAdapter.PrimaryItemChangeListener() {
            @Override public void onPrimaryItemChanged(int position, Object primaryItem) {
              if (position == groupPosition) {
                ViewPager viewPager = (ViewPager) primaryItem;
                viewPager.setCurrentItem(itemIndex);
                adapter.setPageChangeListener(null);
              }
            }
          });
      coverviewPager.setCurrentItem(groupPosition);
    }

    ShowTipsFragment.showTips(getScreenName(), getActivity(), new int[]{R.drawable.tip_coverview});
  }

  private boolean hasChangedContent() {
    return didChangeContent != null && didChangeContent.booleanValue();
  }

  private void switchDisplayMode(DisplayMode newMode) {
    FragmentManager fm = this.getFragmentManager();
    // Only GRID and LIST switch; any other mode leaves everything unchanged.
    switch (newMode) {
      case GRID:
      case LIST:
        displayConfig = new MyBooksMenuView.DisplayConfig(
            displayConfig.sortMode,
            displayConfig.sortOrder,
            newMode,
            displayConfig.filterMode);
        isSwitchingMode = true;
        // Popping inclusively to the first back-stack entry clears the whole stack before the new
        // display fragment goes in.
        int backStackId = fm.getBackStackEntryAt(0).getId();
        // Captured before the pop, while this fragment's adapter can still be read.
        Pair<String, Integer> posData = currentPosition();
        fm.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        MyBooksDisplayFragment displayFragment = MyBooksDisplayFragment.newInstance(
            itemGroups,
            displayConfig,
            filterQuery,
            posData.first,
            posData.second);
        fm.beginTransaction()
            .replace(R.id.contentContainer, displayFragment, "tag_activeFragment")
            .commit();

        // Worked cases: series sort in grid on any device, series sort on a phone, and list mode
        // on a phone each push an issues fragment; series sort in list mode on a tablet does not.
        boolean showSeriesIssuesList = displayConfig.sortMode == SortMode.SERIES
            && (displayConfig.displayMode == DisplayMode.GRID || !DeviceUtils.isTablet(getActivity()));
        boolean showListIssuesList = displayConfig.displayMode == DisplayMode.LIST
            && !DeviceUtils.isTablet(getActivity());
        if (showSeriesIssuesList || showListIssuesList) {
          // The issues fragment gets the current group's list from groupLists, targets the display
          // fragment, and goes on the back stack above it.
          MyBooksIssuesDisplayFragment issuesFragment = MyBooksIssuesDisplayFragment.newInstance(
              groupLists.get(posData.first),
              displayConfig,
              filterQuery,
              posData.second);
          issuesFragment.setTargetFragment(displayFragment, 0);
          fm.beginTransaction()
              .replace(
                  R.id.contentContainer,
                  issuesFragment,
                  "tag_activeFragment")
              .addToBackStack(null)
              .commit();
        }
        break;
    }
  }

  /**
   * Either kind of task may have been started during the fragment's life, so each is cancelled if
   * present.
   */
  private void cancelLoaders() {
    if (seriesLoader != null) {
      seriesLoader.cancel(true);
    }
    if (groupLoader != null) {
      groupLoader.cancel(true);
    }
  }

  private class GroupLoadTask extends GroupSortingTask {

    private final MyBooksMenuView.DisplayConfig displayConfig;
    private final String groupKey;
    private final int itemIndex;
    private final String filterQuery;

    public GroupLoadTask(
        Map<String, List<SortableList<String, String>>> groupData,
        MyBooksMenuView.DisplayConfig config,
        String searchQuery,
        String selectedGroupKey,
        int selectedItemIndex) {
      // The base task receives the grouped ids with the sort mode and order used to sort them.
      super(groupData, config.sortMode, config.sortOrder);

      displayConfig = config;
      groupKey = selectedGroupKey;
      itemIndex = selectedItemIndex;
      filterQuery = searchQuery;
    }

    @Override protected void onPreExecute() {
      // noop
    }

    @Override
    protected void onPostExecute(Map<String, SortableList<String, String>> result) {
      // Runs on the main thread after the background work; the result becomes groupLists and goes
      // by reference into the new adapter, with the filter query as the fourth constructor
      // argument.
      groupLists = result;
      GroupPagerAdapter adapter =
          new GroupPagerAdapter(
              getActivity(),
              groupLists,
              displayConfig,
              filterQuery,
              getActivity().getWindow().getDecorView(),
              isTabletLandscape());

      coverviewPager.setAdapter(adapter);
      scrollToItem(groupKey, itemIndex);
    }
  }

  private class SeriesLoadTask extends GroupFlattenTask {

    private final String filterQuery;
    private final String groupKey;
    private final int itemIndex;

    public SeriesLoadTask(
        Map<String, List<SortableList<String, String>>> groupData,
        String searchQuery,
        String selectedGroupKey,
        int selectedItemIndex) {
      // Only the grouped ids go to the base task; onPostExecute reads the fragment's displayConfig
      // field instead of keeping its own.
      super(groupData);

      filterQuery = searchQuery;
      groupKey = selectedGroupKey;
      itemIndex = selectedItemIndex;
    }

    @Override protected void onPreExecute() {
      // noop
    }

    @Override
    protected void onPostExecute(Map<String, SortableList<String, String>> result) {
      groupLists = result;
      GroupPagerAdapter adapter =
          new GroupPagerAdapter(
              getActivity(),
              groupLists,
              displayConfig,
              filterQuery,
              getActivity().getWindow().getDecorView(),
              isTabletLandscape());

      coverviewPager.setAdapter(adapter);
      scrollToItem(groupKey, itemIndex);
    }
  }
}
