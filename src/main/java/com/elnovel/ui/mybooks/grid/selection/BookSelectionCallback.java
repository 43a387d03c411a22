/*
 * Runs a contextual action mode over a list of series rows: the constructor switches the list to
 * multiple choice and takes its item clicks, onCreateActionMode builds the menu, and each change
 * of selection starts a LoadSelectionStateTask. That task reads the checked rows on the UI thread
 * and works out in the background which of download, remove from device, archive and return apply.
 * When it completes, it stores the selected book ids and series ids that the actions then use.
 * Archive, remove and download run in BulkBookActionTask, and return runs in a
 * ReturnBorrowedBooksTask. onDestroyActionMode cancels a pending load, clears checks if the list
 * wasn't multiple choice before, and in a posted runnable restores the choice mode and calls the
 * finish listener with the last clicked menu item id.
 */
package com.elnovel.ui.mybooks.grid.selection;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.elnovel.R;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.account.task.ReturnBorrowedBooksTask;
import com.elnovel.api.ApiFactory;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.Account2;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.comicfile.id.ComicFileIssueIdentifier;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.ComicLibrary;
import com.elnovel.list.SortableList;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.ui.widget.CXSwipeRefreshLayout;
import com.elnovel.util.AlertDialogs;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.NetworkState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An action mode callback for checking several series in an AbsListView
 * and acting on all of their books at once.
 */
@TargetApi(11)
public class BookSelectionCallback implements ActionMode.Callback, AdapterView.OnItemClickListener {
  private AbsListView listView;
  private Context context;
  private ActionMode actionMode;
  /**
   * When empty, the selection count is shown as the title; otherwise the title stays and the count
   * goes in the subtitle.
   */
  private String title;
  /**
   * Sent as the location attribute of the bulk-action analytics events.
   */
  private String location;

  private MenuItem selectItem;
  private MenuItem downloadItem;
  private MenuItem removeFromDeviceItem;
  private MenuItem archiveItem;
  private MenuItem returnItem;

  /**
   * Set by each LoadSelectionStateTask that completes. The actions and the storage subtitle use
   * whatever the last completed load left here.
   */
  private Set<String> selectedBookIds;
  /**
   * Series ids of the checked rows from the last completed load; its size is the count shown in
   * the storage subtitle.
   */
  private List<String> selectedSeries;

  private SelectionFinishedRunnable finishListener;
  private CXSwipeRefreshLayout refreshLayout;

  private PurchaseManager purchaseManager;

  /**
   * Id of the last menu item clicked, select included; handed to the finish listener when the mode
   * is destroyed, and 0 if no item was clicked.
   */
  private int selectedActionId;
  /**
   * The list's choice mode before this callback switched it to multiple choice;
   * onDestroyActionMode restores it.
   */
  private int choiceMode;
  /**
   * Only FilterMode.DEVICE adds the storage-size text to the title or subtitle.
   */
  private final FilterMode source;

  /**
   * A runnable called after the action mode has been destroyed, given the
   * id of the last selected action.
   */
  public static abstract class SelectionFinishedRunnable implements Runnable {
    /**
     * Set from selectedActionId just before run is called.
     */
    protected int actionId;
  }

  public BookSelectionCallback(
      String title,
      String location,
      AbsListView listView,
      SelectionFinishedRunnable finishListener,
      CXSwipeRefreshLayout refreshLayout,
      FilterMode source) {
    super();
    this.title = title;
    this.location = location;
    this.source = source;
    this.listView = listView;
    context = listView.getContext();
    this.finishListener = finishListener;
    this.refreshLayout = refreshLayout;

    // Saved before switching so the original mode can be restored when the action mode ends.
    choiceMode = listView.getChoiceMode();
    if (choiceMode != AbsListView.CHOICE_MODE_MULTIPLE) {
      listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
    }
    // Taps now come to onItemClick to update the selection, and the previous long-click listener
    // is removed.
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(null);
    purchaseManager = ApiFactory.getPurchaseManager(context);
  }

