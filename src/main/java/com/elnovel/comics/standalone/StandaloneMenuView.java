package com.elnovel.comics.standalone;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnovel.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

/**
 * Lists the books in the app's assets, the folders under "books", by title; a tap opens one in
 * the {@link StandaloneReaderActivity}.
 */
public class StandaloneMenuView extends ListView implements AdapterView.OnItemClickListener {

  private static final String BOOKS = "books";

  public StandaloneMenuView(Context context, AssetManager assetManager) {
    super(context);
    Set<String> titles = new TreeSet<>();
    try {
      for (String name : assetManager.list(BOOKS)) {
        // Each book is a folder; some listings name the files within the folders instead.
        titles.add(name.split("/")[0]);
      }
    } catch (IOException e) {
      Logger.logError("StandaloneMenuView", "Cannot list the books", e);
    }
    setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
        new ArrayList<>(titles)));
    setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    StandaloneReaderActivity.start(getContext(), BOOKS + "/" + parent.getItemAtPosition(position));
  }
}
