/*
 * Checks the launcher's navigation drawer and how it handles x-comics links, reading Robolectric's
 * record of started activities instead of really launching them. One test reads each drawer row's
 * label, checks that the My Books row is checked and that Send Feedback starts the feedback
 * screen. The others start the launcher with a link, check which activity it starts next and, for
 * a creator link, the title of the screen it opens.
 */
package com.elnovel.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.catalog.creators.detail.CreatorDetailActivity;
import com.elnovel.ui.feedback.FeedbackActivity;
import com.elnovel.ui.mybooks.MyBooksActivity;
import com.elnovel.catalog.series.SeriesDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets the drawer lay out all seventeen rows at once; the loop below can only read
 * rows that have been laid out as children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class NavigationActivityTest {
  @Test public void launcherShowsTheDrawerWhoseRowsOpenTheirScreens() {
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class).setup().get();
    RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.navigation_drawer);
    List<String> labels = new ArrayList<>();
    View feedback = null;
    // Rows are read in order, and the Send Feedback row is kept so it can be clicked later.
    for (int i = 0; i < drawer.getChildCount(); i++) {
      View row = drawer.getChildAt(i);
      labels.add(((TextView) row.findViewById(R.id.label)).getText().toString());
      if (labels.get(i).equals("Send Feedback")) {
        feedback = row;
      }
    }
    assertEquals(List.of("Library", "My Books", "Smart Lists", "Wish List", "Discover", "Unlimited",
        "Featured", "Browse", "Publishers", "Series", "Creators", "Genres", "Story Arcs",
        "My Account", "Settings", "Send Feedback", "About"), labels);
    // The child at index 1 is the My Books row, which is this activity's own screen.
    assertTrue(((Checkable) drawer.getChildAt(1)).isChecked());

    // feedback is not null here, because the label check above would already have failed without a
    // Send Feedback row.
    feedback.performClick();
    assertEquals(FeedbackActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void deepLinkOpensTheScreenItsRouteNames() {
    Intent link = new Intent(Intent.ACTION_VIEW,
        Uri.parse("x-comics://store/content?series_id=100&series_name=Night%20Watch"));
    // The manifest sends the app's links to the launcher, which routes them.
    assertEquals(MyBooksActivity.class.getName(), RuntimeEnvironment.getApplication()
        .getPackageManager().resolveActivity(link, 0).activityInfo.name);

    // Starting the launcher with the link makes it route the link at once, so the next started
    // activity is the series screen.
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class, link).setup().get();
    assertEquals(SeriesDetailActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void creatorLinkOpensThePageTitledWithTheCreatorsName() {
    Intent link = new Intent(Intent.ACTION_VIEW,
        Uri.parse("x-comics://store/content?creator_id=600&creator_name=Mara%20Quill"));
    MyBooksActivity activity = Robolectric.buildActivity(MyBooksActivity.class, link).setup().get();
    // The creator screen is built from the very intent the launcher started, so the title it
    // shows, decoded from "Mara%20Quill", comes through that intent.
    CreatorDetailActivity creator = Robolectric.buildActivity(CreatorDetailActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    assertEquals("Mara Quill", creator.getSupportActionBar().getTitle().toString());
  }
}
