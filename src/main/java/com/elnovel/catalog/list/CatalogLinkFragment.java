/*
 * Loads what a store link points to on the shared catalog list screen, through an anonymous
 * ListPresenter. Its load first lets the base class show results it holds or finds in the cache.
 * Otherwise it runs a background task that fetches a collection or a genre's series, converts the
 * data to CatalogResults and hands them to showResults, which shows an error on null. stop cancels
 * the task.
 */
package com.elnovel.catalog.list;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.Type;
import com.elnovel.client.ApiClient;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.repository.CatalogRepository;
import com.elnovel.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a store link names that has no page of its own: a guide's collection
 * ({@code store/content?collection_id=...}), its sectioned page, or a genre
 * ({@code store/content?genre_id=...&genre_name=...}), its series on one shelf.
 */
public class CatalogLinkFragment extends CatalogListFragment {

  public static CatalogLinkFragment newInstance(Uri link) {
    Bundle args = new Bundle();
    args.putParcelable("link", link);
    CatalogLinkFragment fragment = new CatalogLinkFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void createPresenter(@NonNull Context context, @NonNull final ApiClient client,
      @NonNull UserSettings userSettings, @NonNull CatalogRepository repository,
      @NonNull final SectionedPageConverter converter) {
    // Read once, at creation. The anonymous presenter and its task capture the link, so the
    // arguments must hold it before onCreate.
    final Uri link = getArguments().getParcelable("link");
    new ListPresenter(this, client, userSettings, repository, converter) {
      private BaseAsyncTask<Void, Void, CatalogResults> fetchTask;

      @Override
      public boolean load() {
        if (super.load()) {
          return true;
        }
        fetchTask = new BaseAsyncTask<Void, Void, CatalogResults>() {
          @Override protected void onPreExecute() {
            showLoading();
          }

          @Override protected CatalogResults doInBackground(Void... params) {
            try {
              String collectionId = link.getQueryParameter("collection_id");
              // collection_id takes precedence: a link that has it is loaded as a collection even
              // if it also names a genre.
              if (collectionId != null) {
                return converter.convert(client.getDigitalCollection(collectionId, 60000L));
              }
              List<CatalogId> seriesIds = new ArrayList<CatalogId>();
              for (SeriesSummary summary
                  : client.getSeriesByGenre(link.getQueryParameter("genre_id"), false).items) {
                seriesIds.add(new CatalogId(Type.SERIES, summary.getId()));
              }
              String name = link.getQueryParameter("genre_name");
              // With genre_name "sci-fi", %S upper-cases the name, so the single section is titled
              // "ALL SCI-FI SERIES". A missing or empty name gives "ALL SERIES".
              return converter.convert(Collections.singletonMap(TextUtils.isEmpty(name)
                  ? "ALL SERIES" : String.format("ALL %S SERIES", name), seriesIds));
            } catch (Exception e) {
              Logger.logWarning("CatalogLinkFragment", "Failed to fetch " + link, e);
              // A null result makes showResults show the data-unavailable error.
              return null;
            }
          }

          @Override protected void onPostExecute(CatalogResults results) {
            // A cancelled task's results are dropped, so a stopped screen is not updated.
            if (!isCancelled()) {
              showResults(results);
            }
          }
        };
        fetchTask.execute();
        return true;
      }

      @Override
      public void stop(@NonNull Context context) {
        // Null until load starts a fetch. When the base class supplied the results, there is no
        // task to cancel.
        if (fetchTask != null) {
          fetchTask.cancel(true);
        }
      }
    };
  }
}
