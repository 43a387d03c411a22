package com.elnovel.comics.app;

/**
 * Lets My Comics' search button search only while the search field holds text.
 */
final class SearchTextWatcher extends SearchBarTextWatcher {

    SearchTextWatcher(MyComicsActivity activity) {
        super(activity.searchButton);
    }
}
