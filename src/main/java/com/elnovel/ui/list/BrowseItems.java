package com.elnovel.ui.list;

import android.content.res.Resources;

import com.android.volley.Request;
import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.client.ApiClient;
import com.elnovel.client.ComicClient;
import com.elnovel.client.account.Account2;
import com.elnovel.client.catalog.CreatorSummary;
import com.elnovel.client.catalog.Issue;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.catalog.StorylineSummary;
import com.elnovel.library.ComicLibrary;
import com.elnovel.library.model.BrowseCategory;
import com.elnovel.library.model.ComicEntry;
import com.elnovel.library.model.listing.ListingType;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.ui.fetcher.ComicFetcher;
import com.elnovel.ui.fetcher.CreatorFetcher;
import com.elnovel.ui.fetcher.FetchCallback;
import com.elnovel.ui.fetcher.PublisherFetcher;
import com.elnovel.ui.fetcher.SeriesFetcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of the old browse lists: a category to browse (the store's, or the user's own in My
 * Comics) or one series, genre, creator, publisher or story line of a category. As a fetcher a
 * category row lists its category's rows, and a story line row its comics.
 */
public class BrowseItems implements SeriesFetcher, CreatorFetcher, PublisherFetcher, ComicFetcher {

    private static final long TIMEOUT = 60000L;

    public final BrowseCategory category;
    /** The series', genre's, creator's, publisher's or story line's id; -1 in a category row. */
    public final int id;
    public final String title;
    /** The row's picture, or null. */
    public final String imageUrl;
    /** Whose comics a category row of My Comics lists; null in the store's. */
    private final String userId;
    /** How many rows or comics the row lists, once a loader has counted them; else -1. */
    private int count = -1;

    public BrowseItems(BrowseCategory category, int id, String title, String imageUrl) {
        this(category, id, title, imageUrl, null);
    }

    private BrowseItems(BrowseCategory category, int id, String title, String imageUrl,
            String userId) {
        this.category = category;
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.userId = userId;
    }

    /** The store's row of the category. */
    public static BrowseItems create(BrowseCategory category, Resources res) {
        return new BrowseItems(category, -1, res.getString(titleOf(category)), null, null);
    }

    /**
     * My Comics' row of the category: the user's own series, creators or publishers.
     *
     * @param library Not needed: the row fetches the user's comics when it is opened.
     */
    public static BrowseItems create(String userId, BrowseCategory category, ComicLibrary library,
            Resources res) {
        return new BrowseItems(category, -1, res.getString(titleOf(category)), null, userId);
    }

    private static int titleOf(BrowseCategory category) {
        switch (category) {
        case SERIES:
            return R.string.navigation_section_series;
        case GENRES:
            return R.string.navigation_section_genres;
        case CREATORS:
            return R.string.navigation_section_creators;
        case PUBLISHERS:
            return R.string.navigation_section_publishers;
        case POPULAR:
            return R.string.store_section_popular;
        case FREE:
            return R.string.store_section_free;
        default:
            return R.string.navigation_section_story_arcs;
        }
    }

    /** The rows of the series, with their covers. */
    public static List<BrowseItems> fromSeries(List<SeriesSummary> series, Resources res) {
        List<BrowseItems> rows = new ArrayList<>(series.size());
        for (SeriesSummary summary : series) {
            rows.add(new BrowseItems(BrowseCategory.SERIES, Integer.parseInt(summary.getId()),
                    summary.getDisplayName(res), summary.getCoverUrl(100, 150)));
        }
        return rows;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void fetch(ComicLibrary library, String userId, FetchCallback callback) {
        try {
            if (id >= 0) {
                ApiClient api = ApiFactory.getComicClient(callback.getContext()).getDataClient();
                callback.onFetched(ComicEntry.fromPage(api.getStorylineOverview(
                        String.valueOf(id), TIMEOUT).sectioned_page, callback.getResources()));
            } else if (this.userId != null) {
                callback.onFetched(fetchOwned(category, callback));
            } else {
                fetchCatalog(category, callback);
            }
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * Hands the callback the rows (or, for POPULAR and FREE, the comics) of the store's category.
     */
    public static void fetchCatalog(BrowseCategory category, FetchCallback callback) {
        ComicClient client = ApiFactory.getComicClient(callback.getContext());
        ApiClient api = client.getDataClient();
        Resources res = callback.getResources();
        List<BrowseItems> rows = new ArrayList<>();
        try {
            switch (category) {
            case POPULAR:
                ListingType.POPULAR.fetch(null, null, callback);
                return;
            case FREE:
                ListingType.FREE.fetch(null, null, callback);
                return;
            case SERIES:
                rows.addAll(fromSeries(api.getSeriesByLetter(null, null, false).items, res));
                break;
            case CREATORS:
                for (CreatorSummary creator
                        : api.getDigitalCreators(null, null, 0, 0, TIMEOUT).items) {
                    rows.add(new BrowseItems(category, Integer.parseInt(creator.getId()),
                            creator.getName().getDisplayName(), null));
                }
                break;
            case STORYLINES:
                for (StorylineSummary storyline
                        : api.getStorylinesByLetter(null, null, false).items) {
                    rows.add(new BrowseItems(category, Integer.parseInt(storyline.getId()),
                            storyline.getTitle(), null));
                }
                break;
            default:
                // Genres and publishers: the catalog's list of them by id and name.
                JSONArray items = client.getApiClient().requestJson(Request.Method.GET,
                        category == BrowseCategory.GENRES ? "genres/" : "publishers/", null, null,
                        null).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    rows.add(new BrowseItems(category, item.getInt("id"), item.getString("name"),
                            null));
                }
                break;
            }
        } catch (RuntimeException | JSONException e) {
            callback.onError(e);
            return;
        }
        callback.onFetched(rows);
    }

    /**
     * The series, creators or publishers of the comics that the signed-in user owns; the series
     * come from the purchases' records, the credits from each comic's details in the store.
     */
    private static List<BrowseItems> fetchOwned(BrowseCategory category, FetchCallback callback) {
        ComicClient client = ApiFactory.getComicClient(callback.getContext());
        PurchaseManager purchases = ApiFactory.getPurchaseManager(callback.getContext());
        Account2 user = client.getCurrentUser();
        List<String> comicIds = user == null ? new ArrayList<String>()
                : purchases.getPurchasedIds(user);
        if (category == BrowseCategory.SERIES) {
            Set<String> seriesIds = new LinkedHashSet<>();
            for (IssueSummary comic : purchases.getCachedIssueSummaries(comicIds)) {
                seriesIds.add(comic.getSeriesId());
            }
            return fromSeries(purchases.getSeriesSummaries(new ArrayList<>(seriesIds)),
                    callback.getResources());
        }
        Map<String, BrowseItems> byId = new LinkedHashMap<>();
        for (String comicId : comicIds) {
            Issue issue = client.getDataClient().getDigitalSeriesItem(comicId, user, TIMEOUT);
            if (category == BrowseCategory.PUBLISHERS && issue.getPublisher() != null) {
                byId.put(issue.getPublisher().getCompanyId(), new BrowseItems(category,
                        Integer.parseInt(issue.getPublisher().getCompanyId()),
                        issue.getPublisher().getName(), null));
            } else if (category == BrowseCategory.CREATORS) {
                for (Issue.CreatorSection section : issue.getCreatorSections()) {
                    for (Issue.Creator creator : section.creators) {
                        byId.put(creator.id, new BrowseItems(category,
                                Integer.parseInt(creator.id), creator.name, null));
                    }
                }
            }
        }
        return new ArrayList<>(byId.values());
    }
}
