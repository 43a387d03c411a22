package com.elnovel.ui.store;

import com.elnovel.AppResources;

/**
 * A section of the store: a page of the store's pager (the featured page and the server's
 * sectioned pages), the wish list and Unlimited pages, a page of a publisher's pager, or one of
 * the catalog's lists that the drawer's browse items open.
 */
public enum StoreSection {
    FEATURED(AppResources.string.store_section_featured),
    NEW(AppResources.string.store_section_new),
    POPULAR(AppResources.string.store_section_popular),
    FREE(AppResources.string.store_section_free),
    TOP_RATED(AppResources.string.store_section_top_rated),
    WISH_LIST(AppResources.string.activity_wish_list),
    UNLIMITED(AppResources.string.activity_unlimited),
    PUBLISHERS(AppResources.string.store_section_publishers),
    ALL_PUBLISHERS_SERIES(AppResources.string.store_section_all_publishers_series),
    SERIES(AppResources.string.navigation_section_series),
    CREATORS(AppResources.string.navigation_section_creators),
    GENRES(AppResources.string.navigation_section_genres),
    STORY_ARCS(AppResources.string.navigation_section_story_arcs);

    private final int titleResId;

    StoreSection(int titleResId) {
        this.titleResId = titleResId;
    }

    /** @return the string resource of the section's title. */
    public int getTitleResId() {
        return titleResId;
    }
}
