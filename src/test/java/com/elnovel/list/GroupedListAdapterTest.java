/*
 * Checks how GroupedListAdapter flattens an ordered map of groups into header rows and item rows,
 * how its SectionIndex maps sections to rows and rows back to sections, and that a SortableList
 * keeps its key, title and items through a Parcel.
 */
package com.elnovel.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupedListAdapterTest {
  /**
   * A LinkedHashMap keeps insertion order, so section A comes before B, and every expected row
   * below depends on that order.
   */
  private static Map<String, List<String>> groups() {
    Map<String, List<String>> groups = new LinkedHashMap<>();
    groups.put("A", List.of("a1", "a2"));
    groups.put("B", List.of("b1"));
    return groups;
  }

  /** My Books rows: each section's header, then its items; fast scroll jumps to the headers. */
  @Test public void rowsAndSectionsFollowTheGroups() {
    GroupedListAdapter<String> adapter = new GroupedListAdapter<String>(groups()) {
      // Returning null is enough, because the test only asks for counts, items and enabled flags
      // and never for a view.
      @Override protected View getItemView(String item, View convertView, ViewGroup parent) {
        return null;
      }
    };
    // Two headers plus three items: A at 0, a1 at 1, a2 at 2, B at 3 and b1 at 4.
    assertEquals(5, adapter.getCount());
    assertEquals("B", ((SortableList<?, ?>) adapter.getItem(3)).getTitle());
    // The header row's item is the group's SortableList, which as a List equals its items.
    assertEquals(List.of("b1"), adapter.getItem(3));
    assertEquals("b1", adapter.getItem(4));
    assertFalse(adapter.isEnabled(3));
    assertTrue(adapter.isEnabled(4));

    GroupedListAdapter.SectionIndex<String> index = new GroupedListAdapter.SectionIndex<>(groups());
    assertArrayEquals(new Object[] {"A", "B"}, index.getSections());
    assertEquals(3, index.getPositionForSection(1));
    // Section 7 is past the end, so the first row of the last section, 3, comes back.
    assertEquals(3, index.getPositionForSection(7));
    assertEquals(0, index.getSectionForPosition(2));
    assertEquals(1, index.getSectionForPosition(3));
    // Position 9 is past the last row and still maps to the last section.
    assertEquals(1, index.getSectionForPosition(9));
  }

  /** A group handed to the issues screen in a Bundle keeps its key, title and ids. */
  @Test public void sortableListSurvivesAParcel() {
    SortableList<String, String> series = new SortableList<>("42", "Some Series");
    series.addAll(List.of("i1", "i2"));
    Parcel parcel = Parcel.obtain();
    parcel.writeParcelable(series, 0);
    // Rewinds to the start so that the read sees what was just written.
    parcel.setDataPosition(0);

    SortableList<?, ?> read = parcel.readParcelable(SortableList.class.getClassLoader());
    assertEquals("42", read.getKey());
    assertEquals("Some Series", read.getTitle());
    assertEquals(List.of("i1", "i2"), read);
    parcel.recycle();
  }
}
