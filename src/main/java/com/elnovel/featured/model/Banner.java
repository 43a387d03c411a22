/*
 * Describes a page banner as an optional image URL and an optional colour, built either from a
 * page style message or from values given directly; both fields are fixed once set.
 */
package com.elnovel.featured.model;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.CatalogItem;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.model.Color;
import com.elnovel.protobuf.network.SectionedPageProto;

/** The banner image at the top of a catalog page, and the colour behind it. */
public class Banner implements CatalogItem {
    @Nullable public final String imageUrl;
    @Nullable public final Color color;

    public Banner(@NonNull SectionedPageProto.Style style) {
        Uri uri = new ImageDescriptor(style.banner_image).getUri();
        // The URL stays null when the descriptor yields no Uri, so callers must check for null.
        this.imageUrl = uri == null ? null : uri.toString();
        this.color = style.background_tint_color_legacy == null
                ? null : new Color(style.background_tint_color_legacy);
    }

    public Banner(@Nullable String imageUrl, @Nullable Color color) {
        this.imageUrl = imageUrl;
        this.color = color;
    }

    @Override
    public CatalogId getCatalogId() {
        // Always returns null, so code that reads catalog ids must allow for it.
        return null;
    }
}
