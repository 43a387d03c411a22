package com.elnovel.comics.app;

/**
 * Searches My Comics' library when the enter key is pressed in the search field.
 */
final class SearchKeyListener extends SearchBarKeyListener {

    SearchKeyListener(MyComicsActivity activity) {
        super(activity.searchButton);
    }
}
