/*
 * Places a CollectionsView in a plain activity and records what its selection listener reports.
 * The test shows two issues as a grid and then a header with one issue as a list, checking which
 * view is visible, how many items the grid holds and which ids clicks report. At the end it checks
 * that a new view in the same activity starts in list mode, so the chosen mode outlives the view
 * that set it.
 */
package com.elnovel.ui.mycomics.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.elnovel.R;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.library.LibraryCollectionSummary;
import com.elnovel.library.LibraryIssueSummary;
import com.elnovel.list.SortableList;
import com.elnovel.ui.mybooks.DisplayMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My Comics shows issues as a grid or as a list under headers, and keeps the mode chosen. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsViewTest {
  /**
   * Only the id and the title vary; the title is passed for two arguments and every other value is
   * fixed.
   */
  private static LibraryIssueSummary issue(String id, String title) {
    return new LibraryIssueSummary(id, "100", title, title, "1", "1", null, 0, 20, 0, false, false,
        false, 1, false, 0, false);
  }

  @Test public void issuesShowAsAGridOrAListAndTheModeIsKept() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    ComicsApp app = (ComicsApp) activity.getApplication();
    CollectionsView view = new CollectionsView(activity);
    activity.setContentView(view);
    List<String> opened = new ArrayList<>();
    view.setSelectionListener(new SelectionListener() {
      @Override public void onCollectionSelected(LibraryCollectionSummary collection) {
        opened.add(collection.getDisplayName());
      }

      @Override public void onIssueSelected(LibraryIssueSummary issue) {
        opened.add(issue.getId());
      }
    });
    List<LibraryIssueSummary> issues = List.of(issue("1001", "Skyward Lanterns"),
        issue("1101", "Tidewater Tales"));

    view.updateItemsForMode(issues, app.getLibrary(), null);
    // Running the main looper's pending work lets any posted adapter update finish before the view
    // is checked.
    shadowOf(Looper.getMainLooper()).idle();
    GridView grid = (GridView) view.findViewById(R.id.MyComicsCollectionsView_grid);
    assertEquals(View.VISIBLE, grid.getVisibility());
    assertEquals(2, grid.getAdapter().getCount());
    // Position 1 is the second issue, so 1101 is the first id recorded.
    grid.performItemClick(null, 1, 1);

    SortableList<String, String> header = new SortableList<>("S", "S");
    view.setDisplayMode(DisplayMode.LIST);
    // In list mode the items mix a SortableList, which acts as a header, with issues.
    view.updateItemsForMode(List.of(header, issues.get(0)), app.getLibrary(), null);
    shadowOf(Looper.getMainLooper()).idle();
    ListView list = (ListView) view.findViewById(R.id.MyComicsCollectionsView_list);
    assertEquals(View.GONE, grid.getVisibility());
    assertEquals(View.VISIBLE, list.getVisibility());
    // Position 0 is the header; the final check expects only two entries, so clicking it records
    // nothing, while position 1 records 1001.
    list.performItemClick(null, 0, 0);
    list.performItemClick(null, 1, 1);

    assertEquals(List.of("1101", "1001"), opened);
    assertEquals(DisplayMode.LIST, new CollectionsView(activity).getDisplayMode());
  }
}
