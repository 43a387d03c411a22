package com.elnovel.client;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.primitives.Ints;
import com.elnovel.analytics.AnalyticsEvent;
import com.elnovel.analytics.AnalyticsTracker;
import com.elnovel.client.ApiException.ErrorCategory;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.MerchantAccount;
import com.elnovel.client.account.Account2;
import com.elnovel.client.cart.ShoppingCart;
import com.elnovel.client.catalog.CatalogEntry;
import com.elnovel.client.catalog.ComicFormat;
import com.elnovel.client.catalog.FeaturedPage;
import com.elnovel.client.catalog.CreatorSummary;
import com.elnovel.client.catalog.Issue;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.ObjectSetResult;
import com.elnovel.client.catalog.Publisher;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.catalog.StorylineSummary;
import com.elnovel.client.catalog.sectionedpage.SectionedPage;
import com.elnovel.client.comicsunlimited.Subscription;
import com.elnovel.client.guides.GuideSummary;
import com.elnovel.client.guides.GuideType;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.client.purchases.PurchaseAccountState;
import com.elnovel.client.purchases.PurchaseTransaction;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.client.purchases.RecordedPurchase;
import com.elnovel.client.retail.RetailLocation;
import com.elnovel.comicfile.ComicFile;
import com.elnovel.comicfile.ComicFileException;
import com.elnovel.comicfile.parser.BinaryComicParser;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.StringUtil;
import com.elnovel.protobuf.common.PriceDataProto;
import com.elnovel.protobuf.network.CartRequestProto;
import com.elnovel.protobuf.network.CartResponseProto;
import com.elnovel.protobuf.network.ComicFormatProto;
import com.elnovel.protobuf.network.CreatorSummaryProto;
import com.elnovel.protobuf.network.ErrorProto;
import com.elnovel.protobuf.network.FeaturedPageProto;
import com.elnovel.protobuf.network.GuideSummaryProto;
import com.elnovel.protobuf.network.IssueProto;
import com.elnovel.protobuf.network.IssueSummaryProto;
import com.elnovel.protobuf.network.ItemProto;
import com.elnovel.protobuf.network.MerchantAccountProto;
import com.elnovel.protobuf.network.ObjectSetProto;
import com.elnovel.protobuf.network.OrderRequestProto;
import com.elnovel.protobuf.network.OrderResponseProto;
import com.elnovel.protobuf.network.PostComicSummaryProto;
import com.elnovel.protobuf.network.PublisherProto;
import com.elnovel.protobuf.network.PurchaseTransactionProto;
import com.elnovel.protobuf.network.RecordPurchasesRequestProto;
import com.elnovel.protobuf.network.RecordPurchasesResponseProto;
import com.elnovel.protobuf.network.ResponseProto;
import com.elnovel.protobuf.network.RetailLocationProto;
import com.elnovel.protobuf.network.SectionedPageProto;
import com.elnovel.protobuf.network.SeriesOverviewProto;
import com.elnovel.protobuf.network.SeriesSummaryProto;
import com.elnovel.protobuf.network.StorylineSummaryProto;
import com.elnovel.protobuf.network.UpgradeStatusProto;
import com.elnovel.protobuf.network.UserCredentialsProto;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the catalog, store and account HTTP APIs.
 */
public class ApiClient {

  // ========================================================================
  // = DIGITAL VERSION STATUS
  // =================================================================
  /**
   * Used to indicate the status of a digital item version compared to some
   * other value.
   */
  public enum DigitalVersionStatus {
    // No newer version on the server.
    NONE,

    // Item version is newer (update available)
    UPDATE,

    // Provisional HD format available (upgrade available)
    UPGRADE;
  }

  private final Context context;

  private final ApiRequester requester;
  private final UserSettings settings;
  private final AnalyticsTracker analytics;

  public ApiClient(Context context, ApiRequester requester) {
    this.context = context;
    // The application context must be a ComicsApp, or the cast throws. Settings and analytics are
    // taken from it once and kept.
    final ComicsApp app = (ComicsApp) context.getApplicationContext();

    this.requester = requester;
    settings = app.getCache();
    analytics = app.getAnalytics();
  }

  /**
   * Sends a feedback message to the server.
   * @param feedback The feedback to be shared with the server.
   * @param email (optional) - An email to respond back to the application user.
   * @throws ApiException
   */
  public void sendFeedback(String feedback, String email)
    throws ApiException {
    // A null message is sent as an empty string. The reply address is sent only when it is
    // non-empty.
    Map<String, String> params = withParam("m",
      feedback == null ? "" : feedback, null);
    params.put("deviceType", DeviceUtils.getDeviceIdentifier());

    if (!TextUtils.isEmpty(email)) {
      params.put("f", email);
    }

    final ServerErrorInfo response = requester.postWithAuth(null,
      "sendFeedback",
      params, false, 120000L);

    if (response.hasError()) {
      throw response.toException("sendFeedback failed",
        ErrorCategory.BAD_REQUEST);
    }
  }

  /**
   * Registers a user account with attachments.
   * @param credentials An account with its current credentials used to get registered with the
   *                    server.
   * @param email An email to associate with the account.
   * @param attachments A map of files to attach this registration request.
   * @throws ApiException
   */
  public void registerUserWithAttachments(Account2 credentials, String email,
                                          Map<String, byte[]> attachments) throws ApiException {
    Map<String, String> params = withParam("email", email, null);
    for (String fileName : attachments.keySet()) {
      // Each attachment's bytes are decoded as UTF-8 text and sent as a form field named after the
      // file.
      params.put(fileName, StringUtil.decodeUtf8(attachments.get(fileName)));
    }

    registerUser(credentials, params);
  }

  /**
   * Sets the given books as the archived state on the server.
   * @param credentials Credentials to use on this request.
   * @param ids A set of book IDs to update.
   * @return Boolean specifying the success of this request.
   */
  public boolean archiveBooks(Account2 credentials, String... ids) {
    boolean success = true;

    // A LinkedHashMap keeps the indexed itemId keys in order after the archived flag. If ids is
    // empty, only the flag is sent.
    Map<String, String> params = Maps.newLinkedHashMap();
    // archive books
    params.putAll(withParam("archived", "1", null));
    int idIndex = 0;
    for (String id : ids) {
      params.put("itemId" + "[" + (idIndex++) + "]", id);
    }
    try {
      final ServerErrorInfo response = requester.postWithAuth(credentials,
        "changeBookArchiveStatus", params, true, 30000L);

      if (response.hasError()) {
        throw response
          .toException("error=[" + response.getErrorCode() + "]\n", ErrorCategory.BAD_REQUEST);
      }

    } catch (ApiException e) {
      Logger.logWarning("ApiClient",
        "ClientException archiving for user=[" + credentials.getMerchantAccount().getIdentifier() + "]\n"
          + e.getMessage(), e);
      success = false;
    }
    return success;
  }

  /**
   * A null error code is success. A known registration code maps to its own category, and any
   * other code maps to UNKNOWN.
   */
  private void registerUser(Account2 credentials, Map<String, String> params) throws ApiException {
    final ServerErrorInfo response = requester.postWithAuth(credentials,
      "registerUser", params, true, 60000L);

    ErrorProto.Code errorCode = response.getErrorCode();
    if (errorCode != null) {
      ErrorCategory errorCategory;
      switch (errorCode) {
      case AUTHENTICATION_FAILED:
        errorCategory = ErrorCategory.AUTHENTICATION_FAILED;
        break;

      case USER_NAME_UNAVAILABLE:
        errorCategory = ErrorCategory.USER_NAME_UNAVAILABLE;
        break;

      case EMAIL_ADDRESS_IN_USE:
        errorCategory = ErrorCategory.EMAIL_ADDRESS_IN_USE;
        break;

      case INVALID_USERNAME:
        errorCategory = ErrorCategory.INVALID_USERNAME;
        break;

      case INVALID_PASSWORD:
        errorCategory = ErrorCategory.INVALID_PASSWORD;
        break;

      case INVALID_EMAIL:
        errorCategory = ErrorCategory.INVALID_EMAIL;
        break;

      default:
        errorCategory = ErrorCategory.UNKNOWN;
      }
      throw response.toException("registerUser failed, ", errorCategory);
    }

  }

  /**
   * Returns the ObjectSetResult of the objects changed since the given timestamp.
   * @param time The timestamp used to filter the response.
   * @return ObjectSetResult
   * @throws ApiException
   */
  public ObjectSetResult getChangedObjects(long time) throws ApiException {
    try {
      final Map<String, String> params = withParam("sinceDate",
        Long.toString(time), null);

      final ServerErrorInfo response = requester.fetch(
        "getChangedObjects", params, 60000L);
      if (response.getErrorCode() != null) {
        throw response.toException("getChangedObjects failed",
          ErrorCategory.BAD_REQUEST);
      }

      return new ObjectSetResult(ObjectSetProto.ADAPTER.decode(response.getBody()));
    } catch (Exception ex) {
      throw new ApiException("Failed to parse object set results.",
        ErrorCategory.RESPONSE_INVALID, "", ex);
    }
  }

  /**
   * Returns a sectioned page proto for the given collection ID.
   * @param collectionId The collection to use.
   * @param timeout The timeout in milliseconds to use on this API request.
   * @return {@see SectionedPageProto}
   */
  public SectionedPageProto getDigitalCollection(String collectionId, long timeout) {
    final Map<String, String> params = withParam("id", collectionId,
      null);
    return fetchSectionedPage("getDigitalCollection", params, timeout);
  }

  /**
   * Fetches a digital sectioned page for a given creator ID.
   * @param creatorId The creator to use.
   * @param timeout The timeout in millis for this API request.
   * @return {@see SectionedPageProto}
   */
  public SectionedPageProto getDigitalCreatorItems(String creatorId, long timeout) {
    final Map<String, String> params = withParam("id", creatorId, null);
    return fetchSectionedPage("getDigitalCreatorItems", params, timeout);
  }

