/*
 * Supplies one page per group for the outer pager, each page being an inflated ImmersiveViewPager
 * whose IssuePagerAdapter shows that group's issue summaries fetched through CatalogClient. Page
 * order follows a list of group keys copied from the map at construction. Each page is tagged with
 * its key so getItemPosition can find it again after groups disappear. setPrimaryItem records the
 * current page and position, which the fragment reads back through the current* accessors.
 * removeGroup hands removal of one issue to the current page's adapter and drops the whole group
 * once that adapter reports no issues left.
 */
package com.elnovel.ui.mybooks.coverview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.elnovel.R;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.list.SortableList;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.anim.PageTransformer;
import com.elnovel.ui.mybooks.MyBooksMenuView;
import com.elnovel.ui.mybooks.SortMode;
import com.elnovel.ui.widget.ImmersiveViewPager;
import com.elnovel.util.TitleUtil;

import java.util.List;
import java.util.Map;

public class GroupPagerAdapter extends PagerAdapter {

  private final CatalogClient catalogClient;
  private final PurchaseManager purchaseManager;
  private final MyBooksMenuView.DisplayConfig displayConfig;
  private final String seriesId;
  /**
   * Outer pager positions index into this list; it starts in the map's key iteration order and
   * shrinks only in removeGroup's callback.
   */
  private final List<String> groupKeys;
  /**
   * Stored by reference, not copied, so removals here also change the map the caller passed in.
   */
  private final Map<String, SortableList<String, String>> itemGroups;
  private final View decorView;
  private final boolean isImmersive;

  private int currentIndex;
  private Object primaryItem;
  /**
   * True until the first page is instantiated, so onFirstLoad runs only on the first inner pager
   * this adapter builds.
   */
  private boolean firstLoad;
  private PrimaryItemChangeListener pageChangeListener;

  public GroupPagerAdapter(
      Context context,
      Map<String, SortableList<String, String>> itemGroups,
      MyBooksMenuView.DisplayConfig displayConfig,
      String seriesId,
      View decorView,
      boolean isImmersive) {
    purchaseManager = ((ComicsApp) context.getApplicationContext()).getPurchaseManager();
    catalogClient = new CatalogClient(context);
    this.displayConfig = displayConfig;
    this.seriesId = seriesId;
    this.groupKeys = Lists.newArrayList(itemGroups.keySet());
    this.itemGroups = itemGroups;
    this.decorView = decorView;
    this.isImmersive = isImmersive;

    firstLoad = true;
  }

