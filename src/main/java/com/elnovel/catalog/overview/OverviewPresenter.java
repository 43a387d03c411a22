/*
 * Loads a series or storyline overview page into the shared list view when the base list presenter
 * declines to load. The item id and overview type come from saved state first, then from fragment
 * arguments, and saveState writes them back so they survive recreation. load starts a
 * FetchOverviewTask. The task fetches the overview on a background thread, converts its sectioned
 * page into catalog items and puts an Overview item first. The presenter's callbacks then show
 * loading, results or an error.
 */
package com.elnovel.catalog.overview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elnovel.R;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.ListContract;
import com.elnovel.catalog.list.ListPresenter;
import com.elnovel.catalog.model.Overview;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.protobuf.network.SeriesOverviewProto;
import com.elnovel.repository.CatalogRepository;
import com.elnovel.util.Logger;

import java.io.IOException;

/**
 * Extends {@link ListPresenter} and adds support to load series
 * and storyline overviews using
 * {@link ApiClient#getSeriesOverview(String, long)} and
 * {@link ApiClient#getStorylineOverview(String, long)}.
 */
public class OverviewPresenter extends ListPresenter {

  // String constants
  private static final String LOG_TAG = "FetchOverviewTask";
  /**
   * Keys shared by the fragment arguments and the saved state bundle, so restoreState can read
   * either bundle with the same names.
   */
  private static final String PARAM_ITEM_ID = "itemId";
  private static final String PARAM_OVERVIEW_TYPE = "overviewType";

  // View State
  private String itemId;
  /**
   * Together with itemId this selects what to fetch; load shows an error instead of fetching when
   * either one is missing.
   */
  private OverviewTypes.OverviewType overviewType;

  // Tasks
  private FetchOverviewTask fetchTask;

  OverviewPresenter(@NonNull ListContract.View view, @NonNull ApiClient apiClient,
                           @NonNull UserSettings userSettings, @NonNull CatalogRepository catalogRepository,
                           @NonNull SectionedPageConverter converter) {
    super(view, apiClient, userSettings, catalogRepository, converter);
  }

  @Override
  public void restoreState(@Nullable Bundle savedState, @Nullable Bundle args) {
    super.restoreSavedState(savedState);

    if (savedState != null) {
      itemId = savedState.getString(PARAM_ITEM_ID);
      overviewType = (OverviewTypes.OverviewType) savedState.getSerializable(PARAM_OVERVIEW_TYPE);
    }

    // Saved values win, and arguments only fill fields that are still empty. For example, a saved
    // state holding an id but no type takes its type from the arguments.
    if (args != null) {
      if (TextUtils.isEmpty(itemId)) {
        itemId = args.getString(PARAM_ITEM_ID);
      }

      if (overviewType == null) {
        overviewType = (OverviewTypes.OverviewType) args.getSerializable(PARAM_OVERVIEW_TYPE);
      }
    }
  }

  @Override
  public boolean load() {
    boolean didLoadOverview = false;

    // This presenter acts only when the base load returns false. It then reports true whether it
    // started a fetch or showed the error.
    if (!super.load()) {
      if (!TextUtils.isEmpty(itemId) && overviewType != null) {
        loadOverview(itemId, overviewType);
      } else {
        showError();
      }
      didLoadOverview = true;
    }

    return didLoadOverview;
  }

  @Override
  public void stop(@NonNull Context context) {
    super.stop(context);

    if (fetchTask != null) {
      fetchTask.cancel(true);
    }
  }

  @Override
  public void saveState(@NonNull Bundle saveState) {
    super.saveState(saveState);

    saveState.putString(PARAM_ITEM_ID, itemId);
    saveState.putSerializable(PARAM_OVERVIEW_TYPE, overviewType);
  }

  private void loadOverview(@NonNull String itemId, @NonNull OverviewTypes.OverviewType overviewType) {
    // Cancel the earlier fetch so its result cannot reach the view after a newer one starts;
    // onPostExecute checks isCancelled for this.
    if (fetchTask != null) {
      fetchTask.cancel(true);
    }
    fetchTask = new FetchOverviewTask(getClient(), itemId, overviewType, getConverter()) {
      @Override
      protected void onPreExecute() {
        OverviewPresenter.this.showLoading();
      }

      @Override
      protected void onPostExecute(CatalogResults catalogResults) {
        // Results of a cancelled task are dropped. A NOT_FOUND category is shown as the
        // restricted-request message, and every other outcome, including other error categories,
        // goes to showResults.
        if (!isCancelled()) {
          if (catalogResults != null && catalogResults.errorCategory == ApiException.ErrorCategory.NOT_FOUND) {
            OverviewPresenter.this.showError(R.string.store_error_restricted_request);
          } else {
            OverviewPresenter.this.showResults(catalogResults);
          }
        }
      }
    };
    fetchTask.execute();
  }

  private static class FetchOverviewTask extends BaseAsyncTask<Void, Void, CatalogResults> {

    private final ApiClient client;
    private final String overviewId;
    private final OverviewTypes.OverviewType overviewType;
    private final SectionedPageConverter catalogConverter;

    FetchOverviewTask(@NonNull ApiClient client, @NonNull String overviewId,
                      @NonNull OverviewTypes.OverviewType overviewType, @NonNull SectionedPageConverter catalogConverter) {
      this.client = client;
      this.overviewId = overviewId;
      this.overviewType = overviewType;
      this.catalogConverter = catalogConverter;
    }

    @Override
    protected CatalogResults doInBackground(Void... params) {
      try {
        SeriesOverviewProto overviewProto;
        // The default branch throws a BAD_REQUEST ApiException, which the catch below turns into
        // an error result like any other client failure.
        switch (overviewType) {
          case SERIES:
            overviewProto = client.getSeriesOverview(overviewId, 10000L);
            break;
          case STORYLINE:
            overviewProto = client.getStorylineOverview(overviewId, 10000L);
            break;
          default:
            String errorMessage = "Unknown overview type, cannot fetch overview. [type="
                + overviewType + "]";
            Logger.logDebug(LOG_TAG, errorMessage);
            throw new ApiException(errorMessage, ApiException.ErrorCategory.BAD_REQUEST, null);
        }

        // The Overview item is inserted at index 0 after conversion, so it sits above every
        // converted section. It is skipped when conversion yields no item list.
        CatalogResults results = catalogConverter.convert(overviewProto.sectioned_page);
        if (results.catalogItems != null) {
          // Always put the overview at the top of the list.
          results.catalogItems.add(0, new Overview(overviewProto));
        }

        return results;
      } catch (ApiException ae) {
        Logger.logInfoWithError(LOG_TAG, "Failed to fetch overview.", ae);
        // Failures are returned as results carrying an error category rather than thrown, so
        // onPostExecute decides how to show them; an IOException maps to RESPONSE_INVALID.
        return new CatalogResults(ae.getCategory());
      } catch (IOException ioe) {
        Logger.logInfoWithError(LOG_TAG, "Failed to convert overview to catalog items.", ioe);
        return new CatalogResults(ApiException.ErrorCategory.RESPONSE_INVALID);
      }
    }
  }
}
