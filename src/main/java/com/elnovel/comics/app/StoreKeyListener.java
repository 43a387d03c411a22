package com.elnovel.comics.app;

/**
 * Searches the store when the enter key is pressed in the search field.
 */
final class StoreKeyListener extends SearchBarKeyListener {

    StoreKeyListener(StoreActivity activity) {
        super(activity.searchButton);
    }
}
