package com.elnovel.catalog.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elnovel.R;
import com.elnovel.client.guides.GuideSummary;
import com.elnovel.ui.ItemViewHolder;
import com.elnovel.util.ImageUtil;

/**
 * A row of a list of guides: the guide's image, title and number of books. A tap opens the guide's
 * link, which the app's router sends to its screen.
 */
public class GuideCatalogItemView extends CatalogRowView
    implements ItemViewHolder.ItemView<GuideSummary> {

  public GuideCatalogItemView(Context context) {
    super(context);
  }

  @Override
  public void bind(final GuideSummary guide) {
    show(guide.title, getResources().getQuantityString(R.plurals.catalog_book_count,
        guide.objectCount, guide.objectCount), urlOf(guide.image),
        ImageUtil.getImageLoader(getContext()));
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(guide.targetUri))
            .setPackage(getContext().getPackageName()));
      }
    });
  }

  @Override
  public void recycle() {
    setOnClickListener(null);
  }
}
