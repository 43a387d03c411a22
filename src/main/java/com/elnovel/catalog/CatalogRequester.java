/*
 * Fetches batches of catalog records (books, series, story arcs, creators, genres, publishers)
 * from the API by their ids. Each public getter builds a header map from the user settings and a
 * query map holding a JSON "id IN" filter. It wraps the caller's callback so that a null callback
 * is simply skipped, then runs an ApiRequest against a path for that record type. A TypeToken
 * tells the request to parse the response into a Batch of the matching model. Calls share only the
 * client and settings given at construction, so each request stands on its own.
 */
package com.elnovel.catalog;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnovel.api.ApiRequest;
import com.elnovel.api.ApiRequest.ApiCallback;
import com.elnovel.api.model.Filter;
import com.elnovel.catalog.model.Batch;
import com.elnovel.catalog.model.Book;
import com.elnovel.catalog.model.CatalogId;
import com.elnovel.catalog.model.Creator_;
import com.elnovel.catalog.model.Genre;
import com.elnovel.catalog.model.Publisher;
import com.elnovel.catalog.model.Series;
import com.elnovel.catalog.model.StoryArc;
import com.elnovel.client.ApiClient2;
import com.elnovel.comics.secure.UserSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Executes requests against the API to fetch models.  Provides common functionality to
 * create filters and converts json response objects into java models.
 */
public class CatalogRequester {

    /**
     * Receives the outcome of one batch request: the parsed Batch on success, or the exception the
     * request reported on failure.
     */
    public interface BatchCallback<T extends Parcelable> {
		public void onSuccess(Batch<T> response);
		public void onFailure(Exception e);
	}

    /**
     * Client handed to every ApiRequest this class creates; it is fixed at construction.
     */
    @NonNull private final ApiClient2 api;
    /**
     * Currency and store values are read from this on every request, so a change to the settings
     * applies to the next call.
     */
    @NonNull private final UserSettings settings;

    public CatalogRequester(@NonNull ApiClient2 api, @NonNull UserSettings settings) {
        this.api = api;
        this.settings = settings;
    }

    /** Request books from the API by id */
    public void getBooks(List<CatalogId> ids, final BatchCallback<Book> callback) {
    	// The common map is passed as the request headers, not as query parameters.
    	Map<String, String> headers = commonParams();
    	// Each call gets a fresh map, so extra keys such as the series item count never reach
    	// other requests; an empty id list still yields a filter, over an empty list.
    	Map<String, String> params = buildParams(ids);

        // Adapts the API callback to the caller's BatchCallback; with a null callback the request
        // is still sent but its result is dropped.
        ApiCallback<Batch<Book>> wrapper = new ApiCallback<Batch<Book>>() {
        	@Override
        	public void onSuccess(Batch<Book> response) {
        		if (null != callback) {
        			callback.onSuccess(response);
        		}
        	}

        	@Override
        	public void onFailure(Exception e) {
        		if (null != callback) {
        			callback.onFailure(e);
        		}
        	}
        };
        // The anonymous subclass keeps the full generic type Batch<Book> at runtime, which type
        // erasure would otherwise lose, so the response can be parsed into Book items.
        TypeToken<Batch<Book>> type = new TypeToken<Batch<Book>>(){};
		// The getter returns nothing; the caller learns the outcome only through wrapper.
		new ApiRequest<Batch<Book>>(api, type, wrapper).execute("books/", params, headers);
    }

    /** Request series from the API by id */
    public void getSeries(List<CatalogId> ids, final BatchCallback<Series> callback) {
    	Map<String, String> headers = commonParams();
    	Map<String, String> params = buildParams(ids);
    	// always include item count for series
        params.put("includeSeriesItemCount", "1");

    	ApiCallback<Batch<Series>> wrapper = new ApiCallback<Batch<Series>>() {
        	@Override
        	public void onSuccess(Batch<Series> response) {
        		if (null != callback) {
        			callback.onSuccess(response);
        		}
        	}

        	@Override
        	public void onFailure(Exception e) {
        		if (null != callback) {
        			callback.onFailure(e);
        		}
        	}
        };
        TypeToken<Batch<Series>> type = new TypeToken<Batch<Series>>(){};
		new ApiRequest<Batch<Series>>(api, type, wrapper).execute("series/", params, headers);
    }

