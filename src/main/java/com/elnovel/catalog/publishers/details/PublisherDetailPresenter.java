/*
 * Shows a publisher's page in the list view: either the publisher's featured content or a single
 * shelf of all its series, chosen by the page type. Company id, imprint id, publisher name and
 * page type come from saved state or, when there is none, from fragment arguments, and saveState
 * writes them back under the same keys. load starts a FetchPublisherPageTask when a company id is
 * present. On a background thread the task fetches the page content and then the publisher's
 * style, converts the page to catalog items and puts a banner first when the style has a banner
 * image. The presenter keeps one task reference, cancelling and clearing it before a new fetch and
 * on stop.
 */
package com.elnovel.catalog.publishers.details;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.elnovel.async.BaseAsyncTask;
import com.elnovel.catalog.CatalogResults;
import com.elnovel.catalog.SectionedPageConverter;
import com.elnovel.catalog.list.ListContract;
import com.elnovel.catalog.list.ListPresenter;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.Type;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ApiException;
import com.elnovel.client.PagedResult;
import com.elnovel.client.catalog.Publisher;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.featured.model.Banner;
import com.elnovel.protobuf.network.SectionedPageProto;
import com.elnovel.repository.CatalogRepository;
import com.elnovel.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends {@link ListPresenter} to handle fetching and displaying catalog
 * items related to a publisher.
 */
public class PublisherDetailPresenter extends ListPresenter {
  // String constants
  private static final String LOG_TAG = "FetchPublisherPageTask";
  /**
   * Keys shared by the fragment arguments and the saved state bundle.
   */
  private static final String PARAM_COMPANY_ID = "company_id";
  private static final String PARAM_IMPRINT_ID = "imprint_id";
  private static final String PARAM_PUBLISHER_NAME = "publisher_name";
  private static final String PARAM_PAGE_TYPE = "page_type";

  // View state
  private String companyId;
  private String imprintId;
  private String publisherName;
  private PublisherPageType pageType;

  // Tasks
  private FetchPublisherPageTask fetchTask;

  PublisherDetailPresenter(@NonNull ListContract.View view, @NonNull ApiClient apiClient,
                                 @NonNull UserSettings userSettings, @NonNull CatalogRepository catalogRepository,
                                 @NonNull SectionedPageConverter catalogConverter) {
    super(view, apiClient, userSettings, catalogRepository, catalogConverter);
  }

  @Override
  public void stop(@NonNull Context context) {
    super.stop(context);

    if (fetchTask != null) {
      // Cancel any pending publisher fetch.
      fetchTask.cancel(true);
      fetchTask = null;
    }
  }

  @Override
  public void restoreState(@Nullable Bundle savedState, @Nullable Bundle args)
  {
    super.restoreSavedState(savedState);

    // When saved state exists it supplies all four fields and the arguments are ignored, even for
    // keys the saved state lacks. Arguments are read only when there is no saved state.
    if (savedState != null) {
      companyId = savedState.getString(PARAM_COMPANY_ID);
      imprintId = savedState.getString(PARAM_IMPRINT_ID);
      publisherName = savedState.getString(PARAM_PUBLISHER_NAME);
      pageType = savedState.getParcelable(PARAM_PAGE_TYPE);
    } else if (args != null) {
      companyId = args.getString(PARAM_COMPANY_ID);
      imprintId = args.getString(PARAM_IMPRINT_ID);
      publisherName = args.getString(PARAM_PUBLISHER_NAME);
      pageType = args.getParcelable(PARAM_PAGE_TYPE);
    }
  }

  @Override
  public boolean load() {
    boolean didFetchPage = false;
    // This presenter acts only when the base load returns false. A missing or empty company id
    // shows an error instead of fetching, and either way the method reports true.
    if (!super.load()) {
      if (!TextUtils.isEmpty(companyId)) {
        fetchPublisherPage();
      } else {
        showError();
      }

      didFetchPage = true;
    }

    return didFetchPage;
  }

  @Override
  public void saveState(@NonNull Bundle saveState) {
    super.saveState(saveState);

    saveState.putString(PARAM_COMPANY_ID, companyId);
    saveState.putString(PARAM_IMPRINT_ID, imprintId);
    saveState.putString(PARAM_PUBLISHER_NAME, publisherName);
    saveState.putParcelable(PARAM_PAGE_TYPE, pageType);
  }

  /**
   * Fetches the page of the current {@link PublisherPageType} for the specified publisher.
   */
  private void fetchPublisherPage() {
    // Cancelling the previous task before replacing it keeps an older response from overwriting
    // the newer page.
    if (fetchTask != null) {
      fetchTask.cancel(true);
      fetchTask = null;
    }

    fetchTask = new FetchPublisherPageTask(getClient(), getConverter(), pageType,
        publisherName, companyId, imprintId) {
      @Override
      protected void onPreExecute() {
        PublisherDetailPresenter.this.showLoading();
      }

      @Override
      protected void onPostExecute(CatalogResults catalogResults) {
        // Error results go to showResults just like successful ones; only a cancelled task skips
        // the update.
        if (!isCancelled()) {
          PublisherDetailPresenter.this.showResults(catalogResults);
        }
      }
    };

    fetchTask.execute();
  }

