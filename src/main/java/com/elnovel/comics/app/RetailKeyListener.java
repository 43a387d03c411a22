package com.elnovel.comics.app;

/**
 * Searches for retailers when the enter key is pressed in the search field.
 */
final class RetailKeyListener extends SearchBarKeyListener {

    RetailKeyListener(RetailLocatorActivity activity) {
        super(activity.searchButton);
    }
}
