package com.elnovel.ui.store;

import com.elnovel.R;

/**
 * A section of the store: a page of the store's pager (the featured page and the server's
 * sectioned pages), the wish list and Unlimited pages, a page of a publisher's pager, or one of
 * the catalog's lists that the drawer's browse items open.
 */
public enum StoreSection {
    FEATURED(R.string.store_section_featured),
    NEW(R.string.store_section_new),
    POPULAR(R.string.store_section_popular),
    FREE(R.string.store_section_free),
    TOP_RATED(R.string.store_section_top_rated),
    WISH_LIST(R.string.activity_wish_list),
    UNLIMITED(R.string.activity_unlimited),
    PUBLISHERS(R.string.store_section_publishers),
    ALL_PUBLISHERS_SERIES(R.string.store_section_all_publishers_series),
    SERIES(R.string.navigation_section_series),
    CREATORS(R.string.navigation_section_creators),
    GENRES(R.string.navigation_section_genres),
    STORY_ARCS(R.string.navigation_section_story_arcs);

    private final int titleResId;

    StoreSection(int titleResId) {
        this.titleResId = titleResId;
    }

    /** @return the string resource of the section's title. */
    public int getTitleResId() {
        return titleResId;
    }
}
