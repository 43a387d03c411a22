package com.elnovel.comics.app;

import com.calderex.comics.R;
import com.elnovel.library.model.listing.ListingType;

/**
 * The just added segment: the store's newest comics.
 */
final class JustAddedSection extends ComicSectionView {

    JustAddedSection(FeaturedActivity activity, ComicsApp app) {
        super(activity, app, R.string.featured_segment_just_added, ListingType.RECENT);
    }
}
