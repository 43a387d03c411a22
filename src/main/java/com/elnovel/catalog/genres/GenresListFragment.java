/*
 * Lists the store's genres on the shared catalog list screen. It defines no newInstance, so the
 * presenter's arguments are whatever bundle the caller set, if any.
 */
package com.elnovel.catalog.genres;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elnovel.api.ApiFactory;
import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.CatalogListFragment;
import com.elnovel.client.ApiClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;

/** All genres of the store, by initial. */
public class GenresListFragment extends CatalogListFragment {

  @Override
  protected void createPresenter(@NonNull Context context, @NonNull ApiClient client,
      @NonNull UserSettings userSettings, @NonNull CatalogRepository repository,
      @NonNull SectionedPageConverter converter) {
    // Unlike the other list fragments, this presenter also gets an API built by ApiFactory from
    // the application context that CatalogListFragment passes in.
    new GenresListPresenter(this, client, ApiFactory.create(context), userSettings, repository,
        converter);
  }
}
