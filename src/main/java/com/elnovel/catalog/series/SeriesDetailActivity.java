/*
 * Hosts a series' overview inside the app's navigation frame. start puts the series id in the
 * intent under "seriesId". onCreate reads it back and adds an OverviewFragment of type SERIES, and
 * the menu adds the cart action.
 */
package com.elnovel.catalog.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.elnovel.R;
import com.elnovel.catalog.overview.OverviewFragment;
import com.elnovel.catalog.overview.OverviewTypes;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;

/** A series' page in the store's frame: its overview and books. */
public class SeriesDetailActivity extends NavigationActivity {

  public static void start(Context context, String seriesId) {
    context.startActivity(new Intent(context, SeriesDetailActivity.class)
        .putExtra("seriesId", seriesId));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only on a fresh start: after recreation the fragment manager restores the earlier fragment,
    // so adding it again would stack a second overview.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.contentContainer,
          OverviewFragment.newInstance(getIntent().getStringExtra("seriesId"),
              OverviewTypes.OverviewType.SERIES)).commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.store_cart, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected NavigationItem getNavigationItem() {
    return NavigationItem.SERIES;
  }

  @Override
  public String getScreenName() {
    return "Series Detail";
  }
}
