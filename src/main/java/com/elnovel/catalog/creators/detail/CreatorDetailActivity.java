package com.elnovel.catalog.creators.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnovel.R;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;

/** A creator's page in the store's frame. */
public class CreatorDetailActivity extends NavigationActivity {

  public static void start(Context context, String creatorId) {
    context.startActivity(new Intent(context, CreatorDetailActivity.class)
        .putExtra("creatorId", creatorId));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.contentContainer,
          CreatorDetailFragment.newInstance(getIntent().getStringExtra("creatorId"))).commit();
    }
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
