/*
 * Shows one creator's page on the shared catalog list screen. newInstance puts the creator id into
 * the arguments, and CatalogListFragment.onCreate builds the presenter here, then hands it that
 * bundle through restoreState.
 */
package com.elnovel.catalog.creators.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.CatalogListFragment;
import com.elnovel.client.ApiClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;

/** A creator's page: the sections of their books and series. */
public class CreatorDetailFragment extends CatalogListFragment {

  public static CreatorDetailFragment newInstance(String creatorId) {
    Bundle args = new Bundle();
    args.putString("creatorId", creatorId);
    CreatorDetailFragment fragment = new CreatorDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void createPresenter(@NonNull Context context, @NonNull ApiClient client,
      @NonNull UserSettings userSettings, @NonNull CatalogRepository repository,
      @NonNull SectionedPageConverter converter) {
    // The presenter is not kept here; it must register itself through setPresenter, or the base
    // onCreate fails on a null presenter.
    new CreatorDetailPresenter(this, client, userSettings, repository, converter);
  }
}
