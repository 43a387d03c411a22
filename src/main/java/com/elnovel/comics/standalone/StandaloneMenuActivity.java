package com.elnovel.comics.standalone;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;

/**
 * Displays a menu based on the contents of the app's assets directory.
 */
public class StandaloneMenuActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AssetManager assetManager = getAssets();
    StandaloneMenuView view = new StandaloneMenuView(this, assetManager);
    setContentView(view);
  }

}
