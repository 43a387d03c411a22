package com.elnovel.comics.app;

/**
 * Lets the store's search button search only while the search field holds text.
 */
final class StoreTextWatcher extends SearchBarTextWatcher {

    StoreTextWatcher(StoreActivity activity) {
        super(activity.searchButton);
    }
}
