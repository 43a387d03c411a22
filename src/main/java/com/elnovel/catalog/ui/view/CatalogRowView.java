package com.elnovel.catalog.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elnovel.R;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.ui.widget.CheckedLinearLayout;
import com.elnovel.ui.widget.NetworkImageView;

/**
 * A row of a catalog list: an image, when there is one, beside a title and a line below it. Its
 * background shows when the row is checked.
 */
public class CatalogRowView extends CheckedLinearLayout {
  private final NetworkImageView image;
  private final TextView title;
  private final TextView subtitle;

  public CatalogRowView(Context context) {
    super(context, null);
    setGravity(Gravity.CENTER_VERTICAL);
    setBackgroundResource(R.drawable.catalog_row_background);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    inflate(context, R.layout.view_catalog_item, this);
    image = (NetworkImageView) findViewById(R.id.image);
    title = (TextView) findViewById(R.id.title);
    subtitle = (TextView) findViewById(R.id.subtitle);
  }

  /** Shows the texts and the image at the URL; a null subtitle or URL hides its view. */
  protected void show(@Nullable CharSequence titleText, @Nullable CharSequence subtitleText,
      @Nullable String imageUrl, @NonNull ImageLoader imageLoader) {
    title.setText(titleText);
    subtitle.setText(subtitleText);
    subtitle.setVisibility(subtitleText == null ? GONE : VISIBLE);
    image.setImageUrl(imageUrl, imageLoader);
    image.setVisibility(imageUrl == null ? GONE : VISIBLE);
  }

  /** @return the URL of the image, or null when there is none. */
  @Nullable
  protected static String urlOf(@Nullable ImageDescriptor image) {
    return image == null || image.getUri() == null ? null : image.getUri().toString();
  }
}
