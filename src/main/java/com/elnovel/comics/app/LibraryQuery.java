package com.elnovel.comics.app;

/**
 * What the user searches My Comics' library for: text in the comics' titles.
 */
final class LibraryQuery {

    final String text;

    LibraryQuery(String text) {
        this.text = text;
    }
}
