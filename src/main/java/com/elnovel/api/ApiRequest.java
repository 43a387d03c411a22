package com.elnovel.api;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.ApiClient2;

import java.util.Map;

/**
 * One GET of the catalog's JSON API: sent off the main thread, its answer read by Gson into a T,
 * and the callback called on the main thread.
 */
public class ApiRequest<T> {

    /** Receives the answer of a request, or why it failed. */
    public interface ApiCallback<T> {
        void onSuccess(T response);
        void onFailure(Exception e);
    }

    @NonNull private final ApiClient2 api;
    @NonNull private final TypeToken<T> type;
    @NonNull private final ApiCallback<T> callback;

    public ApiRequest(@NonNull ApiClient2 api, @NonNull TypeToken<T> type,
            @NonNull ApiCallback<T> callback) {
        this.api = api;
        this.type = type;
        this.callback = callback;
    }

    /** Sends GET {@code path?params} with the given extra headers, unauthenticated. */
    public void execute(@NonNull final String path, final Map<String, String> params,
            final Map<String, String> headers) {
        new BaseAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... unused) {
                try {
                    String json = api.requestJson(Request.Method.GET, path, params, null, null,
                            headers).toString();
                    return new Gson().fromJson(json, type.getType());
                } catch (Exception e) {
                    return e;
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Exception) {
                    callback.onFailure((Exception) result);
                } else {
                    callback.onSuccess((T) result);
                }
            }
        }.execute();
    }
}
