package com.elnovel.catalog.storyarcs;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.R;
import com.elnovel.catalog.ui.view.CatalogRowView;
import com.elnovel.client.ComicClient;
import com.elnovel.client.catalog.StorylineSummary;

/** A story arc in a sectioned page: its image, title and number of books; it can be checked. */
public class StoryArcsSummaryListItemView extends CatalogRowView {

  public StoryArcsSummaryListItemView(Context context) {
    super(context);
  }

  public void bind(StorylineSummary storyline, ComicClient client, ImageLoader imageLoader) {
    show(storyline.getTitle(), getResources().getQuantityString(
        R.plurals.catalog_book_count, storyline.getTotalComics(), storyline.getTotalComics()),
        urlOf(storyline.getImage()), imageLoader);
  }
}
