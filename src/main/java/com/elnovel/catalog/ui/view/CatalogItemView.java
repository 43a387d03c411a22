/*
 * Shows one catalog entry in a reusable row and makes a tap open the matching store link. bind
 * draws the item at once or, for a bare id, blanks the row and asks CatalogRepository to load it,
 * drawing the result only if the row still shows that id. A book also registers with
 * MerchandisingManager, whose onItemReady later redraws the subtitle with its price and badge. The
 * shown id and book are the row's shared state, and recycle clears both so late callbacks are
 * ignored.
 */
package com.elnovel.catalog.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.catalog.merchandising.MerchandisingItem;
import com.elnovel.catalog.merchandising.MerchandisingManager;
import com.elnovel.catalog.model.Book;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.CatalogItem;
import com.elnovel.catalog.model.Creator_;
import com.elnovel.catalog.model.Genre;
import com.elnovel.catalog.model.Header;
import com.elnovel.catalog.model.Overview;
import com.elnovel.catalog.model.Publisher;
import com.elnovel.catalog.model.Series;
import com.elnovel.catalog.model.StoryArc;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.featured.model.Banner;
import com.elnovel.repository.CatalogRepository;
import com.elnovel.ui.ItemViewHolder;
import com.elnovel.util.ImageUtil;

/**
 * A row of a catalog list. A header, banner or overview shows at once; an id shows the item once
 * the repository has loaded it, a book with its price and badge. A tap on an item opens its store
 * link ({@code store/content?series_id=...}), which the app's router sends to the item's screen.
 */
public class CatalogItemView extends CatalogRowView
    implements ItemViewHolder.ItemView<CatalogItem>, MerchandisingManager.ItemListener {

  /** The id this row shows, or null for a header, banner or overview. */
  @Nullable private CatalogId shown;
  /**
   * The book now drawn; onItemReady matches price updates against it, and it is null for every
   * other kind of item.
   */
  @Nullable private Book book;

  private final TextView title;

  public CatalogItemView(Context context) {
    super(context);
    // Looked up after super() has inflated the row layout, so it finds the title view the parent
    // fills; here it only gets its typeface set.
    title = (TextView) findViewById(R.id.title);
  }

  @Override
  public void bind(CatalogItem item) {
    // Set before any loading so the callback below can compare against it; a later bind or recycle
    // replaces it.
    shown = item.getCatalogId();
    if (item instanceof CatalogId) {
      // Blanks the row while the item loads, so a recycled row shows nothing stale.
      show(null, null, null);
      setOnClickListener(null);
      CatalogRepository.getInstance(getContext()).requestItem(shown,
          new CatalogRepository.CatalogCallback<CatalogItem>() {
            @Override
            public void onItemLoaded(CatalogItem loaded) {
              // A recycled row may show another id by now.
              if (loaded.getCatalogId().equals(shown)) {
                showItem(loaded);
              }
            }
          });
    } else {
      showItem(item);
    }
  }

  @Override
  public void recycle() {
    shown = null;
    book = null;
  }

  @Override
  public void onItemReady(MerchandisingItem item) {
    // Updates arrive for any registered book, and only the one this row still shows is drawn.
    // Example: discountLabel "$1.99" and fullPrice "$3.99" give "$1.99 $3.99" with the second
    // price struck through, and the badge text goes on a new line.
    if (book != null && book.id == item.issueId) {
      SpannableStringBuilder price = new SpannableStringBuilder(item.price.discountLabel);
      if (item.price.fullPrice != null) {
        price.append(' ').append(item.price.fullPrice, new StrikethroughSpan(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (item.badge != null) {
        price.append('\n').append(badgeText(item));
      }
      show(book.toIssueSummary().getTitle(getResources()), price, book.image);
    }
  }

  private void showItem(final CatalogItem item) {
    // Drops any banner colour and restores the default background, since a recycled row may have
    // shown a coloured banner.
    setBackgroundColor(0);
    setBackgroundResource(R.drawable.catalog_row_background);
    setOnClickListener(null);
    // Cleared first so price updates for a book shown earlier no longer match.
    book = null;
    title.setTypeface(item instanceof Header ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    if (item instanceof Header) {
      show(((Header) item).title, null, null);
    } else if (item instanceof Banner) {
      Banner banner = (Banner) item;
      show(null, null, banner.imageUrl);
      if (banner.color != null) {
        setBackgroundColor(banner.color.getValue());
      }
    } else if (item instanceof Overview) {
      Overview overview = (Overview) item;
      show(overview.proto.title, overview.proto.synopsis,
          urlOf(new ImageDescriptor(overview.proto.square_image)));
    } else if (item instanceof Book) {
      book = (Book) item;
      show(book.toIssueSummary().getTitle(getResources()), null, book.image);
      // This row is the listener; the price comes later through onItemReady.
      MerchandisingManager.getInstance(getContext()).register(book, this);
      openOnClick("comic", book.title);
    } else if (item instanceof Series) {
      show(((Series) item).title, count(((Series) item).itemCount), ((Series) item).image);
      openOnClick("series", ((Series) item).title);
    } else if (item instanceof StoryArc) {
      show(((StoryArc) item).title, count(((StoryArc) item).itemCount), null);
      openOnClick("storyline", ((StoryArc) item).title);
    } else if (item instanceof Creator_) {
      show(((Creator_) item).name, null, null);
      openOnClick("creator", ((Creator_) item).name);
    } else if (item instanceof Genre) {
      show(((Genre) item).name, null, null);
      openOnClick("genre", ((Genre) item).name);
    } else if (item instanceof Publisher) {
      show(((Publisher) item).name, null, null);
      openOnClick("company", ((Publisher) item).name);
    }
  }

  private void show(@Nullable CharSequence title, @Nullable CharSequence subtitle,
      @Nullable String imageUrl) {
    show(title, subtitle, imageUrl, ImageUtil.getImageLoader(getContext()));
  }

  private String count(int books) {
    return getResources().getQuantityString(R.plurals.catalog_book_count, books, books);
  }

  private String badgeText(@NonNull MerchandisingItem item) {
    // Two badge kinds get their own wording; every other badge shows the percent saved.
    switch (item.badge) {
      case CU_READ_FOR_FREE_ENTICE:
        return getResources().getString(R.string.free_with_unlimited_membership);
      case CU_A_LA_CARTE_DISCOUNT_ENTICE:
        return getResources().getString(R.string.cu_alc_save_upsell, item.price.percentSaved);
      default:
        return getResources().getString(R.string.cu_alc_save_percent, item.price.percentSaved);
    }
  }

  /** A tap opens the store link of the shown id, e.g. x-comics://store/content?series_id=100. */
  private void openOnClick(final String kind, final String name) {
    // Captured now, so a tap uses the id bound with this listener even if shown changes later.
    final CatalogId id = shown;
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Example: kind "series" with id "100" builds
        // <scheme>://store/content?series_id=100&series_name=<title>; setPackage keeps the intent
        // inside this app.
        Uri link = Uri.parse(getResources().getString(R.string.app_config_uri_scheme)
            + "://store/content").buildUpon()
            .appendQueryParameter(kind + "_id", id.id)
            .appendQueryParameter(kind + "_name", name).build();
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, link)
            .setPackage(getContext().getPackageName()));
      }
    });
  }
}