    /** Request story arcs from the API by id */
    public void getStoryArcs(List<CatalogId> ids, final BatchCallback<StoryArc> callback) {
    	Map<String, String> headers = commonParams();
    	Map<String, String> params = buildParams(ids);

    	ApiCallback<Batch<StoryArc>> wrapper = new ApiCallback<Batch<StoryArc>>() {
        	@Override
        	public void onSuccess(Batch<StoryArc> response) {
        		if (null != callback) {
        			callback.onSuccess(response);
        		}
        	}

        	@Override
        	public void onFailure(Exception e) {
        		if (null != callback) {
        			callback.onFailure(e);
        		}
        	}
        };
        TypeToken<Batch<StoryArc>> type = new TypeToken<Batch<StoryArc>>(){};
		new ApiRequest<Batch<StoryArc>>(api, type, wrapper).execute("storyarcs/", params, headers);
    }

    /** Request creators from the API by id */
    public void getCreators(List<CatalogId> ids, final BatchCallback<Creator_> callback) {
    	Map<String, String> headers = commonParams();
    	Map<String, String> params = buildParams(ids);

    	ApiCallback<Batch<Creator_>> wrapper = new ApiCallback<Batch<Creator_>>() {
        	@Override
        	public void onSuccess(Batch<Creator_> response) {
        		if (null != callback) {
        			callback.onSuccess(response);
        		}
        	}

        	@Override
        	public void onFailure(Exception e) {
        		if (null != callback) {
        			callback.onFailure(e);
        		}
        	}
        };
        TypeToken<Batch<Creator_>> type = new TypeToken<Batch<Creator_>>(){};
		new ApiRequest<Batch<Creator_>>(api, type, wrapper).execute("creators/", params, headers);
    }

    /** Request genres from the API by id */
    public void getGenres(List<CatalogId> ids, final BatchCallback<Genre> callback) {
    	Map<String, String> headers = commonParams();
    	// Unlike the other getters, an empty id list sends no filter at all, so "genres/" is
    	// requested unfiltered; for example, ids [] gives params {}, while ids [a, b] gives one
    	// filter entry. A null list throws at size().
    	Map<String, String> params = (ids.size() > 0) ? buildParams(ids) : new HashMap<String, String>();

    	ApiCallback<Batch<Genre>> wrapper = new ApiCallback<Batch<Genre>>() {
        	@Override
        	public void onSuccess(Batch<Genre> response) {
        		if (null != callback) {
        			callback.onSuccess(response);
        		}
        	}

        	@Override
        	public void onFailure(Exception e) {
        		if (null != callback) {
        			callback.onFailure(e);
        		}
        	}
        };
        TypeToken<Batch<Genre>> type = new TypeToken<Batch<Genre>>(){};
		new ApiRequest<Batch<Genre>>(api, type, wrapper).execute("genres/", params, headers);
    }

    /** Request publishers from the API by id */
    public void getPublishers(List<CatalogId> ids, final BatchCallback<Publisher> callback) {
    	Map<String, String> headers = commonParams();
    	Map<String, String> params = buildParams(ids);

    	ApiCallback<Batch<Publisher>> wrapper = new ApiCallback<Batch<Publisher>>() {
        	@Override
        	public void onSuccess(Batch<Publisher> response) {
        		if (null != callback) {
        			callback.onSuccess(response);
        		}
        	}

        	@Override
        	public void onFailure(Exception e) {
        		if (null != callback) {
        			callback.onFailure(e);
        		}
        	}
        };
        TypeToken<Batch<Publisher>> type = new TypeToken<Batch<Publisher>>(){};
		new ApiRequest<Batch<Publisher>>(api, type, wrapper).execute("publishers/", params, headers);
    }

    /** Build a filter for the provided list of ids. */
    private Filter buildFilter(List<CatalogId> ids) {
    	// Only the id strings are kept, in list order and with duplicates; the type of each
    	// CatalogId is ignored.
    	List<String> stringIds = new ArrayList<String>();
		for (CatalogId id : ids) {
			stringIds.add(id.id);
		}

		return new Filter().on("id", Filter.Operator.IN, stringIds);
    }

    /** Build params Map for the given list of ids */
    private Map<String, String> buildParams(List<CatalogId> ids) {
    	Filter filter = buildFilter(ids);
        Map<String, String> params = new HashMap<String, String>();
        // The whole filter becomes one JSON string under the single "filter" key.
        params.put("filter", filter.toJson());
        return params;
    }

    /** Build commonly used params Map */
    private Map<String, String> commonParams() {
    	Map<String, String> commonParams = new HashMap<String, String>();
        // Currency is always put, even when settings return null or empty, since HashMap accepts
        // null values.
        commonParams.put("x-currency", settings.getUserCurrency());
        String storeParam = settings.getStoreParam();
        // The payment region header is added only when the store value is neither null nor "".
        if (!TextUtils.isEmpty(storeParam)) {
        	commonParams.put("x-user-payment-region", storeParam);
        }
        return commonParams;
    }
}
