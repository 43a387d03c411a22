package com.elnovel.comics.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.elnovel.comics.app.title.TitleFetcher;
import com.elnovel.library.ComicLibrary;
import com.elnovel.ui.list.ItemSection;
import com.elnovel.ui.list.TitledListView;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.util.Logger;
import com.calderex.comics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for activities that browse a list of comics.
 */
public abstract class BaseBrowseActivity extends BaseComicsActivity {

  protected static final String EXTRA_TITLE_FETCHER = "BaseBrowseActivity.EXTRA_TITLE_FETCHER";

  /**
   * When set, this takes precedence over the Intent extra on first creation. It stays set across
   * activities until putTitleFetcher replaces it.
   */
  private static TitleFetcher titleFetcher;

  BaseAsyncTask loadTask;
  TitledListView listView;
  BaseAdapter adapter;

  private ConnectivityReceiver connectivityReceiver;
  Boolean dataLoaded;
  final List items = new ArrayList();

  /**
   * Stores the given TitleFetcher statically and also adds it to the given Intent as an Extra.
   */
  protected static void putTitleFetcher(Intent intent, TitleFetcher fetcher) {
    titleFetcher = fetcher;
    // The fetcher is also stored as a Serializable extra so onCreate can still recover it when the
    // static field is null, as in a new process.
    intent.putExtra(EXTRA_TITLE_FETCHER, titleFetcher);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Intent intent = getIntent();

    // Prefer the statically stored fetcher on first creation; fall back to the one in the Intent
    // extras, which always belongs to this activity.
    final TitleFetcher fetcher;
    if (titleFetcher != null && savedInstanceState == null) {
      fetcher = titleFetcher;
    } else {
      fetcher = (TitleFetcher) intent.getSerializableExtra(EXTRA_TITLE_FETCHER);

      if (fetcher == null) {
        // A missing fetcher from both sources stops the activity from being created.
        throw new InternalError("EXTRA_TITLE_FETCHER value must be non-null");
      }
    }

    final ComicLibrary library =
        ((ComicsApp) getApplication()).getLibrary();

    // A deferred title shows a loading text until it is loaded in the background.
    final String title;
    if (fetcher.isIndeterminate()) {
      title = getString(R.string.loading_indeterminate);
    } else {
      title = fetcher.getTitle(library);
    }

    listView = new TitledListView(this, title);

    if (fetcher.isIndeterminate()) {
      new TitleLoader(this, fetcher, library).execute(new Void[0]);
    }

    adapter = createAdapter(items);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(getItemClickListener());
    listView.showLoading();
    setContentView(listView);
  }

  @Override
  protected void onStart() {
    super.onStart();

    // start listening to network changes
    connectivityReceiver = new ConnectivityReceiver(this);
    // registerReceiver returns the sticky CONNECTIVITY_ACTION intent when one exists, and that
    // intent is also delivered to the new receiver. The receiver then starts the refresh. Without
    // a sticky intent, the refresh runs here.
    if (getApplicationContext()
        .registerReceiver(connectivityReceiver, new IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION)) == null) {
      Logger.verbose(getClass().getSimpleName(),
          "onStart: no sticky connectivity intent, will manually invoke refreshData()");
      refreshData();
    }
  }

  @Override
  protected void onStop() {
    // Pairs with the registration in onStart. A new receiver is created on every start.
    getApplicationContext().unregisterReceiver(connectivityReceiver);
    cancelLoadTask();
    super.onStop();
  }

  private void cancelLoadTask() {
    if (loadTask != null) {
      loadTask.cancel(true);
      loadTask = null;
    }
  }

  protected final void refreshData() {
    // A null value counts as not loaded. Only TRUE skips the reload.
    if (dataLoaded != Boolean.TRUE) {
      // Any running load is cancelled first, so at most one RefreshDataTask is referenced by
      // loadTask.
      cancelLoadTask();
      listView.showLoading();
      loadTask = new RefreshDataTask(this);
      loadTask.execute(new Void[0]);
    }
  }

  /**
   * Creates an adapter to attach to the list view for this Activity.
   *
   * By default, creates an ItemSection adapter to contain the list of items.
   */
  protected BaseAdapter createAdapter(List itemList) {
    return new ItemSection(this, itemList);
  }

  /**
   * Return the listener to use for list container clicks.
   */
  protected abstract AdapterView.OnItemClickListener getItemClickListener();

  protected abstract boolean acceptItems(List items);
}
