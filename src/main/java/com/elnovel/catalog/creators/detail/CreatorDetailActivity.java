/*
 * Opens a creator's page: start packs the creator's name and id into the intent, and onCreate
 * titles the screen with the name and adds the detail fragment for the id to the content
 * container. The page marks CREATORS in the navigation, adds the store cart menu and reports
 * itself as "Creator Detail".
 */
package com.elnovel.catalog.creators.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.elnovel.R;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;

/** A creator's page in the store's frame, titled with the creator's name. */
public class CreatorDetailActivity extends NavigationActivity {

  public static void start(Context context, String creatorName, String creatorId) {
    // These extra keys must match the ones onCreate reads, or the title and the fragment's id come
    // back null.
    context.startActivity(new Intent(context, CreatorDetailActivity.class)
        .putExtra("creator_name", creatorName)
        .putExtra("creatorId", creatorId));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getIntent().getStringExtra("creator_name"));
    // Only on a fresh start: after recreation the fragment manager restores the fragment, and
    // adding it again would stack a second copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.contentContainer,
          CreatorDetailFragment.newInstance(getIntent().getStringExtra("creatorId"))).commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The cart is inflated before the parent's menu is built.
    getMenuInflater().inflate(R.menu.store_cart, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected NavigationItem getNavigationItem() {
    return NavigationItem.CREATORS;
  }

  @Override
  public String getScreenName() {
    return "Creator Detail";
  }
}