  /**
   * Returns a result set of creators from the API.
   * @param startLetter The starting letter to use for this query.
   * @param endLetter The ending letter to use for this query.
   * @param index The index used to offset the result set.
   * @param count The number of results to set.
   * @param timeout The timeout in millis for this API request.
   * @return {@see PagedResult<CreatorSummary>}
   */
  public PagedResult<CreatorSummary> getDigitalCreators(
    Character startLetter, Character endLetter, int index, int count, long timeout)
    throws ApiException {
    Map<String, String> params = withLetterRange(startLetter, endLetter);

    ResultSet resultSet = ClientProtoUtil.fetchPagedResult(requester,
        "getDigitalCreators",
        params,
        index,
        count,
        timeout,
        null /* credentials */,
        false /* withAuth */,
        false /* asPost */);

    try {
      List<CreatorSummary> infoList = Lists.newArrayListWithCapacity(resultSet.size());
      for (int i = 0; i < resultSet.size(); i++) {
        okio.ByteString buffer = resultSet.get(i);
        final CreatorSummaryProto proto = CreatorSummaryProto.ADAPTER.decode(buffer);
        infoList.add(new CreatorSummary(proto));
      }

      return new PagedResult<>(
          infoList, resultSet.getIndex(), resultSet.size(), resultSet.getTotalCount());
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException("Error parsing CreatorSummary",
          ErrorCategory.RESPONSE_INVALID,
          resultSet.getUrl(), e);
    }
  }

  /**
   * Returns the featured page proto for the given featured type.
   * @param featuredType The featured type to used to filter this query (type).
   * @param timeout The timeout in millis for this API request.
   * @return {@see FeaturedPageProto}
   */
  @SneakyThrows
  public FeaturedPageProto getDigitalFeatured(@NonNull FeaturedPage.FeaturedType featuredType,
                                              long timeout) {
    Map<String, String> params = Maps.newHashMap();
    // Types other than the four listed send no type param at all.
    switch (featuredType) {
      case CREATORS:
        params.put("type", "creator");
        break;
      case GENRES:
        params.put("type", "genre");
        break;
      case STORYLINES:
        params.put("type", "storyline");
        break;
      case SERIES:
        params.put("type", "series");
        break;
      default:
        break;
    }

    ServerErrorInfo response = requester.fetch("getDigitalFeatured", params,
      timeout);

    try {
      return FeaturedPageProto.ADAPTER.decode(response.getBody());
    } catch (Exception e) {
      throw new ApiException("Error parsing feautred page proto.",
        ErrorCategory.RESPONSE_INVALID, response != null ? response.getUrl() : "", e);
    }
  }

  /**
   * Returns the featured content for the unlimited subscription.
   * @return {@see FeaturedPageProto}
   * @throws ApiException
   */
  public FeaturedPageProto getCUFeatured() throws ApiException {
    final Map<String, String> params = withCuFlag(true, Maps.newHashMap());
    final ServerErrorInfo response = requester.fetch(
        "getCUFeatured", params, 60000L);

    try {
      return FeaturedPageProto.ADAPTER.decode(response.getBody());
    } catch (IOException ex) {
      throw new ApiException("Failed to decode CU featured page protobuf.",
        ErrorCategory.RESPONSE_INVALID, response.getUrl(), ex);
    }
  }