  @Override
  public boolean onCreateActionMode(ActionMode action, Menu menu) {
    // Pull-to-refresh stays off while the mode is open; the posted runnable in onDestroyActionMode
    // turns it back on.
    refreshLayout.setEnabled(false);

    MenuInflater inflater = action.getMenuInflater();
    inflater.inflate(R.menu.my_books_series, menu);
    // The shared series menu also carries a series detail item, which this mode removes.
    menu.removeItem(R.id.series_detail);

    // Cached so later loads can show or hide items directly; onPrepareActionMode returns false and
    // never touches the menu.
    selectItem = menu.findItem(R.id.select);
    downloadItem = menu.findItem(R.id.download);
    returnItem = menu.findItem(R.id.return_book);
    removeFromDeviceItem = menu.findItem(R.id.remove_from_device);
    archiveItem = menu.findItem(R.id.archive);

    actionMode = action;
    if (!TextUtils.isEmpty(title))
      actionMode.setTitle(title);
    updateSelectionTitle();

    // Deferred to the UI thread's queue rather than run inside the creation callback; the load
    // then hides the action items and fills them in from the checked rows.
    listView.post(new Runnable() {
      @Override
      public void run() {
        loadSelectionState();
      }
    });

    return true;
  }

  private void updateSelectionTitle() {
    if (actionMode != null) {
      // Counts checked rows, which are series, not books.
      int checkCount = listView.getCheckedItemCount();
      if (TextUtils.isEmpty(title)) {
        actionMode.setTitle(
            listView.getResources().getQuantityString(
                R.plurals.n_selected, checkCount, checkCount));
        actionMode.setSubtitle(null);
      } else {
        actionMode.setSubtitle(
            listView.getResources().getQuantityString(
                R.plurals.n_selected, checkCount, checkCount));
      }

      // Example: 5 rows all checked gives Select none, while 4 of 5 gives Select all; an empty
      // list (0 of 0) also shows Select none.
      int visibleCount = listView.getCount();
      selectItem.setTitle(
          checkCount == visibleCount
              ? R.string.option_select_none
              : R.string.option_select_all);
    }
  }

  @Override
  public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
    // Recorded for every item, select included, so the finish listener learns the last one.
    selectedActionId = item.getItemId();