  private static class FetchPublisherPageTask extends BaseAsyncTask<Void, Void, CatalogResults> {
    private final ApiClient client;
    private final SectionedPageConverter catalogConverter;
    private final PublisherPageType pageType;
    private final String publisherName;
    private final String companyId;
    private final String imprintId;

    FetchPublisherPageTask(@NonNull ApiClient client, @NonNull SectionedPageConverter catalogConverter,
                           @NonNull PublisherPageType pageType, @NonNull String publisherName,
                           @NonNull String companyId, @NonNull String imprintId) {
      this.client = client;
      this.catalogConverter = catalogConverter;
      this.pageType = pageType;
      this.publisherName = publisherName;
      this.companyId = companyId;
      this.imprintId = imprintId;
    }

    @Override
    protected CatalogResults doInBackground(Void... params) {
      // Any page type other than the two handled here yields an UNKNOWN error result without a
      // network call.
      switch (pageType) {
        case PUBLISHER_DETAILS_FEATURED:
          return fetchFeaturedPage();
        case PUBLISHER_DETAILS_SERIES:
          return fetchSeriesPage();
        default:
          return new CatalogResults(ApiException.ErrorCategory.UNKNOWN);
      }
    }

    private CatalogResults fetchFeaturedPage() {
      try {
        // The content is fetched before the style, so a failure here returns early without the
        // style request. A failed style request, by contrast, only drops the banner.
        SectionedPageProto featuredPage = client.getDigitalPublisherContent(companyId, imprintId,
            60000L);
        Publisher.Style styling = fetchPublisherStyle();

        CatalogResults resultsToReturn = catalogConverter.convert(featuredPage);

        // The banner goes to index 0, above all converted items. It is added only when the style
        // call succeeded and has a banner image URL, and the banner colour is passed along as is.
        if (resultsToReturn.catalogItems != null) {
          if (styling != null && styling.getBannerImageUrl() != null) {
            // Add banner image for publisher on top of items list.
            resultsToReturn.catalogItems.add(0, new Banner(styling.getBannerImageUrl(), styling.getBannerColor()));
          }
        }

        return resultsToReturn;
      } catch (ApiException ae) {
        Logger.logInfoWithError(LOG_TAG, "Failed to process publisher featured page response.", ae);
        return new CatalogResults(ae.getCategory());
      } catch (IOException ioe) {
        Logger.logInfoWithError(LOG_TAG, "Failed to convert publisher feature page.", ioe);
        return new CatalogResults(ApiException.ErrorCategory.RESPONSE_INVALID);
      }
    }

    private CatalogResults fetchSeriesPage() {
      try {
        PagedResult<SeriesSummary> series = client.getSeriesByPublisher(companyId,
            imprintId, 0, 0, 60000L);
        Publisher.Style styling = fetchPublisherStyle();

        // Convert series summaries into a list of CatalogIds for the shelf.
        List<CatalogId> seriesIds = new ArrayList<CatalogId>();
        // Each series summary becomes a SERIES catalog id, keeping the order returned by the
        // client.
        for (SeriesSummary summary :series.items) {
          seriesIds.add(new CatalogId(Type.SERIES, summary.getId()));
        }

        // Add the list of series as the one and only shelf on the page.
        // Use the publisher name as the shelf name (uppercase).
        // If the name is not available use a generic name.
        String shelfName = TextUtils.isEmpty(publisherName)
            ? "ALL SERIES"
            : String.format("ALL %S SERIES", publisherName);

        // The %S conversion upper-cases the name, so a publisher name of abc gives the shelf ALL
        // ABC SERIES, while an empty or null name gives ALL SERIES. The map holds a single entry,
        // so HashMap ordering cannot affect the page.
        Map<String, List<CatalogId>> sectionsMap = new HashMap<String, List<CatalogId>>();
        sectionsMap.put(shelfName, seriesIds);
        CatalogResults resultsToReturn = catalogConverter.convert(sectionsMap);

        if (resultsToReturn.catalogItems != null) {
          if (styling != null && styling.getBannerImageUrl() != null) {
            // Add banner image for publisher on top of items list.
            resultsToReturn.catalogItems.add(0, new Banner(styling.getBannerImageUrl(), styling.getBannerColor()));
          }
        }

        return resultsToReturn;
      } catch (ApiException ae) {
        // The client failure becomes a result carrying its error category, as in the featured page
        // path.
        Logger.logInfoWithError(LOG_TAG, "Failed to fetch publisher series page.", ae);
        return new CatalogResults(ae.getCategory());
      }
    }

    /**
     * Fetches the {@link Publisher.Style} for the specified publisher, which contains the publisher
     * banner url. Returns <code>null</code> if there is an error fetching the style.
     *
     * @return The publisher's style.
     */
    private Publisher.Style fetchPublisherStyle() {
      try {
        // Callers treat a null style as "no banner", so a failed publisher lookup never fails the
        // page itself.
        Publisher publisher = client.getDigitalPublisher(companyId,
            imprintId,
            60000L);
        return publisher.getStyle();
      } catch (ApiException ae) {
        Logger.logWarning(LOG_TAG, "Unable to fetch publisher from getDigitalPublisher() call", ae);
        return null;
      }
    }
  }
}
