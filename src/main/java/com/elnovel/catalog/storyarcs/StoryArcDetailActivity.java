/*
 * Hosts a story arc's overview inside the app's navigation frame. start puts the arc id in the
 * intent under "storyArcId". onCreate reads that extra back and adds an OverviewFragment of type
 * STORYLINE, and the menu adds the cart action.
 */
package com.elnovel.catalog.storyarcs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.elnovel.R;
import com.elnovel.catalog.overview.OverviewFragment;
import com.elnovel.catalog.overview.OverviewTypes;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;

/** A story arc's page in the store's frame: its overview and books. */
public class StoryArcDetailActivity extends NavigationActivity {

  public static void start(Context context, String storyArcId) {
    // The extra key must match the one onCreate reads; if the extra is missing, the fragment is
    // given a null id.
    context.startActivity(new Intent(context, StoryArcDetailActivity.class)
        .putExtra("storyArcId", storyArcId));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only on a fresh start: after recreation the restored fragment is already there, so adding it
    // again would stack a second overview.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.contentContainer,
          OverviewFragment.newInstance(getIntent().getStringExtra("storyArcId"),
              OverviewTypes.OverviewType.STORYLINE)).commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.store_cart, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected NavigationItem getNavigationItem() {
    return NavigationItem.STORY_ARCS;
  }

  @Override
  public String getScreenName() {
    return "Story Arc Detail";
  }
}
