/*
 * Loads the sectioned detail page for one creator, whose ID comes from the arguments Bundle or,
 * failing that, from saved state. load() starts a FetchCreatorSectionedPageTask, which asks
 * ApiClient for the page off the main thread and converts it with the inherited
 * SectionedPageConverter, then passes the CatalogResults to showResults. The presenter keeps at
 * most one live task in fetchTask and cancels it on stop or before starting another. restoreState
 * has to run before load(), because load() needs creatorId to be set.
 */
package com.elnovel.catalog.creators.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.ListContract;
import com.elnovel.catalog.list.ListPresenter;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.protobuf.network.SectionedPageProto;
import com.elnovel.repository.CatalogRepository;
import com.elnovel.util.Logger;

import java.io.IOException;

/**
 * Presenter responsible for fetching a creator's detail page.
 */
public class CreatorDetailPresenter extends ListPresenter {

  /**
   * Refers only to the most recently started task; fetchPage cancels any earlier one before
   * replacing it.
   */
  private FetchCreatorSectionedPageTask fetchTask;
  private String creatorId;

  CreatorDetailPresenter(@NonNull ListContract.View view,
                         @NonNull ApiClient client,
                         @NonNull UserSettings userSettings,
                         @NonNull CatalogRepository repository,
                         @NonNull SectionedPageConverter converter) {
    super(view, client, userSettings, repository, converter);
  }

  @Override
  public void restoreState(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
    super.restoreSavedState(arguments);
    if (arguments != null) {
      creatorId = arguments.getString("creatorId");
    }
    // The ID from arguments takes precedence. Saved state is read only when arguments gave none,
    // for example when arguments is null or has no "creatorId" entry.
    if (savedInstanceState != null && TextUtils.isEmpty(creatorId)) {
      creatorId = savedInstanceState.getString("creatorId");
    }
  }

  @Override
  public boolean load() {
    // This presenter acts only when super.load() returns false. In that branch it returns true
    // whether a fetch started or the error was shown; otherwise it returns false.
    if (!super.load()) {
      if (!TextUtils.isEmpty(creatorId)) {
        fetchPage(creatorId, getClient());
      } else {
        // Somehow we got into this page without a creator ID to display.
        showError();
      }

      return true;
    }

    return false;
  }

  @Override
  public void stop(@NonNull Context context) {
    super.stop(context);

    if (fetchTask != null) {
      fetchTask.cancel(true);
    }
  }

  @Override
  public void saveState(@NonNull Bundle outState) {
    super.saveState(outState);

    // This is saved under the same "creatorId" key that restoreState reads back as its fallback
    // after the presenter is recreated.
    outState.putString("creatorId", creatorId);
  }

  private void fetchPage(@NonNull String creatorId,
                         @NonNull ApiClient client) {
    // Cancelling the previous task first keeps a slower, earlier request from overwriting newer
    // results. onPostExecute also checks isCancelled for the same reason.
    if (fetchTask != null) {
      fetchTask.cancel(true);
    }
    fetchTask = new FetchCreatorSectionedPageTask(client, getConverter(), creatorId) {
      @Override protected void onPreExecute() {
        showLoading();
      }

      @Override protected void onPostExecute(CatalogResults results) {
        if (!isCancelled()) {
          showResults(results);
        }
      }
    };
    fetchTask.execute();
  }

  /**
   * Async task to fetch creator detail page.
   */
  private static class FetchCreatorSectionedPageTask extends BaseAsyncTask<Void, Void,
      CatalogResults> {

    private final ApiClient client;
    private final String creatorId;
    private final SectionedPageConverter catalog;

    FetchCreatorSectionedPageTask(@NonNull ApiClient client,
                                  @NonNull SectionedPageConverter catalog,
                                  @NonNull String creatorId) {
      this.client = client;
      this.creatorId = creatorId;
      this.catalog = catalog;
    }

    @Override
    protected CatalogResults doInBackground(Void... params) {
      // Starts as null and stays null if either call throws. Both exceptions are logged and
      // swallowed, so onPostExecute receives null rather than an exception.
      CatalogResults results = null;
      try {
        SectionedPageProto pageProto = client.getDigitalCreatorItems(creatorId, 10000L);
        results = catalog.convert(pageProto);
      } catch (ApiException ae) {
        Logger.logInfoWithError("FetchCreatorSectionedPageTask", "Failed to get creator detail sectioned page.", ae);
      } catch (IOException ioe) {
        Logger.logWarning("FetchCreatorSectionedPageTask", "Failed to parse sectioned page proto.");
      }
      return results;
    }
  }
}
