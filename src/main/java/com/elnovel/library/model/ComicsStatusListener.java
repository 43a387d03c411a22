package com.elnovel.library.model;

import com.elnovel.client.account.MerchantAccount;
import com.elnovel.purchase.PurchaseManager;

/**
 * Hears when a comic's availability for the user changes. As a {@link PurchaseManager.Listener}
 * it takes the purchase service's events: a comic bought becomes available for download, one
 * whose purchase is gone is for sale again.
 */
public interface ComicsStatusListener extends PurchaseManager.Listener {

  void onComicAvailabilityChanged(int comicId, ComicAvailability availability);

  /** The same while a download of the comic is at the given percentage. */
  void onComicAvailabilityChanged(int comicId, ComicAvailability availability, int progress);

  @Override
  default void onPurchaseChanged(MerchantAccount source, String comicId) {
    onComicAvailabilityChanged(Integer.parseInt(comicId), ComicAvailability.AVAILABLE_FOR_DOWNLOAD);
  }

  @Override
  default void onPurchaseRemoved(String comicId) {
    onComicAvailabilityChanged(Integer.parseInt(comicId), ComicAvailability.AVAILABLE_FOR_PURCHASE);
  }
}
