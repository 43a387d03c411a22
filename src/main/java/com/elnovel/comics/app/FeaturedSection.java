package com.elnovel.comics.app;

import com.calderex.comics.R;
import com.elnovel.library.model.listing.ListingType;

/**
 * The featured segment: the comics of a store listing, the home page's by default.
 */
final class FeaturedSection extends ComicSectionView {

    FeaturedSection(ListingType listingType, FeaturedActivity activity, ComicsApp app) {
        super(activity, app, R.string.featured_segment_featured, listingType);
    }
}
