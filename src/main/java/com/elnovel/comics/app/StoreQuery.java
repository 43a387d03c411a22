package com.elnovel.comics.app;

/**
 * What the user searches the store for: text in the comics' titles.
 */
final class StoreQuery {

    final String text;

    StoreQuery(String text) {
        this.text = text;
    }
}