    if (selectedActionId == R.id.select) {
      Resources r = listView.getResources();
      // The item's current title decides the direction: Select all checks every row, and Select
      // none unchecks them all.
      boolean select = item.getTitle().equals(
          r.getString(R.string.option_select_all));
      for (int i = 0; i < listView.getCount(); i++) {
        listView.setItemChecked(i, select);
      }
      selectItem.setTitle(select ? R.string.option_select_none : R.string.option_select_all);
      updateSelectionTitle();
      // The checked rows changed, so the allowed actions and the selected book ids are reloaded.
      loadSelectionState();
      return true;
    } else if (selectedActionId == R.id.return_book) {
      // When offline, only the offline dialog is shown and the mode stays open.
      if (!NetworkState.isActiveNetworkConnected(listView.getContext())) {
        AlertDialogs.showOfflineDialog(listView.getContext());
      } else {
        final Context listContext = listView.getContext();
        // Captured now so the toast reports the number of series checked at the time of the click.
        final int checkedCount = listView.getCheckedItemCount();
        Account2 account = ((ComicsApp)listContext.getApplicationContext()).
            getPurchaseManager().getComicClient().getCurrentUser();
        // These ids come from the last completed load, not from the rows checked at this moment.
        String[] bookIds = selectedBookIds.toArray(
                new String[selectedBookIds.size()]);
        // For any other account, or an empty id set, nothing is started; this branch returns false
        // whether or not a return was started.
        if (account != null && account.isAmazonAccount()
            && bookIds.length > 0) {
          AmazonCredentials amazonAccount = (AmazonCredentials)account;
          new ReturnBorrowedBooksTask () {
            @Override
            protected void onPostExecute(
                    ReturnBooksParams returnBooksParams) {
              super.onPostExecute(returnBooksParams);

              // Only books the server no longer lists were returned; none on a failed return.
              if (returnBooksParams.bookIdsToReturn != null
                      && returnBooksParams.bookIdsToReturn.length > 0) {
                Toast.makeText(listContext,
                        listContext.getResources()
                                .getString(R.string.n_series_returned,
                                        checkedCount),
                        Toast.LENGTH_LONG).show();
              }
              // Finishes the mode whether or not any book was returned.
              mode.finish();
            }
          }.execute(new ReturnBorrowedBooksTask.ReturnBooksParams(listContext,
                  amazonAccount, false, bookIds));
        }
      }
    } else if (selectedActionId == R.id.remove_from_device ||
        selectedActionId == R.id.archive ||
        selectedActionId == R.id.download) {
      // selectedBookIds.size() is only the starting count; the task replaces it with the number of
      // books it actually acted on.
      final BulkBookActionTask task =
          new BulkBookActionTask(
              listView, mode, selectedBookIds.size(),
              listView.getContext(), location, this.selectedActionId,
              selectedBookIds);

      DialogInterface.OnClickListener listener =
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              task.execute();
            }
          };

      // Ask the user to confirm before archiving.
      if (selectedActionId == R.id.archive) {
        // The task runs only when the dialog calls the listener; remove and download start at once
        // without a dialog.
        AlertDialogs.showArchiveWarning(listView.getContext(), listener);
      } else {
        task.execute();
      }
      return true;
    }
    // The return action and unhandled ids report false.
    return false;
  }

  /**
   * Runs archive, remove-from-device or download for a fixed set of book ids off the UI thread. On
   * success publishProgress shows a toast and finishes the action mode. A failure is kept in error
   * and skips that step, so the mode stays open; onPostExecute logs it and shows an error toast.
   */
  private static class BulkBookActionTask extends BaseAsyncTask<Void, Void, Exception> {
    AbsListView listView;
    ActionMode actionMode;
    /**
     * Starts as the selection size and is overwritten with the count acted on, or 0 on failure; it
     * sets the toast's plural quantity.
     */
    int resultCount;
    Context context;
    String location;
    int actionId;
    Set<String> bookIds;
    /**
     * Set only by the catch block; doInBackground returns it as its result.
     */
    Exception error;

    BulkBookActionTask(AbsListView listView, ActionMode actionMode,
        int resultCount, Context context, String location, int actionId,
        Set<String> bookIds) {
      this.listView = listView;
      this.actionMode = actionMode;
      this.resultCount = resultCount;
      this.context = context;
      this.location = location;
      this.actionId = actionId;
      this.bookIds = bookIds;
    }

    @Override
    protected Exception doInBackground(Void... params) {
      ComicsApp app = (ComicsApp) context.getApplicationContext();
      ComicLibrary library = app.getLibrary();
      app.getPurchaseManager();
      AnalyticsTracker tracker = app.getAnalytics();

      try {
        if (actionId == R.id.archive || actionId == R.id.remove_from_device) {
          String[] bookIdArray = new String[bookIds.size()];
          Set<ComicFileIssueIdentifier> issues =
              Sets.newHashSet();

          bookIds.toArray(bookIdArray);

          if (actionId == R.id.archive) {
            // A false return is turned into an exception, so it takes the same failure path as a
            // thrown one.
            if (app.getPurchaseManager().archive(
                bookIdArray)) {
              resultCount = bookIdArray.length;

              AnalyticsEvent.Builder event =
                  new AnalyticsEvent.Builder("Multiselect Marked as Archive");
              tracker.track(event.addAttribute("quantity",
                  String.valueOf(resultCount)).addAttribute("location",
                  location).addAttribute("type", "book").build());

              // A sync is requested only after a successful archive.
              app.getSyncManager().requestSync();
            } else {
              resultCount = 0;
              throw new Exception("Archive failed");
            }
          } else if (actionId == R.id.remove_from_device) {
            // Duplicate ids collapse in the set, so resultCount is the number of distinct issues
            // handed to deleteComics.
            for (String book : bookIds) {
              issues.add(new ComicFileIssueIdentifier(book));
            }
            library.deleteComics(issues);
            resultCount = issues.size();

            AnalyticsEvent.Builder event =
                new AnalyticsEvent.Builder("Multiselect Remove from Device");
            tracker.track(event.addAttribute("quantity",
                String.valueOf(resultCount)).addAttribute("location",
                location).addAttribute("type", "book").build());
          }
        } else if (actionId == R.id.download) {
          // Downloads are only queued, so resultCount is the number of ids queued, not downloads
          // finished.
          DeviceUtils.requestBookDownloads(context, bookIds, true);
          resultCount = bookIds.size();
          AnalyticsEvent.Builder event =
              new AnalyticsEvent.Builder("Multiselect Download");
          tracker.track(event.addAttribute("quantity",
              String.valueOf(resultCount)).addAttribute("location",
              location).addAttribute("type", "book").build());
        }
        // Reached only when no step threw; onProgressUpdate then shows the success toast and
        // closes the mode on the UI thread.
        publishProgress();
      } catch (Exception e) {
        error = e;
        resultCount = 0;
      }
      return error;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
      // -1 means no matching action; each of the three ids this task is built with maps to a
      // template.
      int template = -1;
      if (actionId == R.id.download) {
        template = R.plurals.added_to_download_queue_toast;

      } else if (actionId == R.id.remove_from_device) {
        template = R.plurals.removed_from_device_toast;
      } else if (actionId == R.id.archive) {
        template = R.plurals.archived_toast;
      }
      if (template != -1) {
        String message = listView.getResources().getQuantityString(
            template, resultCount, resultCount);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
      }
      // Finishing the mode runs onDestroyActionMode, which in turn notifies the finish listener.
      actionMode.finish();
    }

    @Override
    protected void onPostExecute(Exception result) {
      if (result != null) {
        Logger.logError("BookItemsActionModeCallback",
            "multiselect failure", result);
        Toast.makeText(context, "An error occurred, try again",
            Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * When an item is clicked (not long-clicked), toggle its selection.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // In CHOICE_MODE_MULTIPLE the list has already flipped the row's checked state before calling
    // this listener, so the count and the reload below see the new selection.
    view.setSelected(!view.isSelected());
    updateSelectionTitle();
    loadSelectionState();
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    // False tells the framework the menu wasn't changed here; item visibility is set directly by
    // the load task instead.
    return false;
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {

    actionMode = null;
    // A load still running would show its result on the menu items nulled below.
    if (loadTask != null) {
      loadTask.cancel(true);
    }

    // If we were contextually selecting books, we'll want to clear
    // selected book ids that didn't get unselected because the
    // multi-select UI will be going away.
    if (listView != null) {
      // Taps no longer toggle a selection; the list's owner sets its own listener again.
      listView.setOnItemClickListener(null);
      // Checks are cleared only for lists that didn't allow multiple choice before; a list that
      // was already multiple choice keeps them.
      if (choiceMode == AbsListView.CHOICE_MODE_NONE
          || choiceMode == AbsListView.CHOICE_MODE_SINGLE) {
        SparseBooleanArray ids = listView.getCheckedItemPositions();
        // Each position still marked true is unchecked explicitly before clearChoices resets the
        // whole choice state.
        int key;
        for (int i = 0; i < ids.size(); i++) {
          key = ids.keyAt(i);
          if (ids.get(key)) {
            listView.setItemChecked(key, false);
          }
        }
        listView.clearChoices();
      }

      downloadItem = null;
      archiveItem = null;
      removeFromDeviceItem = null;
      selectItem = null;

      actionMode = null;

      // Deferred to a later pass of the UI thread's queue, after this teardown call has returned.
      listView.post(new Runnable() {
        @Override
        public void run() {
          listView.setChoiceMode(choiceMode);

          if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout = null;
          }

          if (finishListener != null) {
            // For example, R.id.archive after an archive, or R.id.select if Select all or none was
            // the last item tapped.
            finishListener.actionId = selectedActionId;
            finishListener.run();
          }
          // Released last because the steps above in this runnable still use it.
          listView = null;
        }
      });
    }

  }

  /**
   * loadTask for loading the selection state when a new selection is
   * made. Allows cancel-last behavior for the loadTask.
   */
  private BaseAsyncTask loadTask;

  /**
   * The result of one load: which actions apply, plus the book and series ids of the checked rows.
   */
  private static class SelectionState {
    boolean canDownload;
    boolean canRemoveFromDevice;
    boolean canArchive;
    boolean canReturn;
    /**
     * Kept apart from canArchive; onPostExecute shows archive only when this is false and
     * canArchive is true.
     */
    boolean archiveBlocked;
    final Set<String> bookIds = Sets.newHashSet();
    final List<String> series = Lists.newArrayList();
  }

  /**
   * A new load starts on every selection change, and the new task's onPreExecute cancels an
   * earlier one still on record.
   */
  private void loadSelectionState() {
    loadTask = new LoadSelectionStateTask().execute();
  }

  private class LoadSelectionStateTask
      extends BaseAsyncTask<Void, Void, SelectionState> {
    /** The checked rows, read from the list on the UI thread. */
    private final List<SortableList> checkedRows = Lists.newArrayList();

    @Override
    protected void onPreExecute() {
      // An earlier load that hasn't been cancelled is cancelled, so only this newer one stays
      // current.
      if (loadTask != null && !loadTask.isCancelled()) {
        loadTask.cancel(true);
        loadTask = this;
      }
      // The four actions stay hidden until this load finishes and decides which apply; the select
      // item stays visible.
      downloadItem.setVisible(false);
      returnItem.setVisible(false);
      removeFromDeviceItem.setVisible(false);
      archiveItem.setVisible(false);

      // Only positions whose value is true count, because the sparse array can also hold positions
      // that were unchecked.
      SparseBooleanArray ids = listView.getCheckedItemPositions();
      for (int i = 0; i < ids.size(); i++) {
        if (ids.valueAt(i)) {
          checkedRows.add((SortableList) listView.getItemAtPosition(ids.keyAt(i)));
        }
      }
    }

    @Override
    protected SelectionState doInBackground(Void... params) {
      SelectionState selectionState = new SelectionState();
      ComicsApp app = (ComicsApp) context.getApplicationContext();
      Account2 account = app.getClient().getCurrentUser();
      CatalogClient c = new CatalogClient(context);
      // Fresh collections on each load; onPostExecute hands them to the callback.
      Set<String> bookIds = selectionState.bookIds;
      List<String> series = selectionState.series;
      int bookCount = 0;

      // Each row is a series whose elements are its book ids; bookCount adds the sizes, so a book
      // in two series counts twice while the set holds it once.
      for (SortableList seriesInfo : checkedRows) {
        series.add(seriesInfo.getId());
        bookIds.addAll(seriesInfo);
        bookCount += seriesInfo.size();
      }
      // Example: two series of 3 and 4 books give bookCount 7; if 7 are on the device, only remove
      // is offered, if none, only download, and if 2, both.
      int count = c.countBooksOnDevice(series);
      selectionState.canRemoveFromDevice = count > 0;
      selectionState.canDownload = count < bookCount;

      // This is the default archive rule; for an Amazon account the block below replaces it.
      selectionState.canArchive = !checkedRows.isEmpty()
          && c.isArchiveSupported();

      if (account != null && account.isAmazonAccount()
          && !checkedRows.isEmpty()) {
        AmazonCredentials amazonAccount = (AmazonCredentials)account;
        HashSet<String> borrowedIds = Sets.newHashSet(
                app.getPurchaseManager().getBorrowedBookIds(amazonAccount));

        // Example: selected {a, b} and borrowed {a} give the intersection {a}, which offers
        // return, and the difference {b}, which offers archive.
        if (Sets.intersection(bookIds, borrowedIds).size() > 0) {
          selectionState.canReturn = true;
        }

        // Archiving is offered only if some selected book isn't borrowed.
        selectionState.canArchive = Sets.difference(bookIds, borrowedIds).size() > 0;
      }

      // Read from the callback's purchase manager on the background thread during each load.
      selectionState.archiveBlocked = purchaseManager.isArchiveBlocked();

      return selectionState;
    }

    @Override
    protected void onPostExecute(SelectionState result) {
      super.onPostExecute(result);
      // These become the ids that every action uses until the next load completes.
      selectedBookIds = result.bookIds;
      selectedSeries = result.series;
      downloadItem.setVisible(result.canDownload);
      removeFromDeviceItem.setVisible(result.canRemoveFromDevice);
      // Hide the archive button if archiving is blocked.
      archiveItem.setVisible(!result.archiveBlocked && result.canArchive);
      returnItem.setVisible(result.canReturn);
      // Runs last so it uses the ids just stored.
      updateStorageSubtitle();
    }
  };

  private void updateStorageSubtitle() {
    // Other sources leave the count title from updateSelectionTitle in place.
    if (source == FilterMode.DEVICE) {
      // Nothing changes while the selection is empty, so the count title stays.
      if (selectedBookIds.isEmpty() || selectedSeries.isEmpty())
        return;
      int sizeChecked = selectedSeries.size();
      // Size text for all selected books, shown together with the number of series.
      String bookIdsCheckedSizeText =  ApiFactory.getBookStorage(context).getSizeDescription(selectedBookIds);
      // Without a size text, the count title from updateSelectionTitle stays.
      if (TextUtils.isEmpty(bookIdsCheckedSizeText))
        return;
      String details = context.getString(R.string.storage_occupancy, sizeChecked, bookIdsCheckedSizeText);
      // Same placement as updateSelectionTitle: with no fixed title the details replace the title;
      // otherwise they go in the subtitle.
      if (TextUtils.isEmpty(title)) {
        if (!TextUtils.isEmpty(details)) {
          actionMode.setTitle(details);
        } else {
          // Fallback that shows the series count when the formatted details are empty.
          actionMode.setTitle(
              listView.getResources().getQuantityString(
                  R.plurals.n_selected, sizeChecked, sizeChecked));
        }
        actionMode.setSubtitle(null);
      } else {
        if (!TextUtils.isEmpty(details)) {
          actionMode.setSubtitle(details);
        } else {
          actionMode.setSubtitle(
              listView.getResources().getQuantityString(
                  R.plurals.n_selected, sizeChecked, sizeChecked));
        }
      }
    }
  }
}
