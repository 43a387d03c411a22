package com.elnovel.comics.app;

import com.calderex.comics.R;
import com.elnovel.library.model.listing.ListingType;

/**
 * The free segment: the store's free comics.
 */
final class FreeSection extends ComicSectionView {

    FreeSection(FeaturedActivity activity, ComicsApp app) {
        super(activity, app, R.string.featured_segment_free, ListingType.FREE);
    }
}
