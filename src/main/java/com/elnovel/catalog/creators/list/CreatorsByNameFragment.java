package com.elnovel.catalog.creators.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.CatalogListFragment;
import com.elnovel.client.ApiClient;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;

/** The creators whose names start within a range of letters, by initial. */
public class CreatorsByNameFragment extends CatalogListFragment {

  /** @param startChar the first letter of the range, e.g. "A"; endChar the last, e.g. "Z". */
  public static CreatorsByNameFragment newInstance(String startChar, String endChar) {
    Bundle args = new Bundle();
    args.putString("start_char", startChar);
    args.putString("end_char", endChar);
    CreatorsByNameFragment fragment = new CreatorsByNameFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void createPresenter(@NonNull Context context, @NonNull ApiClient client,
      @NonNull UserSettings userSettings, @NonNull CatalogRepository repository,
      @NonNull SectionedPageConverter converter) {
    new CreatorsByNamePresenter(this, client, userSettings, repository, converter);
  }
}
