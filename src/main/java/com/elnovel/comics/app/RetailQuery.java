package com.elnovel.comics.app;

import com.elnovel.client.retail.RetailLocation;

import java.util.List;

/**
 * A search for retailers that the retail locator runs in the background.
 */
interface RetailQuery {

    /** The retailers found, nearest first; empty when there is no place to search near. */
    List<RetailLocation> locate();
}