  @Override
  public int getCount() {
    return groupKeys.size();
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {

    ImmersiveViewPager issuePager;

    if (itemGroups == null) {
      issuePager = null;

    } else {
      String groupIndex = groupKeys.get(position);
      List<String> issueIds = itemGroups.get(groupIndex);
      List<IssueSummary> issueData;
      String groupTitle;
      // In series sort the group key is a series id: its issues come back sorted by the configured
      // order, and the title comes from the first summary returned for that single id.
      if (displayConfig.sortMode == SortMode.SERIES) {
        issueData = catalogClient.getSortedIssueSummaries(issueIds, displayConfig.sortOrder, "", seriesId);
        groupTitle = ((SeriesSummary) catalogClient.getSeriesSummaries(Lists.newArrayList(groupIndex)).get(0)).getTitle();

      } else {
        issueData = catalogClient.getIssueSummaries(issueIds);
        // Purchase-date groups format their key as a date for the title; any other sort mode shows
        // the key unchanged.
        groupTitle = displayConfig.sortMode == SortMode.PURCHASE_DATE
            ? TitleUtil.formatPurchaseDate(container.getContext(), groupIndex)
            : groupIndex;
      }

      issuePager = (ImmersiveViewPager) LayoutInflater.from(container.getContext()).inflate(
          R.layout.fragment_my_books_coverview_pager,
          container,
          false);
      issuePager.setDecorView(decorView);
      // The last argument is true only when the purchase manager's comic client has a current
      // user.
      IssuePagerAdapter issueAdapter =
          new IssuePagerAdapter(
              displayConfig,
              groupTitle,
              issueData,
              decorView,
              purchaseManager.getComicClient().getCurrentUser() != null);
      issuePager.setPageTransformer(true, new PageTransformer());
      issuePager.setAdapter(issueAdapter);
      // Immersive mode on the inner pager is enabled only when this adapter's flag is false.
      issuePager.setImmersiveModeEnabled(isImmersive ? false : true);
      // The tag carries the group key so getItemPosition can map this view back to a position
      // after the key list changes.
      issuePager.setTag(groupKeys.get(position));
      container.addView(
          issuePager,
          0);
      if (firstLoad) {
        issuePager.onFirstLoad();
        firstLoad = false;
      }
    }

    return issuePager;
  }

  @Override public int getItemPosition(Object object) {
    ImmersiveViewPager pager = (ImmersiveViewPager) object;
    String groupKey = (String) pager.getTag();
    // Once a group is removed its key is gone, indexOf gives -1, and POSITION_NONE makes the pager
    // destroy that page; later pages report their shifted index.
    int position = groupKeys.indexOf(groupKey);

    return (position < 0 ? POSITION_NONE : position);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
    primaryItem = object;
    currentIndex = position;

    // The pager calls setPrimaryItem whenever it populates, so the listener can fire repeatedly
    // for the same position.
    if (pageChangeListener != null) {
      pageChangeListener.onPrimaryItemChanged(position, primaryItem);
    }
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((ViewPager) object);
  }

  /**
   * The value passed in is looked up as an issue id among the current page's issues; if it is not
   * found there, the callback never fires and no group is removed.
   */
  public void removeGroup(String groupKey) {
    IssuePagerAdapter adapter;
    ViewPager pager = (ViewPager) primaryItem;
    // Before the pager has reported a primary page, the call does nothing.
    if (pager != null) {
      adapter = (IssuePagerAdapter) pager.getAdapter();
    } else {
      adapter = null;
    }

    if (adapter != null) {
      final String emptiedGroupKey = (String) pager.getTag();
      // will not complete until the item has removed itself
      adapter.loadIssue(
          groupKey,
          new IssuePagerAdapter.RemainingCountListener() {

            @Override public void onRemainingCount(int remaining) {
              // Only the removal that empties the group drops it. Example: with one issue left,
              // removing it reports 0, the key leaves both collections, and notifyDataSetChanged
              // then asks getItemPosition, which returns POSITION_NONE for that page.
              if (remaining == 0) {
                if (groupKeys != null && !groupKeys.isEmpty()) {
                  // Uses the group that was current when removal started.
                  groupKeys.remove(emptiedGroupKey);
                  itemGroups.remove(emptiedGroupKey);
                }
                notifyDataSetChanged();
              }
            }
          });
    }
  }

  public int currentPosition() {
    return currentIndex;
  }

  public String currentGroupKey() {
    // Throws IndexOutOfBoundsException when currentIndex is past the end, as after the last groups
    // were removed; the fragment's currentPosition catches this.
    return groupKeys.get(currentIndex);
  }

  public Object currentPrimaryItem() {
    return primaryItem;
  }

  public SortableList<String, String> currentGroupList() {
    SortableList<String, String> currentGroup;
    // Returns null instead of throwing when there are no groups or the stored index is past the
    // end.
    if (groupKeys.isEmpty()
        || itemGroups.isEmpty()
        || currentIndex >= groupKeys.size()) {
      currentGroup = null;

    } else {
      String groupKey = groupKeys.get(currentIndex);
      currentGroup = itemGroups.get(groupKey);
    }
    return currentGroup;
  }

  public int indexOfGroup(String groupIndex) {
    return groupKeys.indexOf(groupIndex);
  }

  public void setPageChangeListener(PrimaryItemChangeListener listener) {
    pageChangeListener = listener;
  }

  public static interface PrimaryItemChangeListener {

    void onPrimaryItemChanged(int newPosition, Object pagerView);
  }
}
