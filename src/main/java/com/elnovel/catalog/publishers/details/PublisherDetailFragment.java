/*
 * Shows one page of a publisher or imprint on the shared catalog list screen. newInstance puts the
 * name, company id, imprint id and PublisherPageType into the arguments. CatalogListFragment hands
 * that bundle to the presenter that createPresenter builds.
 */
package com.elnovel.catalog.publishers.details;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.CatalogListFragment;
import com.elnovel.client.ApiClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;

/** A page of a publisher (or one of its imprints): its featured page or all its series. */
public class PublisherDetailFragment extends CatalogListFragment {

  public static PublisherDetailFragment newInstance(String publisherName, String companyId,
      String imprintId, PublisherPageType pageType) {
    Bundle args = new Bundle();
    args.putString("publisher_name", publisherName);
    args.putString("company_id", companyId);
    args.putString("imprint_id", imprintId);
    // PublisherPageType goes in with putParcelable, so it must implement Parcelable.
    args.putParcelable("page_type", pageType);
    PublisherDetailFragment fragment = new PublisherDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void createPresenter(@NonNull Context context, @NonNull ApiClient client,
      @NonNull UserSettings userSettings, @NonNull CatalogRepository repository,
      @NonNull SectionedPageConverter converter) {
    // The presenter is not kept here; it must register itself through setPresenter before the base
    // onCreate calls restoreState.
    new PublisherDetailPresenter(this, client, userSettings, repository, converter);
  }
}
