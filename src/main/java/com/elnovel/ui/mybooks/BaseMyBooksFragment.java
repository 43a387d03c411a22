package com.elnovel.ui.mybooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.elnovel.R;
import com.elnovel.account.task.CacheUserInventoryTask;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.list.SortableList;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.BaseFragment;
import com.elnovel.ui.widget.MessageView;

import java.util.List;
import java.util.Map;

/**
 * Base of the My Books screens: the library's data ({@link #catalogClient}), the focus on a group
 * and a book that is handed between the grid, the list and coverview, the search and reload items
 * of the action bar, and a message or a progress bar over the content. A layout shows the message
 * and the progress in the views {@code id.message} and {@code id.progress}, when it has them.
 */
public abstract class BaseMyBooksFragment extends BaseFragment {
  protected CatalogClient catalogClient;
  /** Whether the screen shows content, so that it need not load it again on start. */
  protected boolean contentLoaded;
  private boolean hasContent;
  private MenuItem searchItem;

  /**
   * Connection and inventory sync events: a finished sync reloads the screen, a returning
   * connection lets it refresh a library that is still empty.
   */
  private final BroadcastReceiver libraryReceiver = new PurchaseManager.ConnectionBroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (PurchaseManager.BROADCAST_ACTION_CONNECTION.equals(intent.getAction())) {
        if (isConnected(intent)) {
          onLibraryStateChanged();
        }
      } else if (intent.getIntExtra("KEY_EVENT", -1) == CacheUserInventoryTask.EVENT_COMPLETED) {
        reload();
      }
    }
  };

  /** Focuses the given group and the book at the index in it; the group's ids may come along. */
  public abstract void setFocus(String groupIndex, int bookIndex, SortableList<String, String> group);

  /** @return the index of the book shown first in the focused group. */
  public abstract int getFocusedBookIndex();

  /** @return the key of the group shown first, or null. */
  public String getFocusedGroup() {
    return null;
  }

  /** @return the action bar title of the screen, or null to keep the activity's. */
  public String getTitle() {
    return null;
  }

  /** @return the action bar subtitle of the screen, or null to keep the current one. */
  public String getSubtitle() {
    return null;
  }

  @Override
  public String getScreenName() {
    return "My Books";
  }

  /** Loads the screen's data again. */
  public void reload() {
  }

  /** The connection came back. */
  protected void onLibraryStateChanged() {
  }

  /** Receives the groups that {@link MyBooksActivity#loadItemGroups} loaded. */
  public void onItemGroupsLoaded(Map<String, List<SortableList<String, String>>> groups) {
  }

  public String getSearchHint() {
    return null;
  }

  public String getSearchQuery() {
    return null;
  }

  /** The user typed or cleared a search. */
  public void onSearchQueryChanged(String query) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    catalogClient = new CatalogClient(getActivity());
    setHasOptionsMenu(true);
  }

  @Override
  public void onStart() {
    super.onStart();
    PurchaseManager.registerConnectionReceiver(getActivity(), libraryReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null && getTitle() != null) {
      actionBar.setTitle(getTitle());
    }
    if (actionBar != null && getSubtitle() != null) {
      actionBar.setSubtitle(getSubtitle());
    }
  }

  @Override
  public void onStop() {
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(libraryReceiver);
    super.onStop();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The screen in the activity's container owns the items; the grid or list in it shares them.
    if (getParentFragment() != null) {
      return;
    }
    inflater.inflate(R.menu.my_books, menu);
    searchItem = menu.findItem(R.id.StoreMenu_search);
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    if (getSearchHint() != null) {
      searchView.setQueryHint(getSearchHint());
    }
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        onSearchQueryChanged(query);
        return true;
      }

      @Override
      public boolean onQueryTextChange(String query) {
        onSearchQueryChanged(query);
        return true;
      }
    });
    MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
      @Override
      public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
      }

      @Override
      public boolean onMenuItemActionCollapse(MenuItem item) {
        onSearchQueryChanged(null);
        return true;
      }
    });
    searchItem.setVisible(hasContent);
    if (!TextUtils.isEmpty(getSearchQuery())) {
      openSearch();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.StoreMenu_reload) {
      requestLibraryRefresh();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /** Shows the search item while there is content to search, or a search is open. */
  protected void setHasContent(boolean hasContent) {
    this.hasContent = hasContent;
    contentLoaded = hasContent;
    if (searchItem != null) {
      searchItem.setVisible(hasContent || MenuItemCompat.isActionViewExpanded(searchItem));
    }
  }

  /** Opens the search field with the current query. */
  protected void openSearch() {
    if (searchItem != null) {
      searchItem.setVisible(true);
      MenuItemCompat.expandActionView(searchItem);
      ((SearchView) MenuItemCompat.getActionView(searchItem)).setQuery(getSearchQuery(), false);
    }
  }

  protected void closeSearch() {
    if (searchItem != null && MenuItemCompat.isActionViewExpanded(searchItem)) {
      MenuItemCompat.collapseActionView(searchItem);
    }
  }

  /** Fetches the user's purchases from the server again; a finished sync reloads the screen. */
  protected void requestLibraryRefresh() {
    ((ComicsApp) getActivity().getApplication()).cacheUserInventory(true);
  }

  /** Whether the signed-in user is an account that may borrow books. */
  protected boolean hasBorrowCredentials() {
    return getResources().getBoolean(R.bool.app_config_comics_unlimited_visibility_enabled)
        && ((ComicsApp) getActivity().getApplication()).getClient().getCurrentUser()
            instanceof AmazonCredentials;
  }

  protected ActionBar getSupportActionBar() {
    return ((AppCompatActivity) getActivity()).getSupportActionBar();
  }

  public void showMessage(int titleRes) {
    showMessage(titleRes, 0);
  }

  /** Shows the message in place of the content; a subtitle of 0 shows none. */
  public void showMessage(int titleRes, int subtitleRes) {
    MessageView message = (MessageView) findView(R.id.message);
    if (message != null) {
      message.setTitle(titleRes);
      message.setSubtitle(subtitleRes == 0 ? null : getString(subtitleRes));
    }
    show(false, true);
  }

  public void hideMessage() {
    setVisible(R.id.message, false);
  }

  public void showProgress() {
    show(true, false);
  }

  public void showContent() {
    show(false, false);
    contentLoaded = true;
  }

  private void show(boolean progress, boolean message) {
    setVisible(R.id.progress, progress);
    setVisible(R.id.message, message);
  }

  private void setVisible(int id, boolean visible) {
    View view = findView(id);
    if (view != null) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  private View findView(int id) {
    return getView() != null ? getView().findViewById(id) : null;
  }
}
