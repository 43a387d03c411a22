package com.elnovel.catalog.model;

/**
 * An entry of a catalog list: an item's id, the item once loaded, or a header, banner or overview
 * shown among them.
 */
public interface CatalogItem {
    /** @return the id of the catalog item, or null for a header, banner or overview. */
    CatalogId getCatalogId();
}