  /**
   * Returns an instance of issue for the given id.
   * @param itemId The item id to fetch the issue for.
   * @param credentials The account credentials used to verify a users access to the
   *                    specific digital item being request.
   * @param timeout The timeout in millis for this API request.
   * @return {@see Issue}
   * @throws ApiException
   */
  public Issue getDigitalSeriesItem(String itemId, Account credentials, long timeout)
    throws ApiException {
    final Map<String, String> params = withParam("id", itemId, null);
    ServerErrorInfo response = requester.fetch("getDigitalSeriesItem",
      params, timeout);

    // The first attempt is an unauthenticated fetch. Only on a server error, and only for a
    // Account2, is the same call retried as an authenticated request. Any other account type
    // fails at once with NOT_FOUND.
    if (response.getErrorCode() != null) {
      if (credentials instanceof Account2) {
        response = requester.postWithAuth(credentials,
          "getDigitalSeriesItem", params, true, timeout);
      } else {
        throw response.toException("Server returned error code.", ErrorCategory.NOT_FOUND);
      }
    }

    if (response.getErrorCode() != null) {
      throw response.toException("Server returned error code.", ErrorCategory.NOT_FOUND);
    }
    try {
      final IssueProto proto = IssueProto.ADAPTER.decode(response.getBody());
      return new Issue(proto);
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException("Error parsing Issue.",
        ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
    }
  }

  /**
   * Returns a list of issue summary objects.
   * @param itemIds The list of items ids to fetch the issue summaries for.
   * @param timeout The timeout in millis for this API request.
   * @return {@see List<IssueSummary>}
   * @throws ApiException
   */
  public List<IssueSummary> getIssueSummaries(final List<String> itemIds, long timeout)
    throws ApiException {

    // split the items into smaller chunks if greater than the max allotted
    List<List<String>> partitionedIds;
    // The server takes at most 200 ids per request, so longer lists are split. For example, 450
    // ids become three calls of 200, 200 and 50. A list of 200 or fewer is sent as one chunk.
    if (itemIds.size() > 200) {
      partitionedIds = Lists.partition(itemIds, 200);
    } else {
      partitionedIds = Lists.newArrayList();
      partitionedIds.add(itemIds);
    }

    List<IssueSummary> summaries = Lists.newArrayList();
    for (List<String> idList : partitionedIds) {
      int index = 0;
      final Map<String, String> params = Maps.newLinkedHashMap();
      for (String id : idList) {
        // Keys are indexed per chunk, so each request starts again at ids[0].
        params.put("ids" + "[" + (index++) + "]",
                id);
      }

      ResultSet resultSet = ClientProtoUtil.fetchPagedResult(requester,
          "getIssueSummaries",
          params,
          0,
          0,
          timeout,
          null,
          false,
          true);

      for (int i = 0; i < resultSet.size(); i++) {
        try {
          final IssueSummaryProto proto =
              IssueSummaryProto.ADAPTER.decode(resultSet.get(i));
          summaries.add(new IssueSummary(proto));

        } catch (IOException | NullPointerException | IllegalStateException e) {
          // One summary that fails to decode is logged and left out. The rest of the page and the
          // other chunks are still returned.
          Logger.logWarning("ApiClient", "Failed to parse issue summary at index="
            + i + ", issue will not be included.", e);
        }
      }
    }

    // if multiple lists were used, sort the result set in the order they were requested
    if (partitionedIds.size() > 1) {
      // A single chunk keeps the server's order. Results from several chunks are merged, so they
      // are reordered by each id's position in the request. indexOf gives the first position for a
      // duplicated id. An id that is not in the request gets -1 and sorts first. Collections.sort
      // is stable, so ties keep their fetch order.
      Collections.sort(summaries, (issue1, issue2) -> {
        int indexOfIssue1 = itemIds.indexOf(issue1.getId());
        int indexOfIssue2 = itemIds.indexOf(issue2.getId());
        return Ints.compare(indexOfIssue1, indexOfIssue2);
      });
    }
    return summaries;
  }

  /**
   * Returns the post comic summary for the given comic id.
   * @param comicId The comic id to fetch the post comic summary for.
   * @param timeout The timeout in millis for this API request.
   * @return {@see CatalogEntry}
   */
  public CatalogEntry getPostComicSummary(String comicId, long timeout) {
    // The method returns null on a server error or any parse failure, and never throws.
    CatalogEntry entry = null;
    try {
      final Map<String, String> params = withParam("id",
              comicId, null);

      final ServerErrorInfo response = requester.fetch(
              "getPostComicSummary",
              params, timeout);
      if (response.getErrorCode() == null) {
        final PostComicSummaryProto proto =
                PostComicSummaryProto.ADAPTER.decode(response.getBody());
        final IssueSummary current = (proto.current_issue != null) ?
                new IssueSummary(proto.current_issue) : null;
        final IssueSummary nextInSeries = (proto.next_in_series != null) ?
                new IssueSummary(proto.next_in_series) : null;
        final String storyLineTitle = proto.storyline_title;
        final IssueSummary nextInStoryLine = (proto.next_in_storyline != null) ?
                new IssueSummary(proto.next_in_storyline) : null;
        // relatedSeries stays null, not an empty list, when the server sends no related series.
        List<SeriesSummary> relatedSeries = null;
        // The current issue and both "next" issues are null when absent from the proto.
        if (proto.related_series.size() > 0) {
          relatedSeries = new ArrayList<>(proto.related_series.size());
          for (int i = 0; i < proto.related_series.size(); i++) {
            final SeriesSummaryProto seriesProto = proto.related_series.get(i);
            relatedSeries.add(new SeriesSummary(seriesProto));
          }
        }
        entry = new CatalogEntry(current, nextInSeries, storyLineTitle,
                nextInStoryLine, relatedSeries);
      }
    } catch (IOException | NullPointerException | IllegalStateException e) {
      Logger.logWarning("ApiClient", "Error for comicId: " + comicId
              + " while parsing PostComicSummary: "
              + ErrorCategory.RESPONSE_INVALID, e);
    } catch (ApiException e) {
      Logger.logWarning("ApiClient", "Error for comicId: " + comicId
              + " while parsing PostComicSummary", e);
    }
    return entry;
  }

  /**
   * Returns the publisher from the server for the given company ID.
   * @param companyId The company ID used to fetch this publisher.
   * @param typeId The imprint ID to use on this request.
   * @param timeout The timeout in millis for this API request.
   * @return {@see Publisher}
   * @throws ApiException
   */
  public Publisher getDigitalPublisher(
      String companyId, String typeId, long timeout) throws ApiException {
    final Map<String, String> params = withCompany(companyId, typeId);
    ServerErrorInfo response = requester.fetch(
        "getDigitalPublisher", params, timeout);

    try {
      final PublisherProto proto = PublisherProto.ADAPTER.decode(response.getBody());
      return new Publisher(proto);
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException("Error parsing Publisher",
          ErrorCategory.RESPONSE_INVALID,
          response.getUrl(), e);
    }
  }

  /**
   * Returns a sectioned page proto for the given company/imprint ID.
   * @param companyId The company ID to use on this request.
   * @param typeId The imprint ID to use on this request.
   * @param timeout The timeout in millis for this API request.
   * @return {@see SectionedPageProto}
   */
  public SectionedPageProto getDigitalPublisherContent(String companyId, String typeId,
                                                       long timeout) {
    final Map<String, String> params = withCompany(companyId, typeId);
    return fetchSectionedPage("getDigitalPublisherContent", params,
      timeout);
  }

  /**
   * Returns a result set of publisher objects.
   * @param timeout The timeout in millis for this API request.
   * @return {@see PagedResult<Publisher>}
   * @throws ApiException
   */
  public PagedResult<Publisher> getDigitalPublisherList(int index, int count, long timeout)
    throws ApiException {
    ResultSet resultSet = ClientProtoUtil.fetchPagedResult(requester,
        "getDigitalPublisherList",
        null,
        index,
        count,
        timeout,
        null,
        false,
        false);

    try {
      List<Publisher> publishers = new ArrayList<>(resultSet.size());
      for (int i = 0; i < resultSet.size(); i++) {
        okio.ByteString buffer = resultSet.get(i);
        final PublisherProto proto = PublisherProto.ADAPTER.decode(buffer);
        publishers.add(new Publisher(proto));
      }

      return new PagedResult<>(
          publishers, resultSet.getIndex(), resultSet.size(), resultSet.getTotalCount());
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException("Error parsing Publisher",
          ErrorCategory.RESPONSE_INVALID,
          resultSet.getUrl(), e);
    }
  }

  /**
   * Returns the sectioned page for the given section type.
   * @param type The section type used to filter the result set.
   * @param timeout The timeout in millis for this API request.
   * @return {@see SectionedPage}
   */
  public SectionedPage getSectionPage(SectionedPage.SectionType type, long timeout) {
    String endPoint = null;
    String title = "";
    switch (type) {
      case FREE:
        endPoint = "getFreeDigitalItems";
        title = "Free ";
        break;

      case POPULAR:
        endPoint = "getDigitalItemsByPopularity";
        title = "Popular ";
        break;

      case RECENT:
        endPoint = "getNewDigitalItems";
        title = "Featured Just Added Day";
        break;

      case TOP_RATED:
        endPoint = "getTopRatedDigitalItems";
        title = "Top Rated";
        break;
    }
    return getSectionedPage(endPoint, null, timeout, title);
  }

  public SeriesOverviewProto getSeriesOverview(@NonNull String itemId, long timeout)
    throws ApiException {
    return fetchSeriesOverview("getDigitalSeriesOverview", itemId, timeout);
  }

  public SeriesOverviewProto getStorylineOverview(
    @NonNull String itemId, long timeout) throws ApiException {
    return fetchSeriesOverview("getDigitalStoryLineOverview", itemId, timeout);
  }

  public SeriesOverviewProto fetchSeriesOverview(@NonNull String endpoint, @NonNull String itemId,
                                                 long timeout)
    throws ApiException {
    final Map<String, String> params = withParam("id", itemId, null);
    final ServerErrorInfo response = requester.fetch(endpoint, params, timeout);

    if (response.getErrorCode() != null) {
      // A server error is reported as NOT_FOUND, with no raw response attached.
      throw new ApiException("Failed to fetch series overview for item ID " + itemId,
        ErrorCategory.NOT_FOUND, null);
    }

    try {
      return SeriesOverviewProto.ADAPTER.decode(response.getBody());
    } catch (IOException ex) {
      throw new ApiException("Error decoding series overview protobuf response.",
        ErrorCategory.RESPONSE_INVALID, response.getUrl(), ex);
    }
  }

  public SeriesSummary getSeriesSummary(String seriesId) throws ApiException {
    final Map<String, String> params = withParam("series_id", seriesId, null);
    final ServerErrorInfo response = requester.fetch(
      "getSeriesSummary", params, 60000L);

    try {
      final okio.ByteString buffer = response.getBody();
      final SeriesSummaryProto proto = SeriesSummaryProto.ADAPTER.decode(buffer);
      return new SeriesSummary(proto);
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException("Error parsing issue summary for getSeriesSummary.",
        ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
    }
  }

  /**
   * Returns a set of series filtered by letter.
   * @param startLetter The starting letter to use in this query.
   * @param endLetter The ending letter to use in this query.
   * @param inUnlimitedOnly If only unlimited subscription items should be returned.
   * @return {@see PagedResult<SeriesSummary>}
   * @throws ApiException
   */
  public PagedResult<SeriesSummary> getSeriesByLetter(
      Character startLetter, Character endLetter,
      boolean inUnlimitedOnly)
    throws ApiException {
    Map<String, String> params = withLetterRange(startLetter, endLetter);
    // withLetterRange may return null. withCuFlag then returns null when inUnlimitedOnly is false,
    // or a fresh map when it is true.
    params = withCuFlag(inUnlimitedOnly, params);
    // A count and timeout of 0 are passed straight to the paged fetch.
    return getSeriesPage(params, 0, 0, 0);
  }

  /**
   * Returns a set of series filtered by creator.
   * @param creatorId The creator object used in this query.
   * @param inUnlimitedOnly If only unlimited subscription items should be returned.
   * @return {@see PagedResult<SeriesSummary>}
   * @throws ApiException
   */
  public PagedResult<SeriesSummary> getSeriesByCreator(final String creatorId,
                                                       final boolean inUnlimitedOnly)
      throws ApiException {
    final Map<String, String> params = withParam("creator_id",
      creatorId,
      null);
    // The return value can be ignored here because params is non-null, so the flag is added to it
    // in place.
    withCuFlag(inUnlimitedOnly, params);
    return getSeriesPage(params, 0, 0, 0);
  }

  /**
   * Returns a set of series filtered by a genre.
   * @param genreId The genre object used in this query.
   * @param inUnlimitedOnly If only unlimited subscription items should be returned.
   * @return {@see PagedResult<SeriesSummary>}
   * @throws ApiException
   */
  public PagedResult<SeriesSummary> getSeriesByGenre(final String genreId,
                                                     final boolean inUnlimitedOnly)
      throws ApiException {
    final Map<String, String> params = withParam("genre_id",
      genreId,
      null);
    withCuFlag(inUnlimitedOnly, params);
    return getSeriesPage(params, 0, 0, 0);
  }

  /**
   * Returns a set of series filtered by a publisher.
   * @param companyId The company object used in this query.
   * @param typeId The imprint ID to use on this request.
   * @param index The index used to offset the result set.
   * @param count The number of results to set.
   * @param timeout The timeout in millis for this API request.
   * @return {@see PagedResult<SeriesSummary>}
   * @throws ApiException
   */
  public PagedResult<SeriesSummary> getSeriesByPublisher(
      String companyId,
      String typeId,
      int index,
      int count,
      long timeout)
    throws ApiException {
    Map<String, String> params = withCompany(companyId, typeId);
    return getSeriesPage(params, index, count, timeout);
  }

  /**
   * Returns a set of storylines filtered by letter.
   * @param startLetter The starting letter to use in this query.
   * @param endLetter The ending letter to use in this query.
   * @param inUnlimitedOnly If only unlimited subscription items should be returned.
   * @return {@see PagedResult<StorylineSummary>}
   * @throws ApiException
   */
  public PagedResult<StorylineSummary> getStorylinesByLetter(Character startLetter,
                                                             Character endLetter,
                                                             boolean inUnlimitedOnly)
      throws ApiException {
    Map<String, String> params = withLetterRange(startLetter, endLetter);
    params = withCuFlag(inUnlimitedOnly, params);
    return getStorylinePage(params, 0, 0, 0);
  }

  /**
   * Returns the storylines of a publisher, filtered by its imprint if one is given.
   * @param companyId The company ID of the publisher.
   * @param imprintId The imprint ID, or null for all of the company's storylines.
   * @param index The index used to offset the result set.
   * @param count The number of results to set.
   * @param timeout The timeout in millis for this API request.
   * @return {@see PagedResult<StorylineSummary>}
   * @throws ApiException
   */
  public PagedResult<StorylineSummary> fetchPublisherStorylines(String companyId,
      String imprintId, int index, int count, long timeout) throws ApiException {
    return getStorylinePage(withCompany(companyId, imprintId), index, count, timeout);
  }

  /**
   * Returns a sectioned page proto for the given sectionEndpoint string.
   * @param sectionEndpoint The endpoint used on the API request.
   * @param params An optional set of params to be passed into this request.
   * @param timeout The timeout in millis for this API request.
   * @param headerTitle The title to use for this sectioned page.
   * @return {@see SectionedPage}
   */
  @SneakyThrows
  private SectionedPage getSectionedPage(String sectionEndpoint,
                                         Map<String, String> params,
                                         long timeout,
                                         String headerTitle) {
    final ServerErrorInfo response = requester.fetch(sectionEndpoint,
      params, timeout);

    try {
      final SectionedPageProto proto = SectionedPageProto.ADAPTER
        .decode(response.getBody());
      return ClientProtoUtil.buildSectionedPage(proto, headerTitle, response);
    } catch (Exception e) {
      throw new ApiException("Error parsing SectionedPage",
        ErrorCategory.RESPONSE_INVALID, response != null ? response.getUrl()
        : "", e);
    }
  }

  @SneakyThrows
  public SectionedPageProto fetchSectionedPage(@NonNull String endpoint,
                                               @Nullable Map<String, String> params,
                                               long timeout) {
    final ServerErrorInfo response = requester.fetch(endpoint,
      params, timeout);

    try {
      return SectionedPageProto.ADAPTER.decode(response.getBody());
    } catch (Exception e) {
      throw new ApiException("Error parsing sectioned page proto.",
        ErrorCategory.RESPONSE_INVALID, response != null ? response.getUrl() : "", e);
    }
  }

  /**
   * Returns a paged result set of series summary items per the given parameters.
   * @param params A map of params to pass on this API request.
   * @param index The index used to offset the result set.
   * @param count The number of results to set.
   * @param timeout The timeout in millis for this API request.
   * @return {@see PagedResult<SeriesSummary>}
   * @throws ApiException
   */
  private PagedResult<SeriesSummary> getSeriesPage(
      Map<String, String> params,
      int index,
      int count,
      long timeout) throws ApiException {
    ResultSet resultSet = ClientProtoUtil.fetchPagedResult(requester,
        "getDigitalSeries",
        params,
        index,
        count,
        timeout,
        null,
        false /* withAuth */,
        false /* asPost */);

    try {
      List<SeriesSummary> seriesList = new ArrayList<>(resultSet.size());
      for (int i = 0; i < resultSet.size(); i++) {
        okio.ByteString buffer = resultSet.get(i);
        final SeriesSummaryProto proto = SeriesSummaryProto.ADAPTER.decode(buffer);
        seriesList.add(new SeriesSummary(proto));
      }
      return new PagedResult<>(seriesList,
          resultSet.getIndex(),
          resultSet.size(),
          resultSet.getTotalCount());
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException("Error parsing SeriesSummary",
          ErrorCategory.RESPONSE_INVALID,
          resultSet.getUrl(), e);
    }
  }

  /**
   * Returns a paged result set of storyline summary items per the given parameters.
   * @param params The params to be passed into this API request.
   * @param index The index used to offset the result set.
   * @param count The number of results to set.
   * @param timeout The timeout in millis for this API request.
   * @return {@see PagedResult<StorylineSummary>}
   * @throws ApiException
   */
  private PagedResult<StorylineSummary> getStorylinePage(
      Map<String, String> params,
      int index,
      int count,
      long timeout) throws ApiException {
    ResultSet resultSet = ClientProtoUtil.fetchPagedResult(requester,
        "getDigitalStoryLines",
        params,
        index,
        count,
        timeout,
        null,
        false,
        false);

    try {
      List<StorylineSummary> storylines = new ArrayList<>(resultSet.size());
      for (int i = 0; i < resultSet.size(); i++) {
        okio.ByteString buffer = resultSet.get(i);
        final StorylineSummaryProto proto =
            StorylineSummaryProto.ADAPTER.decode(buffer);
        storylines.add(new StorylineSummary(proto));
      }

      return new PagedResult<>(
          storylines, resultSet.getIndex(), resultSet.size(), resultSet.getTotalCount());
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException("Error parsing StorylineSummary",
          ErrorCategory.RESPONSE_INVALID,
          resultSet.getUrl(), e);
    }
  }

  /**
   * Returns the featured guides page for the given guide type.
   * @param type The guide type used to filter this query for the page.
   * @param timeOutInMillis The timeout in millis for this API request.
   * @return {@see FeaturedPageProto}
   * @throws ApiException
   */
  public FeaturedPageProto getFeaturedGuidesPage(@NonNull GuideType type,
                                                 long timeOutInMillis) throws ApiException {

    final Map<String, String> params = withDataFormat("page",
      type.getValue());
    final ServerErrorInfo response = requester.fetch("getFeaturedGuides",
      params, timeOutInMillis);

    try {
      if (response.hasError()) {
        throw response.toException("getFeaturedGuidesPage Server Error for page="
          + type.getValue(), ErrorCategory.RESPONSE_INVALID);
      }
      return FeaturedPageProto.ADAPTER.decode(response.getBody());
    } catch (Exception e) {
      throw new ApiException("Failed to parse featured guides page response",
        ErrorCategory.BAD_REQUEST, response.getUrl(), e);
    }
  }

  /**
   * Returns a list of guides by type.
   * @param type The guide type used to filter this query.
   * @return {@see List<GuideSummary>}
   * @throws ApiException
   */
  public List<GuideSummary> getFeaturedGuides(final GuideType type) throws ApiException {
    // always return empty list unless a valid guide type is provided
    final List<GuideSummary> guidesList = Lists.newArrayList();
    // A null type returns an empty list without any request.
    if (type != null) {
      try {
        final Map<String, String> params = withDataFormat("list",
          type.getValue());
        final ServerErrorInfo response = requester.fetch("getFeaturedGuides",
          params, 60000L);

        // A server error is logged at debug level and gives an empty list.
        if (response.hasError()) {
          Logger.logDebug("ApiClient",
            "Failed to fetch featured guides list for type=" + type.getValue()
              + ", error=" + response.getErrorCode());
        } else {
          final ResultSet resultSet = new ResultSet(response);
          for (int i = 0; i < resultSet.size(); i++) {
            final okio.ByteString buffer = resultSet.get(i);
            final GuideSummaryProto proto =
                    GuideSummaryProto.ADAPTER.decode(buffer);
            final ImageDescriptor guideImage = new ImageDescriptor(proto.image);
            GuideSummary summary = new GuideSummary(
              Wire.get(proto.guide_id, GuideSummaryProto.DEFAULT_GUIDE_ID),
              proto.target_uri,
              proto.title,
              Wire.get(proto.object_count, GuideSummaryProto.DEFAULT_OBJECT_COUNT),
              guideImage);
            guidesList.add(summary);
          }
        }
      } catch (IOException | NullPointerException | IllegalStateException e) {
        Logger.logWarning("ApiClient",
          "Failed to parse featured guides list response.", e);
      }
    }

    return guidesList;
  }

  /**
   * Returns a set of purchased series.
   * @param deviceCredentials The credentials used to fetch purchased series.
   * @param cuCredentials The user account credentials.
   * @return {@see List<PurchasedSeriesSummary>}
   * @throws ApiException
   */
  public List<PurchasedSeriesSummary> getPurchasedSeries(Account deviceCredentials,
                                                         Account2 cuCredentials)
    throws ApiException {
    final List<PurchasedSeriesSummary> purchasedSeries = Lists.newArrayList();
    // Without any credentials no request is made and an empty list is returned. Without device
    // credentials the request carries no params.
    if ((deviceCredentials != null) || (cuCredentials != null)) {
      final Map<String, String> params = buildAccountParams(deviceCredentials);
      ResultSet resultSet = ClientProtoUtil.fetchPagedResult(requester,
          "getPurchasedSeries",
          params,
          0,
          0,
          60000L,
          cuCredentials,
          true,
          true);

      try {
        for (int i = 0; i < resultSet.size(); i++) {
          final okio.ByteString buffer = resultSet.get(i);
          final SeriesSummaryProto proto =
              SeriesSummaryProto.ADAPTER.decode(buffer);
          purchasedSeries.add(new PurchasedSeriesSummary(proto));
        }
      } catch (IOException | NullPointerException | IllegalStateException e) {
        throw new ApiException(
          "Error parsing purchased series summary from response.",
          ErrorCategory.RESPONSE_INVALID,
          resultSet.getUrl(), e);
      }
    }
    return purchasedSeries;
  }

  /**
   * Returns a result set of purchase transactions using the given parameters.
   * @param credentials The credentials used to fetch purchase transactions.
   * @param index The index used to offset the result set.
   * @param count The number of results to set.
   * @param params The params for this API request.
   * @return {@see PagedResult<PurchaseTransaction>}
   * @throws ApiException
   */
  public PagedResult<PurchaseTransaction> getPurchaseTransactions(
      Account2 credentials,
      int index,
      int count,
      Map<String, String> params) throws ApiException {
    // This method has no unauthenticated form, so missing credentials fail fast here.
    Preconditions.checkNotNull(credentials, "User credentials must not be null.");

    ResultSet resultSet = ClientProtoUtil.fetchPagedResult(requester,
        "getPurchaseTransactions", params, index, count,
        60000L, credentials, true, true);

    try {
      List<PurchaseTransaction> txs = Lists.newArrayListWithCapacity(resultSet.size());
      for (int i = 0; i < resultSet.size(); i++) {
        okio.ByteString buffer = resultSet.get(i);
        final PurchaseTransactionProto proto = PurchaseTransactionProto.ADAPTER.decode(buffer);
        // add to the list
        txs.add(new PurchaseTransaction(proto, credentials.getMerchantAccount()));
      }

      return new PagedResult<>(
          txs, resultSet.getIndex(), resultSet.size(), resultSet.getTotalCount());
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException(
        "Error parsing purchase transactions from response.",
        ErrorCategory.RESPONSE_INVALID, resultSet.getUrl(), e);
    }
  }

  /**
   * Records the given store transactions with the server and returns the account state of
   * each recorded item.
   */
  public List<RecordedPurchase> recordPurchases(List<com.elnovel.purchase.PurchaseTransaction> tx,
                                                Account deviceCredentials,
                                                Account2 cuCredentials,
                                                String creationTimestamp)
    throws ApiException {
    Preconditions.checkNotNull(deviceCredentials, "Device credentials must not be null.");

    // if there is nothing we cannot send it to the server, so just return early
    final List<RecordedPurchase> items = Lists.newArrayList();
    // An empty or null list returns before any request is built. The caller gets an empty list and
    // no error.
    if ((tx == null) || tx.isEmpty()) {
      Logger.logWarning("ApiClient",
        "Cannot record transactions for a null or empty transaction list, returning"
          + " empty recorded transaction items list.");
      return items;
    }

    final RecordPurchasesRequestProto.Builder builder
      = new RecordPurchasesRequestProto.Builder();

    if (!TextUtils.isEmpty(creationTimestamp)) {
      builder.version(creationTimestamp);
    }

    final MerchantAccount account = deviceCredentials.getMerchantAccount();
    final MerchantAccountProto.MerchantType type;
    try {
      // toProto signals an unmappable merchant type with IllegalStateException. Here it is turned
      // into IllegalArgumentException, because the caller passed the unsupported account.
      type = account.getType().toProto();
    } catch (IllegalStateException ex) {
      throw new IllegalArgumentException("Unsupported device account merchant "
        + "type: " + account.getType());
    }

    final MerchantAccountProto proto = new MerchantAccountProto.Builder()
      .merchant_type(type).identifier(account.getIdentifier()).build();
    final UserCredentialsProto.Builder userCredentialsBuilder = new UserCredentialsProto.Builder()
      .account(proto);

    if (deviceCredentials.getPassword() != null) {
      userCredentialsBuilder.password(deviceCredentials.getPassword());
    }
    builder.device_account_credentials(userCredentialsBuilder.build());

    if (cuCredentials != null) {
      // When CU credentials are given, they must be of the COMIXOLOGY merchant type. The check
      // runs before they are added to the request.
      Preconditions.checkArgument(
        cuCredentials.getMerchantAccount().getType() == MerchantAccount.MerchantType.COMIXOLOGY,
        "Merchant type must be COMIXOLOGY for Comixology credentials");

      builder.store_account_credentials(cuCredentials.toCredentialsProto());
    }

    builder.device_class(DeviceUtils.getDeviceClass(context));

    // include the raw purchase transactions
    builder.transaction = new ArrayList<>(tx.size());
    for (com.elnovel.purchase.PurchaseTransaction atx : tx) {
      final RecordPurchasesRequestProto.Transaction.Builder txb
        = new RecordPurchasesRequestProto.Transaction.Builder();

      final RecordPurchasesRequestProto.Transaction.State state;
      switch (atx.getTransactionState()) {
      case PURCHASED:
        state = RecordPurchasesRequestProto.Transaction.State.PURCHASED;
        break;

      case MULTIPLE_ITEMS:
        state = RecordPurchasesRequestProto.Transaction.State.MULTIPLE_ITEMS;
        break;

      case REVOKED:
      case CANCELLED:
        // CANCELLED has no state of its own on the wire, so it is reported to the server as
        // REVOKED.
        state = RecordPurchasesRequestProto.Transaction.State.REVOKED;
        break;

      default:
        Logger.logWarning("ApiClient",
          "Ignoring unsupported transaction state: "
            + atx.getTransactionState());
        // Inside a switch, continue applies to the enclosing for loop. A transaction with any
        // other state is dropped from the request instead of being sent without a state.
        continue;
      }
      txb.transaction_state(state);

      final MerchantAccountProto aProto = atx.getMerchantAccount().getProto();
      if (aProto != null) {
        txb.merchant_account(aProto);
      } else {
        // A transaction whose merchant account yields no proto is skipped entirely. Any state set
        // on txb above is thrown away with it.
        continue;
      }
      if (atx.getProductId() != null) {
        txb.comic_id(String.valueOf(atx.getProductId()));
      }
      if (atx.getOrderId() != null) {
        txb.sku(String.valueOf(atx.getOrderId()));
      }
      if (atx.getReceiptId() != null) {
        txb.data(atx.getReceiptId());
      }
      if (atx.getPurchaseToken() != null) {
        txb.signature(atx.getPurchaseToken());
      }
      if (atx.getDeveloperPayload() != null) {
        txb.receipt(atx.getDeveloperPayload());
      }

      if (atx.getKey() != null) {
        final com.elnovel.purchase.PurchaseTransaction.ResponseDetails details = atx.getKey();

        final int listPrice;
        if (details.getCode() != null) {
          // Both the code and the subcode are multiplied by 10 before going into the micros
          // fields. For example, a code of 199 is sent as 1990. A missing value is sent as -1
          // rather than left unset.
          listPrice = details.getCode() * 10;
        } else {
          listPrice = -1;
        }

        final int salePrice;
        if (details.getSubcode() != null) {
          salePrice = details.getSubcode() * 10;
        } else {
          salePrice = -1;
        }

        final String formatted;
        if (details.getMessage() != null) {
          formatted = details.getMessage();
        } else {
          formatted = "N/A";
        }

        final PriceDataProto priceData = new PriceDataProto.Builder()
          .list_price_in_micros(listPrice)
          .sale_price_in_micros(salePrice)
          .display_price(formatted).list_price("N/A")
          .currency_code("N/A").build();
        txb.price_data(priceData);
      }
      // The restored flag of the store transaction is what fills the sandbox field here.
      txb.sandbox = atx.isRestored();
      builder.transaction.add(txb.build());
    }

    ServerErrorInfo response = requester.postProto(
      "recordPurchasesRequest", settings.getTid(), builder.build(),
      60000L);
    if (response.getErrorCode() != null) {
      throw response.toException("Server returned error code",
        ErrorCategory.BAD_REQUEST);
    }

    try {
      final RecordPurchasesResponseProto responseProto =
        RecordPurchasesResponseProto.ADAPTER.decode(response.getBody());

      for (final RecordPurchasesResponseProto.Item item : responseProto.item) {

        final String comicId = item.comic_id;
        final String sku = item.sku;

        Set<PurchaseAccountState> accountStates = new HashSet<>(item.account_state.size());
        for (final RecordPurchasesResponseProto.Item.AccountState state : item.account_state) {
          final PurchaseAccountState.AccountStateCode code;

          switch (state.state) {
          case ASSOCIATED:
            code = PurchaseAccountState.AccountStateCode.ASSOCIATED;
            break;

          case NOT_ASSOCIATED:
            code = PurchaseAccountState.AccountStateCode.NOT_ASSOCIATED;
            break;

          case REVOKED:
            code = PurchaseAccountState.AccountStateCode.REVOKED;
            break;

          case AUTHENTICATION_FAILED:
            code = PurchaseAccountState.AccountStateCode.AUTHENTICATION_FAILED;
            break;

          default:
            code = null;
            Logger.logWarning("ApiClient", "Ignoring unsupported account/transaction "
              + "state: " + state.state);
          }

          MerchantAccount recordedAccount = toMerchantAccount(state.account);
          if ((recordedAccount != null) && (code != null)) {
            PurchaseAccountState accountState = null;

            // A recorded account is matched against the CU credentials first and the device
            // credentials second, using MerchantAccount equality. A state for an account that
            // matches neither is dropped. A state with an unknown code or an unreadable account is
            // dropped as well.
            if ((cuCredentials != null)
              && cuCredentials.getMerchantAccount().equals(recordedAccount)) {
              accountState = new PurchaseAccountState(cuCredentials, code);
            } else if ((deviceCredentials != null)
              && deviceCredentials.getMerchantAccount().equals(recordedAccount)) {
              accountState = new PurchaseAccountState(deviceCredentials, code);
            }

            if (accountState != null) {
              accountStates.add(accountState);
            }
          }
        }
        // Every response item yields a RecordedPurchase, even when none of its account states
        // survived. In that case its set is empty.
        items.add(new RecordedPurchase(comicId, accountStates, sku));
      }
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException("Error parsing record purchases response.",
        ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
    }
    return items;
  }

  /**
   * Adds a new item to the wish list for the given user ID.
   * @param itemId id The ID to add to the wish list.
   * @param credentials The account credentials.
   * @param from The location from which this wish list add originated (analytics).
   * @return Boolean specifying the success of this request.
   */
  public boolean addToWishList(String itemId, Account2 credentials, String from) {
    boolean success = false;
    Preconditions.checkArgument(!TextUtils.isEmpty(itemId),
      "Cannot use a null or empty comic ID with a wish list.");

    Preconditions.checkNotNull(credentials,
      "Cannot manipulate a wish list for a null user.");

    try {
      final Map<String, String> params = withItem(itemId, false /*addComicFormat*/);
      final ServerErrorInfo response = requester.postWithAuth(credentials,
        "addItemToWishList", params, true, 60000L);
      success = !response.hasError();
      if (!success) {
        Logger.logDebug("ApiClient",
          "addItemToWishList failed, itemId=" + itemId
            + " user=" + credentials.toString()
            + ", errorCode="
            + response.getErrorCode());
      }
    } catch (ApiException ex) {
      Logger.logWarning("ApiClient",
        "addItemToWishList failed, itemId=" + itemId
          + " user=" + credentials.toString()
          + ", errorCode="
          + ex.getCategory().toString(), ex);
    }
    // Analytics are tracked only after a confirmed add and only when an origin is given.
    if (success && !TextUtils.isEmpty(from)) {
      analytics.track(
        new AnalyticsEvent.Builder("Did Add Wish List")
          .addParam("ID", itemId)
          .addParam("location", from).build());
    }

    return success;
  }

  /**
   * Returns the list of wish list items for a given user.
   * @param credentials The account credentials.
   * @return {@see List<IssueSummary>}
   * @throws ApiException
   */
  public List<IssueSummary> getWishListItems(final Account2 credentials) throws ApiException {
    final ArrayList<IssueSummary> items = Lists.newArrayList();
    if (credentials != null) {
      try {
        // Items are requested with a fixed limit of 500, so a longer wish list comes back
        // truncated to that server page.
        final Map<String, String> params = withParam("limit",
          "500", null);
        final ServerErrorInfo response = requester.postWithAuth(credentials,
          "getWishListItemsForUser", params, true, 60000L);

        if (response.hasError()) {
          Logger.logDebug("ApiClient",
            "getWishListItemsForUser failed, "
              + " user=" + credentials.toString()
              + ", errorCode=" + response.getErrorCode());
        } else {
          // A decoding failure in here is logged, and the items added before it stay in the
          // returned list.
          addWishListItems(response, items);
        }
      } catch (IOException | NullPointerException | IllegalStateException e) {
        Logger.logWarning("ApiClient",
          "getWishListItemsForUser failed. [user=" + credentials.toString() + "]", e);
      }
    }

    return items;
  }

  /**
   * Adds wish list items.
   * @param response The API response used to pick off the items.
   * @param wishListItems The wish list items used during this request.
   * @throws ApiException
   */
  private void addWishListItems(ServerErrorInfo response, List<IssueSummary> wishListItems)
    throws ApiException, IOException {
    final ResultSet resultSet = new ResultSet(response);
    for (int i = 0; i < resultSet.size(); i++) {
      IssueSummaryProto summaryProto = IssueSummaryProto.ADAPTER.decode(resultSet.get(i));
      wishListItems.add(ClientProtoUtil.toIssueSummary(summaryProto));
    }
  }

  /**
   * Checks to see if the given item ID is on the user wish list.
   * @param itemId The item ID to check this status for.
   * @param credentials The account credentials.
   * @return boolean
   */
  public boolean getWishListStatus(String itemId, Account2 credentials) {
    boolean onList = false;

    Preconditions.checkArgument(!TextUtils.isEmpty(itemId),
      "Cannot use a null or empty comic ID with a wish list.");

    Preconditions.checkNotNull(credentials,
        "Cannot manipulate a wish list for a null user.");

    try {
        final Map<String, String> params = withItem(itemId, false /*addComicFormat*/);
        final ServerErrorInfo response = requester.postWithAuth(credentials,
                "getWishListStatusForItem", params,
                true, 60000L);

        if (response.hasError()) {
          Logger.logDebug("ApiClient",
            "getWishListStatusForItem failed, itemId=" + itemId
              + " user=" + StringUtil.maskEmail(credentials.getMerchantAccount().getIdentifier())
              + ", errorCode="
              + response.getErrorCode());
        } else {
          try {
            final ResponseProto proto = ResponseProto.ADAPTER.decode(response.getBody());
            // Only a status of exactly 1 counts as on the list. A missing status falls back to the
            // proto default.
            onList = (Wire.get(proto.status, ResponseProto.DEFAULT_STATUS) == 1);

          } catch (IOException | NullPointerException | IllegalStateException e) {
            Logger.logDebug("ApiClient",
                    "Failed to unwrap inner Response.proto, invalid response from server.");
          }
        }
      } catch (ApiException ex) {
        Logger.logWarning("ApiClient",
          "getWishListStatusForItem failed, itemId=" + itemId
            + " user=" + StringUtil.maskEmail(credentials.getMerchantAccount().getIdentifier())
            + ", errorCode="
            + ex.getCategory().toString(), ex);
      }

    return onList;
  }

  /**
   * Removes the given set of item IDs from the user wish list.
   * @param itemIds The list of item IDs to remove from the wish list.
   * @param credentials The account credentials.
   * @param from A value set if an analytics value should be set.
   * @return {@see List<IssueSummary>}
   */
  public List<IssueSummary> removeFromWishList(
      List<String> itemIds, Account2 credentials, String from) {

    Preconditions.checkArgument(itemIds != null,
      "Cannot remove a null collection of items from a wish list.");

      Preconditions.checkNotNull(credentials,
        "Cannot manipulate a wish list for a null user.");

    // Every failure ends in an empty list, not an exception. The argument checks above are the
    // only part that throws.
    final ArrayList<IssueSummary> items = Lists.newArrayList();
    try {
      final Map<String, String> params = Maps.newLinkedHashMap();

      int index = 0;
      for (String itemId : itemIds) {
        params.put("item_id" + "[" + (index++) + "]", itemId);
      }
      final ServerErrorInfo response = requester.postWithAuth(credentials,
        "removeItemsFromWishList", params, true, 60000L);

      if (response.hasError()) {
        Logger.logDebug("ApiClient",
          "removeItemsFromWishList failed, itemIds=" + itemIds.toString()
            + " user=" + credentials.toString()
            + ", errorCode="  + response.getErrorCode());
      } else {
        addWishListItems(response, items);

        // tag the analytics
        if (!TextUtils.isEmpty(from)) {
          // One analytics event is sent per removed id. It is sent only when the request succeeded
          // and from is non-empty.
          for (String itemId : itemIds) {
            analytics.track(new AnalyticsEvent.Builder("Did Remove Wish List")
              .addParam("ID", itemId)
              .addParam("location", from).build());
          }
        }
      }

    } catch (ApiException ex) {
      Logger.logWarning("ApiClient",
        "removeItemsFromWishList failed, itemId=" + itemIds.toString()
          + " user=" + credentials.toString()
          + ", errorCode=" + ex.getCategory().toString(), ex);
    } catch (IOException | NullPointerException | IllegalStateException e) {
      Logger.logWarning("ApiClient",
        "removeItemsFromWishList failed, itemId=" + itemIds.toString()
          + " user=" + credentials.toString(), e);
    }

    return items;
  }

  /**
   * Returns a comic file for the given comic ID.
   * @param itemId The comic item ID to fetch.
   * @param deviceCredentials The default API credentials.
   * @param receiptData The receipt data sent for non-store accounts.
   * @param sandboxMode If the purchase is a sandbox purchase.
   * @return {@see ComicFile}
   * @throws ApiException
   */
  public ComicFile getBinaryComic(String itemId, Account deviceCredentials, String receiptData,
                                  boolean sandboxMode) throws ApiException {
    Preconditions.checkArgument(!TextUtils.isEmpty(itemId),
      "Cannot fetch a binary comic with a null or empty comic ID.");

    Preconditions.checkNotNull(deviceCredentials,
        "Cannot fetch a binary comic with null account credentials.");

    MerchantAccount account = deviceCredentials.getMerchantAccount();

    // HD is requested only when the device is capable and the user prefers HD. Either one alone is
    // not enough.
    final boolean preferHd = DeviceUtils.isCapableDevice(context) && settings.isPreferHdComics();
    final Map<String, String> params = withItem(itemId, preferHd /*addComicFormat*/);

    ServerErrorInfo response;
    // COMIXOLOGY accounts authenticate through the secure request itself. Every other merchant
    // type is sent without credentials and is identified by device_account_id, plus an optional
    // receipt and sandbox flag.
    if (account.getType() == MerchantAccount.MerchantType.COMIXOLOGY) {
      response = requester.postWithAuth(deviceCredentials, "getUserPurchase",
        params, true /* isSecurePost */, 60000L);
    } else {
      params.putAll(buildAccountParams(deviceCredentials));

      if (!TextUtils.isEmpty(receiptData)) {
        params.put("receiptData", receiptData);
      }

      if (sandboxMode) {
        params.put("sandbox", "1");
      }

      response = requester.postWithAuth(null, "getUserPurchase",
        params, false, 60000L);
    }

    if (response.hasError()) {
      ErrorCategory category;
      final ErrorProto.Code errorCode = response.getErrorCode();
      // Server codes are folded into the categories callers handle. Both authentication codes
      // become PERMISSION_DENIED, and anything unlisted becomes UNKNOWN.
      switch (errorCode) {
      case NOT_FOUND:
      category = ErrorCategory.NOT_FOUND;
      break;
      case AUTHENTICATION_FAILED:
      case LWA_NO_AUTHENTICATION:
      category = ErrorCategory.PERMISSION_DENIED;
      break;
      case BAD_REQUEST:
      category = ErrorCategory.BAD_REQUEST;
      break;
      default:
      category = ErrorCategory.UNKNOWN;
      }
      throw response.toException("Server returned error code", category);
    }

    try {
      BinaryComicParser parser = new BinaryComicParser();
      return parser.parse(response.getBody());
    } catch (ComicFileException e) {
      // A body that arrives but cannot be parsed as a comic file is reported as RESPONSE_INVALID,
      // with the response attached.
      throw response.toException("Error parsing comic file data", ErrorCategory.RESPONSE_INVALID);
    }
  }

  /**
   * Returns the current version status of a digital item.
   * @param itemId The item ID to check the version for.
   * @param version The version number used to check the status.
   * @param format The format representation for this item.
   * @return {@see DigitalVersionStatus}
   * @throws ApiException
   */
  public DigitalVersionStatus getItemVersionStatus(String itemId, String version, int format)
    throws ApiException {
    DigitalVersionStatus update = DigitalVersionStatus.NONE;

    final boolean isHdDevice = DeviceUtils.isCapableDevice(context);
    final boolean isHdPrefEnabled = settings.isPreferHdComics();
    final boolean isHdAllowed = isHdDevice && isHdPrefEnabled;
    Map<String, String> params = withItem(itemId, isHdAllowed);

    final ServerErrorInfo response = requester.fetch(
      "getDigitalItemVersion", params, 60000L);
    try {
      final UpgradeStatusProto proto = UpgradeStatusProto.ADAPTER.decode(response.getBody());

      // Numeric version strings are compared as numbers, others with String.compareTo. A
      // positive diff means the server's version is newer than the one the caller holds.
      int diff = StringUtil.compareVersions(proto.version, version);

      // the client prefers HD, holds format 0 and the server offers a
      // provisional HD version: show an upgrade
      if (isHdAllowed && (format == 0) && (proto.format == ComicFormatProto.PROVISIONAL_IPAD_HD)) {
        update = DigitalVersionStatus.UPGRADE;
      } else if (diff > 0) {
        update = DigitalVersionStatus.UPDATE;
      }

    } catch (Exception e) {
      throw new ApiException("getDigitalItemVersion failed",
        ErrorCategory.RESPONSE_INVALID,
        response.getUrl(), e);
    }

    return update;
  }

  /**
   * Processes an order given the current cart state.
   * @param cart The shopping cart filed used to store a set of series summary items as well as
   *             a cart total.
   * @return {@see OrderResponseProto}
   * @throws ApiException
   */
  public OrderResponseProto processOrder(ShoppingCart cart) throws ApiException {
    Preconditions.checkNotNull(cart, "Cannot process an order for a null shopping cart.");
    final Set<ShoppingCart.Item> items = cart.items;
    OrderResponseProto response = null;
    // With no item set, nothing is sent and the method returns null.
    if (items != null) {
      final OrderRequestProto.Builder orderBuilder = new OrderRequestProto.Builder();
      orderBuilder.user(cart.account.toCredentialsProto());
      orderBuilder.item = new ArrayList<>(items.size());

      // apply the discount/coupon code if there is one
      if (!TextUtils.isEmpty(cart.discountCode)) {
        orderBuilder.discount_code(cart.discountCode);
      }

      for (final ShoppingCart.Item item : items) {
        orderBuilder.item.add(item.toProto());
      }

      final ServerErrorInfo responseStatus = requester.postProto(
        "processOrder", settings.getTid(), orderBuilder.build(),
        60000L);

      final ErrorProto.Code errorCode = responseStatus.getErrorCode();
      if ((errorCode != null)) {
        throw responseStatus.toException(
          "Failed to process order, server error: " + errorCode,
          ErrorCategory.BAD_REQUEST);
      }

      try {
        // Any failure while decoding or storing the response, including one from the settings
        // calls, is reported as RESPONSE_INVALID.
        response = OrderResponseProto.ADAPTER.decode(responseStatus.getBody());

        final CartResponseProto data = response.cart;
        if (data != null) {
          final String storeParam = data.store_param;
          // process the order response
          settings.setStoreParam(storeParam, true);

          // store the remaining eGiftCard balance
          final String eGiftCardBalance = data.egiftcard_remaining;
          settings.setEgiftRemainingAmount(eGiftCardBalance);

          // log the state
          Logger.logVerbose("ApiClient",
            "processOrder API call successful with #" + data.item.size() + " items and "
              + "cart items=" + cart);
        } else {
          Logger.logWarning("ApiClient",
            "processOrder API call errored with null cart items, "
              + "current shopping cart=" + cart);
        }
      } catch (Exception ex) {
        throw responseStatus.toException("Failed to parse order response protobuf.",
          ErrorCategory.RESPONSE_INVALID);
      }
    }
    return response;
  }

  /**
   * Validates a set of shopping cart items with the server.
   * @param items The set of shopping cart items to use.
   * @param account The user account used on this request. This is set to null for a guest.
   * @param code The discount code used on this request.
   * @return {@see ShoppingCart}
   * @throws ApiException
   */
  public ShoppingCart validateCart(Set<IssueSummary> items, Account2 account, String code)
    throws ApiException {
    Preconditions.checkNotNull(items, "Cannot validate a null set of shopping cart items.");

    final boolean isGuest = account == null;

    CartRequestProto.Builder builder = new CartRequestProto.Builder();
    builder.item(new ArrayList<>(items.size()));
    if (account != null) {
      builder.user(account.toCredentialsProto());
    }
    if (!TextUtils.isEmpty(code)) {
      builder.discount_code(code);
    }

    final Map<String, IssueSummary> cachedIssueSummaries =
      Maps.newHashMapWithExpectedSize(items.size());
    for (final IssueSummary item : items) {
      final ItemProto.Builder builderItem = new ItemProto.Builder();
      // Item ids must be numeric. A NumberFormatException from parseInt is not caught and reaches
      // the caller.
      builderItem.item_id = Integer.parseInt(item.getId());
      builderItem.price_data = item.getPriceData().toProto();
      if (item.getSellerOfRecord() != null) {
        builderItem.seller_of_record(item.getSellerOfRecord());
      }
      builder.item.add(builderItem.build());
      cachedIssueSummaries.put(item.getId(), item);
    }

    final ServerErrorInfo response = requester.postProto(
      "validateCart", settings.getTid(), builder.build(),
      60000L);

    if (response.getErrorCode() != null) {
      throw response.toException("Failed to validate cart, server error: "
        + response.getErrorCode(), ErrorCategory.BAD_REQUEST);
    }

    try {
      final CartResponseProto proto = CartResponseProto.ADAPTER.decode(response.getBody());
      final String storeParam = proto.store_param;
      // The store param is saved for every validation. The flag passed with it is false for a
      // guest cart.
      settings.setStoreParam(storeParam, !isGuest);

      // update the currency whenever the server sends one
      if (!TextUtils.isEmpty(proto.user_currency)) {
        settings.setUserCurrency(proto.user_currency);
      }

      // a guest cart carries no account
      Account2 cartAccount;
      if (isGuest) {
        cartAccount = null;
      } else {
        // Only a signed-in cart updates the gift card balance. A guest cart neither updates it nor
        // carries an account.
        settings.setEgiftRemainingAmount(proto.egiftcard_balance);
        cartAccount = account;
      }
      return new ShoppingCart(cartAccount, proto, items);
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw response.toException("Failed to parse cart response protobuf.",
        ErrorCategory.RESPONSE_INVALID);
    }
  }

  /**
   * Returns a set of retail locations near the given location.
   * @param location The location for which these stores should be near.
   * @param index The index used to offset the result set.
   * @param count The number of results to set.
   * @return {@see PagedResult<RetailLocations>}
   * @throws ApiException
   */
  public PagedResult<RetailLocation> getRetailLocations(
      Location location, int index, int count) throws ApiException {
    Map<String, String> params = withParam("lon",
        String.valueOf(location.getLongitude()), null);
    params.put("lat",
        String.valueOf(location.getLatitude()));

    // The distance param is always sent as 20. Callers cannot change it.
    params.put("dist",
        "20");

    return getRetailLocationPage(params, index, count);
  }

  /**
   * Returns an array of the borrowed unlimited books.
   * @param credentials The credentials used to fetch these borrowed books.
   * @return {@see JSONArray}
   */
  public JSONArray getUnlimitedBorrowedBooks(AmazonCredentials credentials) {
    final JSONObject response = requester.requestJson(0,
      "user/unlimited/books/", null, null, credentials);
    return response.optJSONArray("borrowedBooks");
  }

  /**
   * Returns the status of a user borrowing a particular unlimited book.
   * @param credentials The credentials used to fetch information on the borrowed book.
   * @param shortName The short name ID for this book.
   * @return boolean
   * @throws ApiException
   */
  public boolean isBookBorrowed(AmazonCredentials credentials, String shortName)
    throws ApiException {
    boolean isBorrowed = false;
    final Map<String, String> params = withParam("IdType",
      "BOOK_ID", null);
    JSONObject response = requester.requestJson(0,
      "user/unlimited/books/" + shortName,
      params, null, credentials);

    // Only a response that has a borrowed key gives an answer. A null response or a missing key
    // throws instead of reading as not borrowed.
    if ((response != null) && response.has("borrowed")) {
      isBorrowed = response.optBoolean("borrowed");
    } else {
      final String error = response != null ? response.toString() : "null";
      throw new ApiException("server returned unexpected response of " + error,
        null, "GET user/unlimited/books/" + shortName);
    }
    return isBorrowed;
  }

  /**
   * Sends a request for the unlimited book with the given short name ID.
   * @param credentials The AMC credentials.
   * @param shortName The book short name.
   * @return {@see JSONObject} representing the unlimited book entry.
   */
  public JSONObject getUnlimitedBook(AmazonCredentials credentials, String shortName) {
    final Map<String, String> params = withParam("IdType",
      "BOOK_ID", null);
    return requester.requestJson(
        1,
        "user/unlimited/books/" + shortName,
        params,
        null,
        credentials);
  }

  /**
   * Returns the result code of the return request: 0 on success, 1 on a service
   * dependency failure, 2 if the book was not borrowed.
   * @return the result code.
   * @throws ApiException
   */
  public int returnUnlimitedBook(AmazonCredentials credentials, String shortName)
    throws ApiException {
    final JSONObject response = getUnlimitedBooks(credentials, shortName);
    final JSONArray jArray = response.optJSONArray("returnList");
    // Only the entry whose bookId equals shortName is looked at. A missing list, a missing entry,
    // or an unrecognised code all end in the exception below rather than a result code.
    if ((jArray != null) && (jArray.length() > 0)) {
      for (int i = 0; i < jArray.length(); ++i) {
        JSONObject dResult = jArray.optJSONObject(i);
        final String dBookId = dResult.optString("bookId", "");
        if (shortName.equals(dBookId)) {
          final String result = dResult.optString("returnResponseCode");
          if ("RETURN_SUCCEEDED".equals(result)) {
            return 0;
          } else if ("SERVICE_DEPENDENCY_EXCEPTION".equals(result)) {
            return 1;
          } else if ("BOOK_NOT_BORROWED".equals(result)) {
            return 2;
          }
        }
      }
    }
    throw new ApiException("server returned unexpected response of " + response.toString(),
      null, "DELETE user/unlimited/books/" + shortName);
  }

  /**
   * Sends a return request for the given unlimited books.
   * @param credentials The AMC credentials.
   * @param shortNames The book short names.
   * @return {@see JSONObject} holding the server response.
   */
  public JSONObject getUnlimitedBooks(AmazonCredentials credentials, String... shortNames) {
    final Map<String, String> params = withParam("IdType",
        "BOOK_ID", null);
    JSONArray jArray = new JSONArray();
    for (String next : shortNames) {
      jArray.put(next);
    }
    params.put("ids", jArray.toString());
    return requester.requestJson(
        3,
        "user/unlimited/books/",
        params,
        null,
        credentials);
  }

  /**
   * Subscribes a user to a particular unlimited plan.
   * @param credentials The Amazon credentials used to subscribe a user with a particular plan.
   * @param plan The plan the user is attempting to subscribe with.
   * @return {@see Subscription.Response}
   * @throws ApiException
   */
  public Subscription.Response subscribeUnlimited(
      AmazonCredentials credentials, Subscription.SubscriptionType plan)
    throws ApiException {
    try {
      final JSONObject response = requester.requestJson(
          1,
          "user/unlimited/subscription/" + plan.path,
          null,
          null,
          credentials);

      final String message = response.getString("message");
      final String responseCode = response.optString("responseCode");
      final String subscribeResponseCode = response.optString("subscribeResponseCode");

      // responseCode is preferred. subscribeResponseCode is used only when responseCode is absent
      // or empty.
      final String code = !TextUtils.isEmpty(responseCode) ? responseCode : subscribeResponseCode;
      return new Subscription.Response(Subscription.Response.SubscriptionResponseCode
        .fromValue(code), message);
    } catch (final ApiException ex) {
      // A CONFLICT response still carries a JSON body with a subscription result. It is parsed the
      // same way as a success and returned instead of thrown. If that body cannot be read, the
      // error is logged and falls through to the BAD_REQUEST below.
      if (ErrorCategory.CONFLICT.equals(ex.getCategory())) {
        try {
          final JSONObject response = ex.getErrorJson();
          final String message = response.getString("message");
          final String responseCode = response.optString("responseCode");
          final String subscribeResponseCode = response.optString("subscribeResponseCode");
          response.optString("detailCode");

          final String code = !TextUtils.isEmpty(responseCode) ? responseCode :
            subscribeResponseCode;
            return new Subscription.Response(Subscription.Response.SubscriptionResponseCode
              .fromValue(code), message);
        } catch (JSONException ignored) {
          Logger.logWarning("ApiClient", ignored.getMessage(), ignored);
        }
      }
      final String error = "Failed to subscribe user, " + ex.getMessage();
      Logger.logWarning("ApiClient", error, ex);
      throw new ApiException(error, ErrorCategory.BAD_REQUEST, null);
    } catch (final JSONException | IllegalArgumentException ex) {
      final String error = "Failed to subscribe user, " + ex.getMessage();
      Logger.logWarning("ApiClient", error, ex);
      throw new ApiException(error, ErrorCategory.RESPONSE_INVALID, null);
    }
  }

  /**
   * Returns a map of string values for the given locale.
   * @param locale The locale to use for this request.
   * @return Map<String,String>
   */
  public Map<String, String> getTranslations(String locale) {
    Map<String, String> translations = Maps.newHashMap();
    final JSONObject response = requester.requestJson(0,
      "application/translations/" + locale, null, null,
      null);

    try {
      final JSONObject translationJson = response.getJSONObject("translations");
      final JSONArray keys = translationJson.names();
      // One key that cannot be read is logged and skipped. A missing translations object gives an
      // empty map.
      for (int i = 0; keys != null && i < keys.length(); ++i) {
        try {
          final String key = (String) keys.get(i);
          translations.put(key, translationJson.getString(key));
        } catch (JSONException ex) {
          Logger.logInfoWithError("ApiClient",
            "Failed to get translation at index " + i + ", skipping element.", ex);
        }
      }
    } catch (JSONException ex) {
      Logger.logInfoWithError("ApiClient", "Failed to get translations.", ex);
    }

    return translations;
  }

  /**
   * Returns a paged result of translated retail locations for the given params.
   * @param params Additional params to include on this API request.
   * @param index The index used to offset the result set.
   * @param count The number of results to set.
   * @return {@see PagedResult<RetailLocation>}
   * @throws ApiException
   */
  private PagedResult<RetailLocation> getRetailLocationPage(
    Map<String, String> params, int index, int count) throws ApiException {
    ResultSet resultSet = ClientProtoUtil.fetchPagedResult(requester,
        "locateRetailers", params, index, count,
        60000L, null, false, false);

    try {
      List<RetailLocation> locations = new ArrayList<>(resultSet.size());
      for (int i = 0; i < resultSet.size(); i++) {
        okio.ByteString buffer = resultSet.get(i);
        final RetailLocationProto proto = RetailLocationProto.ADAPTER.decode(buffer);
        locations.add(new RetailLocation(proto.store_id,
          proto.name,
          proto.street_address1,
          proto.street_address2,
          proto.town,
          proto.province,
          proto.zipcode,
          proto.phone,
          proto.hours,
          Wire.get(proto.distance, RetailLocationProto.DEFAULT_DISTANCE),
          Wire.get(proto.partner, RetailLocationProto.DEFAULT_PARTNER)));
      }
      return new PagedResult<>(locations,
          resultSet.getIndex(),
          resultSet.size(),
          resultSet.getTotalCount());
    } catch (IOException | NullPointerException | IllegalStateException e) {
      throw new ApiException("Error parsing RetailLocation",
          ErrorCategory.RESPONSE_INVALID,
          resultSet.getUrl(), e);
    }
  }

  /**
   * Returns null for a null account, so callers must accept a null params map.
   */
  private Map<String, String> buildAccountParams(Account account) {
    if (account != null) {
      Map<String, String> params = withParam("device_account_id",
        account.getMerchantAccount().getIdentifier(), null);
      return params;
    }

    return null;
  }

  // ========================================================================
  // = PARAMETER BUILDERS
  // =================================================================

  /**
   * Applies a letter range parameter to the given API request.
   * @param startLetter The start letter to use.
   * @param endLetter The end letter to use.
   * @return {@see Map<String, String>}
   */
  private Map<String, String> withLetterRange(Character startLetter, Character endLetter) {
    // The result is null when both letters are null. A single letter gives a map with only that
    // bound.
    Map<String, String> params = null;
    if (startLetter != null) {
      params = withParam("startletter", String.valueOf(startLetter), null);
    }
    if (endLetter != null) {
      params = withParam("endletter", String.valueOf(endLetter), params);
    }
    return params;
  }

  /**
   * Sets the CU param on this request.
   * @param inCu If this request is for CU items.
   * @param params The params to apply the flag too.
   * @return {@see Map<String, String>}
   */
  private Map<String, String> withCuFlag(boolean inCu, Map<String, String> params) {
    // A false flag returns params unchanged, which may be null.
    if (inCu) {
      return withParam("cu", "1", params);
    } else {
      return params;
    }
  }

  /**
   * Applies the company, imprint ID params to the API request thats being built.
   * @param companyId The company ID to use on this request.
   * @param typeId The imprint ID to use on this request.
   * @return {@see Map<String, String>}
   */
  private Map<String, String> withCompany(String companyId, String typeId) {
    final Map<String, String> params = withParam("company_id", companyId, null);
    // The imprint is sent only when non-empty. The company id is always sent, even if null.
    if (!TextUtils.isEmpty(typeId)) {
      withParam("imprint_id", typeId, params);
    }
    return params;
  }

  /**
   * Sets the data format for this request.
   * @param type The data type format used on this request.
   * @param listType The list type used on this request.
   * @return {@see Map<String, String>}
   */
  private Map<String, String> withDataFormat(String type, String listType) {
    final Map<String, String> params = withParam(
      "dataFormat", type, null);

    // The list type is added only when non-empty. The map is changed in place.
    if (!TextUtils.isEmpty(listType)) {
      withParam("type", listType, params);
    }
    return params;
  }

  /**
   * Returns the item, format to use on this request.
   * @param itemId The item ID to use on this request.
   * @param isHdComic If this item is an HD comic.
   * @return {@see Map<String, String>}
   */
  private Map<String, String> withItem(String itemId, boolean isHdComic) {
    Map<String, String> params = withParam("item_id", itemId, null);

    // populate the provisional HD format if we should force the result to be HD.
    if (isHdComic) {
      // Sending the provisional HD format asks the server for that format instead of its default.
      params.put("comic_format",
        ComicFormat.IPAD_PROVISIONAL_HD.name());
    }

    return params;
  }

  /**
   * Used to build the params map, if params is null a new map will be created.
   * @param name The name of this API param.
   * @param value The value for this API param.
   * @param params The params used in this building process.
   * @return {@see Map<String, String>}
   */
  private Map<String, String> withParam(
    String name, String value, @Nullable Map<String, String> params) {
    // A fresh HashMap does not keep insertion order. Callers that need ordered indexed keys build
    // a LinkedHashMap themselves.
    if (params == null) {
      params = Maps.newHashMap();
    }

    params.put(name, value);
    return params;
  }

  // ========================================================================
  // = PROTOBUFFER UTILS
  // =================================================================

  private static MerchantAccount toMerchantAccount(final MerchantAccountProto proto) {
    // Returns null for a null proto, an empty identifier, or a merchant type not listed below.
    // Callers treat null as "no usable account".
    if ((proto == null) || TextUtils.isEmpty(proto.identifier)) {
      return null;
    }

    final MerchantAccount.MerchantType merchant;
    switch (proto.merchant_type) {
    case AMAZON:
      merchant = MerchantAccount.MerchantType.AMAZON;
      break;

    case COMIXOLOGY:
      merchant = MerchantAccount.MerchantType.COMIXOLOGY;
      break;

    case GOOGLE:
      merchant = MerchantAccount.MerchantType.GOOGLE;
      break;

    case PAYPAL:
      merchant = MerchantAccount.MerchantType.PAYPAL;
      break;

    default:
      merchant = null;
      Logger.logWarning("ApiClient",
        "Ignoring unsupported merchant type: " + proto.merchant_type);
    }

    return (merchant != null) ? new MerchantAccount(merchant, proto.identifier) : null;
  }
}
