/*
 * Shows a series or story arc page on the shared catalog list screen. newInstance stores the item
 * id and its OverviewType in the arguments. CatalogListFragment passes that bundle through
 * restoreState to the presenter that createPresenter builds.
 */
package com.elnovel.catalog.overview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.CatalogListFragment;
import com.elnovel.client.ApiClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;

/** The page of a series or story arc: its overview above the sections of its books. */
public class OverviewFragment extends CatalogListFragment {

  public static OverviewFragment newInstance(String itemId, OverviewTypes.OverviewType type) {
    Bundle args = new Bundle();
    args.putString("itemId", itemId);
    // putSerializable requires OverviewType to be Serializable.
    args.putSerializable("overviewType", type);
    OverviewFragment fragment = new OverviewFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void createPresenter(@NonNull Context context, @NonNull ApiClient client,
      @NonNull UserSettings userSettings, @NonNull CatalogRepository repository,
      @NonNull SectionedPageConverter converter) {
    // The presenter is not kept here; it must register itself through setPresenter before the base
    // onCreate calls restoreState.
    new OverviewPresenter(this, client, userSettings, repository, converter);
  }
}
