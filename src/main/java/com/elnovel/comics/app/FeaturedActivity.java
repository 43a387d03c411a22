package com.elnovel.comics.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.widget.LinearLayout;

import com.elnovel.library.ComicLibrary;
import com.elnovel.library.INitifyableComicsLibraryInitListener;
import com.elnovel.library.model.listing.ListingType;
import com.elnovel.ui.widget.SegmentedControl;
import com.elnovel.util.Logger;
import com.calderex.comics.R;

/**
 * Activity that shows featured, just added and free comics.
 */
public class FeaturedActivity extends BaseComicsActivity
implements INitifyableComicsLibraryInitListener {

  /* The fields of the view */
  private SegmentedControl segmentControl;
  LinearLayout listLayout;
  ComicSectionView[] sections;

  /* The resources needed for monitoring the library and refreshing state */
  private ProgressDialog loadingDialog;
  private ConnectivityReceiver connectivityReceiver;
  private BroadcastReceiver libraryReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Resources res = this.getResources();

    // First we set up the segment buttons
    final String[] segmentNames = {
        res.getString(R.string.featured_segment_featured),
        res.getString(R.string.featured_segment_just_added),
        res.getString(R.string.featured_segment_free) };
    segmentControl = new SegmentedControl(this, segmentNames);

    // Build the different tabs' views
    final ComicsApp app = (ComicsApp) getApplication();
    sections = new ComicSectionView[] {
    new FeaturedSection(ListingType.DEFAULT, this, app),
        new JustAddedSection(this, app),
        new FreeSection(this, app) };

    listLayout = new LinearLayout(this);
    listLayout.setBackgroundResource(R.color.comic_list_background);
    listLayout.setOrientation(LinearLayout.VERTICAL);
    listLayout.addView(segmentControl);
    segmentControl.setOnSegmentSelectedListener(new SegmentSelectListener(this));
    this.setContentView(listLayout);

    // If at the start of this activity the library is initialized then
    // populate the display initially.
    // Otherwise show a loading dialog and populate once the library
    // reports that it is initialized.
    ComicLibrary library = app.getLibrary();
    if (app.isInventoryLoaded()) {
      this.addSection(sections[0]);
    } else {
      final String message = res.getString(R.string.loading_comics_indeterminate);
      loadingDialog = ProgressDialog.show(this, "", message, true);
    }
    libraryReceiver = INitifyableComicsLibraryInitListener.register(this, this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Create a connectivity BroadcastReceiver that will react to
    // changes in Network availability
    connectivityReceiver = new ConnectivityReceiver(this);
    // Register the connectivityReceiver, and if no sticky intent is returned
    // manually trigger the refresh, because initial state was never emitted
    Intent stickyConnectivityIntent = this.getApplicationContext().registerReceiver(
        connectivityReceiver,
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    if (stickyConnectivityIntent == null) {
      Logger.debug("FeaturedActivity",
          "onStart: no sticky connectivity intent, will manually invoke refreshData()");
      refreshData();
    }
  }

  @Override
  protected void onStop() {
    // Take down our receiver
    this.getApplicationContext().unregisterReceiver(connectivityReceiver);
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(libraryReceiver);
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    for (int i = 0; i < sections.length; i++) {
      sections[i].destroy();
    }
    super.onDestroy();
  }

  @Override
  protected void finalize() throws Throwable {
    Logger.debug("FeaturedActivity", "finalize()");
    super.finalize();
  }

  /**
   * Displays the options menu.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return addMenuItems(this, menu, false);
  }

  /**
   * Helper method to add the section's view to the appropriate list
   */
  final void addSection(ComicSectionView section) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    listLayout.addView(section.getView(), params);
  }

  /**
   * Shows the first section and closes the loading dialog if it is still open,
   * otherwise refreshes all of the sections.
   */
  final void refreshData() {
    if (loadingDialog != null) {
      addSection(sections[0]);
      loadingDialog.dismiss();
      loadingDialog = null;
    } else {
      for (int i = 0; i < sections.length; i++) {
        sections[i].refresh();
      }
    }
  }

  @Override
  public final void onLibraryInitialized() {
    refreshData();
  }

}
