/*
 * Opens a publisher or imprint in the app's navigation frame, with a pager of two tabs. start
 * passes the name and both ids as intent extras. onCreate titles the screen with the name,
 * inflates the pager layout into the content container, and hands the extras and the two store
 * sections to PublisherPagerAdapter.
 */
package com.elnovel.catalog.publishers.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.ViewGroup;

import com.elnovel.R;
import com.elnovel.ui.navigation.NavigationActivity;
import com.elnovel.ui.navigation.NavigationItem;
import com.elnovel.ui.store.StoreSection;

import java.util.Arrays;

/**
 * A publisher's (or imprint's) pages in the store's frame: its featured page and all its series,
 * one tab each.
 */
public class PublisherDetailActivity extends NavigationActivity {

  public static void start(Context context, String publisherName, String companyId,
      String imprintId) {
    context.startActivity(new Intent(context, PublisherDetailActivity.class)
        .putExtra("publisher_name", publisherName)
        .putExtra("company_id", companyId)
        .putExtra("imprint_id", imprintId));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String name = getIntent().getStringExtra("publisher_name");
    setTitle(name);
    // Inflating with a root attaches the layout to the container and returns that container, so
    // the pager is looked up inside it.
    ViewPager pager = (ViewPager) getLayoutInflater().inflate(R.layout.view_publisher_pager,
        (ViewGroup) findViewById(R.id.contentContainer)).findViewById(R.id.pager);
    pager.setAdapter(new PublisherPagerAdapter(this, getSupportFragmentManager(),
        Arrays.asList(StoreSection.PUBLISHERS, StoreSection.ALL_PUBLISHERS_SERIES),
        getIntent().getStringExtra("company_id"), getIntent().getStringExtra("imprint_id"),
        name));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.store_cart, menu);
    // The cart menu is inflated first; the superclass then adds its items and decides the return
    // value.
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected NavigationItem getNavigationItem() {
    return NavigationItem.PUBLISHERS;
  }

  @Override
  public String getScreenName() {
    return "Publisher Detail";
  }
}
