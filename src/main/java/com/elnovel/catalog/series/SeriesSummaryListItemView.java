package com.elnovel.catalog.series;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.R;
import com.elnovel.catalog.ui.view.CatalogRowView;
import com.elnovel.client.ComicClient;
import com.elnovel.client.catalog.SeriesSummary;

/** A series in a sectioned page: its image, title and number of books; it can be checked. */
public class SeriesSummaryListItemView extends CatalogRowView {

  public SeriesSummaryListItemView(Context context) {
    super(context);
  }

  public void bind(SeriesSummary series, ComicClient client, ImageLoader imageLoader) {
    show(series.getDisplayName(getResources()), getResources().getQuantityString(
        R.plurals.catalog_book_count, series.getTotalComics(), series.getTotalComics()),
        urlOf(series.getImage()), imageLoader);
  }
}
