package com.elnovel.client.catalog;

/** An issue of the store's catalog, known by the id of its product. */
public interface CatalogItem {
  String getProductId();
}
