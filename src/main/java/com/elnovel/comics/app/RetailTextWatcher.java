package com.elnovel.comics.app;

/**
 * Lets the retail locator's search button search only while the search field holds text.
 */
final class RetailTextWatcher extends SearchBarTextWatcher {

    RetailTextWatcher(RetailLocatorActivity activity) {
        super(activity.searchButton);
    }
}
