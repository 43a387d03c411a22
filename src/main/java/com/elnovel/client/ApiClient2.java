/*
 * Sends the app's HTTP traffic through two Volley queues, requestQueue for authenticated calls and
 * imageQueue for images and unauthenticated calls, and reads each request's result right after
 * enqueuing it. URLs are built from the SyncTask config's API or post URI plus device, language,
 * store and debug query parameters, and every request carries the user agent held in a field. The
 * JSON and protobuf POST paths look for expired-token or failed-authentication signals,
 * re-authenticate once through login or refreshTokens, and replay the request with fresh
 * credentials. If re-authentication itself fails, the shared ComicClient is logged out. Login
 * responses also write store, payment and currency values into the app's UserSettings cache, and
 * buildUrl later reads the store value back.
 */
package com.elnovel.client;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.elnovel.R;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.AmazonCredentials;
import com.elnovel.client.account.LoginResult;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.retry.ApiJsonRequest;
import com.elnovel.retry.ByteArrayRequest;
import com.elnovel.retry.ProtoRequest;
import com.elnovel.retry.VolleyUtils;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.StringUtil;
import com.elnovel.protobuf.network.AccountInfoProto;
import com.elnovel.protobuf.network.CartRequestProto;
import com.elnovel.protobuf.network.ErrorProto;
import com.elnovel.protobuf.network.LoginResultProto;
import com.elnovel.protobuf.network.OrderRequestProto;
import com.elnovel.protobuf.network.RecordPurchasesRequestProto;
import com.elnovel.protobuf.network.RefreshTokenResponseProto;
import com.elnovel.protobuf.network.UserCredentialsProto;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * An API client that uses Volley for communication.
 */
public class ApiClient2 implements ApiRequester {

	/**
	 * Application object, cast from the passed context; it supplies resources, the UserSettings
	 * cache and the ComicClient used during re-authentication.
	 */
	private final ComicsApp app;
	/**
	 * Supplies the API and post URIs, version headers and the nocache, refresh, nowrite and
	 * debugCountry switches read by buildUrl and requestJson.
	 */
	private final SyncTask config;

	/**
	 * Carries authenticated JSON requests, every postWithAuth and postProto request, and every
	 * replay after re-authentication.
	 */
	private final RequestQueue requestQueue;
	/**
	 * Carries image fetches, JSON requests made without an account, fetch and sendPost.
	 */
	private final RequestQueue imageQueue;
	/**
	 * Read again each time a request's headers are built, so a later buildUserAgent call changes
	 * the headers of requests created after it.
	 */
	private String userAgent;

	public ApiClient2(final @NonNull Context context, @NonNull final SyncTask config) {
		this.app = (ComicsApp)context.getApplicationContext();
		this.config = config;
		// Must run before the queues are created, because both are handed the userAgent value and
		// it would otherwise still be null.
		buildUserAgent("");
		this.requestQueue = VolleyUtils.createRequestQueue(context, true, 1, userAgent);
		this.imageQueue = VolleyUtils.createRequestQueue(context, true, 8, userAgent);
	}

	/**
	 * Builds a string such as "Name/3.2[3.2.1] Store/release[encoded display] (model - extra)".
	 * The short version drops everything from the last dot of the full version name, so "3.2.1"
	 * becomes "3.2". A version name without any dot makes substring(0, -1) throw.
	 */
	public void buildUserAgent(String appendVersion) {
		Resources res = app.getResources();

		// A null or empty argument becomes "", so the agent ends in " - )" rather than " - null)".
		if(TextUtils.isEmpty(appendVersion)) {
			appendVersion = "";
		}
		String storeCode = (res.getBoolean(R.bool.app_config_amazon_purchasing_enabled) ?
				"Amazon" : "Google");
		String versionName = ComicsApp.getVersionName();
		versionName = versionName.substring(0, versionName.lastIndexOf('.'));
		String codeName = Build.DISPLAY;
		// Percent-encodes the build display string so spaces and brackets cannot break the agent
		// format. If encoding throws, the raw value is kept.
		try {
			codeName = Uri.encode(codeName);
		} catch(Exception e) {
		}

		userAgent =
				res.getString(R.string.app_config_app_name) + "/" + versionName + "[" +
						ComicsApp.getVersionName() + "] " + storeCode +
						"/" + android.os.Build.VERSION.RELEASE + "[" + codeName + "] (" +
						android.os.Build.MODEL + " - " + appendVersion + ")";
	}

	/**
	 * Fetches the image from the url. This method will do HTTP GET and return the input stream.
	 * Creators of InputStreams should call close() when they are finished.
	 *
	 * @return  InputStream or null if there was an error
	 */
	@Nullable
	public InputStream openImageStream(String url) {
		// Wraps the fully downloaded byte array, so the stream never touches the network. Any
		// exception, including one from fetchImageBytes, is logged and turned into a null return.
		try {
			return new BufferedInputStream(new ByteArrayInputStream(fetchImageBytes(url)), 4096);
		} catch(Exception e) {
			Logger.logError("RequestManager", "Failed to fetch image from url=" + url +
					" Exception Message=" + e.getMessage() + " returning null.", e);
			return null;
		}
	}

	/**
	 * Sends a GET on imageQueue with no-transform, so intermediaries are asked not to re-encode
	 * the image. The bytes come straight from getResult with no error check here.
	 */
	public byte[] fetchImageBytes(String url) {
		Map<String, String> params = Maps.newHashMap();
		params.put("Cache-Control", "no-transform");
		params.put("User-Agent", userAgent);
		ByteArrayRequest request = ByteArrayRequest.get(url).addHeaders(params);
		imageQueue.add(request);
		return request.getResult();
	}

	public SyncTask getConfig() {
		return config;
	}

	/**
	 * Rewrites the credential entries of the given map in place and returns the same map. Removing
	 * all four keys first means a replay after a new login or token refresh cannot carry the stale
	 * token alongside the new one.
	 */
	@NonNull
	private static Map<String, String> applyAuthParams(
			@NonNull Account account, @NonNull String apiAction, @NonNull Map<String, String> params) {
		// Remove all auth params before reapplying.
		params.remove("username");
		params.remove("password");
		params.remove("refresh_token");
		params.remove("auth_token"); // only for POST

		// login and registerUser send username and password. refreshTokens sends only the refresh
		// token. Every other action sends an auth token, plus the username for
		// non-AmazonCredentials accounts.
		switch (apiAction) {
			case "login":
			case "registerUser":
				params.put("username", account.getUsername());
				params.put("password", account.getPassword());
				break;
			case "refreshTokens":
				// Throws ClassCastException if a refreshTokens call is made with an account that
				// is not AmazonCredentials.
				AmazonCredentials amzAccount = (AmazonCredentials) account;
				params.put("refresh_token", amzAccount.getRefreshToken());
				break;
			default:
				if( !(account instanceof AmazonCredentials) ) {
					params.put("username", account.getUsername());
				}
				// Casts to Account2, so in the default branch the account must be an Account2 or
				// this throws.
				params.put("auth_token", ((Account2)account).getAuthToken());
		}

		return params;
	}

	@NonNull
	private static String describeParams(@NonNull Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<String, String>> entries;

		String username = params.get("username");
		if (!TextUtils.isEmpty(username)) {
			sb.append(" as ").append(StringUtil.maskEmail(username));
		}

		sb.append(" with ");

		entries = params.entrySet();
		for (Map.Entry<String, String> param : entries) {
			String p = param.getKey();
			if (!"f".equals(p) && !"m".equals(p) && !"username".equals(p) && !"password".equals(p) &&
					!"refresh_token".equals(p) && !"auth_token".equals(p)) {
				sb.append("&").append(p).append("=").append(param.getValue());
			}
		}

		return sb.toString();
	}

	@NonNull
	private static String resolveLanguage(@NonNull Context c) {
		Resources res = c.getResources();
		String language;
		if (!res.getBoolean(R.bool.app_config_localized_store)) {
			language = "en";
		} else {
			language = Locale.getDefault().getLanguage();
			if (language.equalsIgnoreCase("fr") || language.equalsIgnoreCase("en")) {
			} else {
				language = "en";
			}
		}
		return language;
	}

	/**
	 * Reads the store parameter that parseLoginResult writes into the cache after a login.
	 */
	private String getStoreCode() {
		UserSettings cache = app.getCache();
		return cache.getStoreParam();
	}


	/**
	 * Perform a GET or POST request
	 * @param method       the Volley request method
	 * @param path         The path to the API action on the API endpoint
	 * @param params       The query parameters
	 * @param body         The body of the request
	 * @param account      the account to authenticate the request with, or null for an unauthenticated request
	 * @return a {@link JSONObject} if successful
	 */
	public JSONObject requestJson(int method, @NonNull String path, Map<String, String> params,
																String body, @Nullable Account2 account) throws ApiException {
		// Same request with no extra headers.
		return requestJson(method, path, params, body, account, null);
	}

	/** As above, with extra headers (the catalog's currency and payment region) on the request. */
	public JSONObject requestJson(int method, @NonNull String path, Map<String, String> params,
			String body, @Nullable Account2 account, @Nullable Map<String, String> extraHeaders)
			throws ApiException {
		// The path is appended as given, so it must carry any separator the base URL lacks.
		final String url = config.getApiUrl().toString() + path;

		Map<String, String> headers = Maps.newHashMap();
		headers.put("x-api-version", config.getApiVersion());
		headers.put("x-client-application", config.getClientApplication());
		// Unlike resolveLanguage, this sends the raw device language with no restriction to fr or
		// en.
		headers.put("x-lang", java.util.Locale.getDefault().getLanguage());
		headers.put("User-Agent", userAgent);
		// Added last, so an extra header with the same name as a default one replaces it.
		if (extraHeaders != null) {
			headers.putAll(extraHeaders);
		}

		String ustring = url; // ustring will hold the full URL, copy "url" for now
		// Encodes each parameter through Uri.Builder. For example, {q="a b"} appends "?q=a%20b".
		// The base URL is assumed to carry no query of its own, since "?" is added
		// unconditionally.
		if (params != null && !params.isEmpty()) {
			Uri.Builder builder = Uri.EMPTY.buildUpon();
			for (Map.Entry<String, String> param : params.entrySet()) {
				builder.appendQueryParameter(param.getKey(), param.getValue());
			}

			ustring += "?";
			ustring += builder.build().getEncodedQuery();
		}
		// Final copy so the replay after re-authentication reuses exactly the same URL.
		final String fUstring = ustring;
		final ApiJsonRequest request = ApiJsonRequest.create(method, ustring, body).addHeaders(headers);

		Logger.logVerbose("RequestManager", VolleyUtils.methodName(method) + " " + ustring);
		// With an account, auth headers are added and the request goes to requestQueue. Without
		// one, the request goes unauthenticated to imageQueue.
		if(account != null) {
			requestQueue.add(request.addHeaders(buildAuthHeaders(account)));
		} else {
			imageQueue.add(request);
		}

		if(Logger.isEnabled()) {
			request.logCurl("RequestManager-curl");
		}
		JSONObject response = request.getResult();
		ApiException exception = request.getError();
		ComicClient client = app.getClient();
		// Re-authentication uses the client's current user, not the account argument, for both
		// login and the replay headers. The token-refresh path is chosen only when the argument is
		// AmazonCredentials, so a null account takes the login path. The replay always goes to
		// requestQueue and is not checked again.
		if (shouldReauthenticate(response, exception)) {
			try {
				if(account instanceof AmazonCredentials){
					refreshTokens(client, (AmazonCredentials)client.getCurrentUser());
				}
				else{
					LoginResult loginResult = login(client.getCurrentUser());
                    client.applyLoginResponse(client.getCurrentUser(), loginResult);
				}
				ApiJsonRequest replay = ApiJsonRequest.create(method, fUstring, body).addHeaders(headers)
						.addHeaders(buildAuthHeaders(client.getCurrentUser()));
				Logger.logVerbose("RequestManager", "REPLAY " + fUstring);
				requestQueue.add(replay);
				response = replay.getResult();
				exception = replay.getError();
			} catch (ApiException e) {
				ApiException.ErrorCategory errorType = e.getCategory();
				if (errorType.equals(ApiException.ErrorCategory.AUTHENTICATION_FAILED) ||
						errorType.equals(ApiException.ErrorCategory.ACCOUNT_DISABLED))
				{
					client.setState(AccountState.LOGGED_OUT);
					client.clearCurrentUser();
					if(errorType.equals(ApiException.ErrorCategory.ACCOUNT_DISABLED)){
						client.clearSession();
					}
				}
				throw e;
			}
		}

		// The error and response of the last attempt win, so a successful replay hides the first
		// request's failure.
		if(exception != null) {
			throw exception;
		}

		return response;
	}

	/**
	 * Either signal triggers re-authentication: a JSON body whose responseCode is
	 * AUTH_EXPIRED_ERROR, or a request error categorised as AUTHENTICATION_FAILED.
	 */
	private boolean shouldReauthenticate(JSONObject serverResponse, ApiException exception) {
		boolean serverTryLogin = serverResponse != null && serverResponse.has("responseCode") &&
				"AUTH_EXPIRED_ERROR".equals(serverResponse.optString("responseCode"));

		boolean exceptionTryLogin =
				exception != null && exception.getCategory() == ApiException.ErrorCategory.AUTHENTICATION_FAILED;

		return serverTryLogin || exceptionTryLogin;
	}

	/**
	 * With a client context, the stored token has the form "context|token" and is split at the
	 * first pipe only. For example, "abc|d|e" yields context "abc" and user token "d|e", and a
	 * token with no pipe makes splitTokens[1] throw. Otherwise the raw token and the URI-encoded
	 * username are sent.
	 */
	private Map<String, String> buildAuthHeaders(Account2 acct) {
		Map<String, String> params = Maps.newHashMap();
		if(acct.hasClientContext()) {
			String[] splitTokens = acct.getAuthToken().split("\\|", 2);
			params.put("x-client-context", splitTokens[0]);
			params.put("x-user-token", splitTokens[1]);
		} else {
			params.put("x-user-token", acct.getAuthToken());
			params.put("x-username", Uri.encode(acct.getUsername()));
		}
		return params;
	}

	/**
	 * Get resource from server.
	 *
	 * @param apiAction  Server API Action
	 * @param params     Parameters
	 * @return ServerErrorInfo
	 * @throws ApiException <B>Auth Tokens are never refreshed in this request</B>
	 */
	@NonNull
	public ServerErrorInfo fetch(@NonNull String apiAction, Map<String, String> params, long timeToWaitInMillis)
			throws ApiException {
		// Unauthenticated GET on imageQueue with only the user-agent header. An error is thrown as
		// is, without any re-authentication.
		String target = buildUrl(false, apiAction, params);

		Logger.logVerbose("RequestManager", "GET " + target);

		Map<String, String> headers = Maps.newHashMap();
		headers.put("User-Agent", userAgent);

		final ProtoRequest request = ProtoRequest.get(target).addHeaders(headers);
		imageQueue.add(request);

		if(Logger.isEnabled()) {
			request.logCurl("RequestManager-curl");
		}
		ServerErrorInfo result = request.getResult();
		ApiException e = request.getError();
		if(e != null) {
			throw e;
		} else {
			return result;
		}
	}

	/**
	 * Query order is action, deviceType, optional lang, store, nocache, refresh and nowrite, then
	 * the caller's params. For example, action "login" on a phone with store "us" and no flags
	 * gives "...?action=login&deviceType=phone&store=us".
	 */
	@NonNull
	private String buildUrl(
			final boolean usePostUrl, @NonNull final String apiAction, @Nullable Map<String, String> params) {
		Preconditions.checkArgument(!TextUtils.isEmpty(apiAction), "apiAction is empty");
		Uri.Builder ub;
		if (!usePostUrl) {
			ub = config.getApiUri(apiAction).buildUpon();
		} else {
			ub = config.getPostUri(apiAction).buildUpon();
		}
		ub.appendQueryParameter("action", apiAction);

		String deviceType = DeviceUtils.isTablet(app) ? "tablet" : "phone";
		ub.appendQueryParameter("deviceType", deviceType);

		if (app.getResources().getBoolean(R.bool.app_config_localized_store)) {
			// Appended only when the localized-store flag is set, so the value here is always "fr"
			// or "en".
			ub.appendQueryParameter("lang", resolveLanguage(app));
		}

		String storeCode = getStoreCode();
		if (!TextUtils.isEmpty(storeCode)) {
			ub.appendQueryParameter("store", storeCode);
		}

		if (config.isNoCache()) {
			ub.appendQueryParameter("nocache", "1");
		}

		if (config.isForceRefresh()) {
			ub.appendQueryParameter("refresh", "1");
		}

		if (config.isNoWrite()) {
			ub.appendQueryParameter("nowrite", "1");
		}

		// When a debug country is configured, it is written into the caller's own map if one was
		// passed, so that map keeps the debugCountry entry afterwards.
		if (!TextUtils.isEmpty(config.getDebugCountry())) {
			if (params == null) {
				params = Maps.newHashMap();
			}
			params.put("debugCountry", config.getDebugCountry());
		}

		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				ub.appendQueryParameter(param.getKey(), param.getValue());
			}
		}

		return ub.build().toString();
	}

	/**
	 * Send String data to server.
	 * @param apiAction Server API Action
	 * @param postData  Post parameters
	 * @return ServerErrorInfo
	 * @throws ApiException <B>Auth Tokens are never refreshed in this request</B>
	 */
	@NonNull
	public ServerErrorInfo sendPost(@NonNull String apiAction, Map<String, String> postData, long timeToWaitInMillis)
			throws ApiException {
		// Uses the API URI rather than the post URI and adds no credentials. The post data goes
		// unchanged on imageQueue, and errors are thrown without any retry.
		String target = buildUrl(false, apiAction, null);

		Map<String, String> headers = Maps.newHashMap();
		headers.put("User-Agent", userAgent);
		final ProtoRequest request = ProtoRequest.create(Request.Method.POST, target, postData).addHeaders(headers);
		imageQueue.add(request);
		ServerErrorInfo result = request.getResult();
		ApiException e = request.getError();
		if(e != null) {
			throw e;
		} else {
			return result;
		}
	}

	/**
	 * Send String data to server.
	 * @param apiAction Server API Action
	 * @param postData  Post parameters
	 * @param refreshOnAuthError <b>true</b> if the request is authenticated with the given account; auth tokens may
	 *                           then be refreshed if this request fails due to an outdated auth token.
	 * @return ServerErrorInfo
	 * @throws ApiException <B>If re-authenticating fails, the user is logged out.</B>
	 */
	public ServerErrorInfo postWithAuth(Account acct, @NonNull String apiAction,
																			Map<String, String> postData, boolean refreshOnAuthError, long timeoutMillis)
			throws ApiException {
		// An authenticated POST needs an account because applyAuthParams reads credentials from
		// it.
		if (refreshOnAuthError && acct == null) {
			throw new ApiException(
					"No user credentials given for POST request.",
					ApiException.ErrorCategory.AUTHENTICATION_REQUIRED, apiAction);
		}

		// A fresh map lets applyAuthParams write credentials even when the caller sent no data.
		if (postData == null) {
			postData = Maps.newHashMap();
		}

		// Targets the post URI. Callers' extra parameters travel in the body, not the query.
		final String target = buildUrl(true, apiAction, null);
		boolean allowRefreshRetry = false;

		// Login and token refresh requests are sent with immediate priority.
		boolean requiresHighPriority = "login".equals(apiAction) ||
				"refreshTokens".equals(apiAction);

		// With refreshOnAuthError false, no credentials are added and no retry happens, whatever
		// the response.
		if(refreshOnAuthError) {
			// Login, token refresh and registration are never retried after re-authenticating.
			allowRefreshRetry =
					!"login".equals(apiAction) &&
					!"refreshTokens".equals(apiAction) &&
					!"registerUser".equals(apiAction);
			// Update auth information in our ServerRequest body.
			applyAuthParams(acct, apiAction, postData);
		}

		ComicClient client = app.getClient();
		Map<String, String> headers = Maps.newHashMap();
		headers.put("User-Agent", userAgent);
		final ProtoRequest request = ProtoRequest.create(Request.Method.POST, target, postData).addHeaders(headers);
		Logger.logVerbose("RequestManager", "POST " + target + describeParams(postData));
		// Lets login and token-refresh requests run ahead of queued traffic.
		if(requiresHighPriority) {
			request.setPriority(Request.Priority.IMMEDIATE);
		}
		requestQueue.add(request);

		if(Logger.isEnabled()) {
			request.logCurl("RequestManager-curl");
		}
		ServerErrorInfo response = request.getResult();
		ApiException error = request.getError();

		// Check the response code to see if it's an authentication related errors.
		if (response != null) {
			try {
				// Only error codes inside a returned body trigger a retry; a request error alone
				// is simply thrown below. LWA_AUTH_TOKEN_EXPIRED refreshes tokens, and
				// AUTHENTICATION_FAILED logs in again. Both nested calls use actions that disable
				// retry, so recursion stops after one level.
				if (response.getErrorCode() != null) {
					// If POST response is OK, check for special ERROR Protobuf responses in the body
					ErrorProto.Code code = response.getErrorCode();
					if (allowRefreshRetry &&
							(code == ErrorProto.Code.LWA_AUTH_TOKEN_EXPIRED ||
							code == ErrorProto.Code.AUTHENTICATION_FAILED))
					{
						if (code == ErrorProto.Code.LWA_AUTH_TOKEN_EXPIRED) {
							refreshTokens(client, (AmazonCredentials) client.getCurrentUser());
						} else {
							LoginResult loginResult = login(client.getCurrentUser());
							client.applyLoginResponse(client.getCurrentUser(), loginResult);
						}
						// Update auth information in our ServerRequest body.
						applyAuthParams(client.getCurrentUser(), apiAction, postData);
						final ProtoRequest retry = ProtoRequest.create(Request.Method.POST, target, postData)
								.addHeaders(headers);
						Logger.logVerbose("RequestManager", "REPOST " + target +
								describeParams(postData));
						requestQueue.add(retry);
						response = retry.getResult();
						error = retry.getError();
					}
				}
			} catch (ApiException t) {
				ApiException.ErrorCategory errorType = t.getCategory();
				handleAuthError(errorType);
				throw t;
			}
		}

		// The last attempt decides the outcome, and the retry's response is returned without being
		// checked again.
		if(error != null) {
			throw error;
		} else {
			return response;
		}
	}

	/**
	 * Sends protobuf data to server.
	 *
	 * @param rawProtobufData   Protobuf Object with the data to send
	 *
	 * @return the server response
	 *
	 * @throws ApiException <B>Auth Tokens are refreshed once if the server reports an expired token or
	 *                          failed authentication; if that fails, the user is logged out.</B>
	 */
	public ServerErrorInfo postProto(
			@NonNull final String apiAction, String etag, @NonNull final Message<?, ?> rawProtobufData, long timeoutMillis)
			throws ApiException {

		// A non-empty etag is sent as the tid query parameter. An empty or null etag adds no query
		// map at all.
		Preconditions.checkNotNull(rawProtobufData, "Raw protobuf data for a POST request must not be null.");
		Map<String, String> queryParams = null;
		if (!TextUtils.isEmpty(etag)) {
			queryParams = Maps.newHashMap();
			queryParams.put("tid", etag);
		}

		String target = buildUrl(true, apiAction, queryParams);
		Map<String, String> headers = Maps.newHashMap();
		headers.put("User-Agent", userAgent);
		final ProtoRequest request = ProtoRequest.create(
						Request.Method.POST, target, rawProtobufData)
				.addHeaders(headers);
		Logger.logVerbose("RequestManager", "PROTO " + target);
		requestQueue.add(request);

		ServerErrorInfo response = request.getResult();
		ApiException error = request.getError();
		final ComicClient client = app.getClient();

		// Check the response code to see if it's an authentication related error. (see postWithAuth above)
		if (response != null) {
			// Unlike postWithAuth, there is no action gate: either auth code always triggers one
			// refresh or login and one replay. The replay's response is not checked again.
			try {
				if (response.getErrorCode() != null) {
					ErrorProto.Code code = response.getErrorCode();
					if (code == ErrorProto.Code.LWA_AUTH_TOKEN_EXPIRED ||
							code == ErrorProto.Code.AUTHENTICATION_FAILED) {
						if (code == ErrorProto.Code.LWA_AUTH_TOKEN_EXPIRED) {
							refreshTokens(client, (AmazonCredentials) client.getCurrentUser());
						} else {
							LoginResult loginResult = login(client.getCurrentUser());
                            client.applyLoginResponse(client.getCurrentUser(), loginResult);
						}

						// Update auth information in our ServerRequest body.
						final UserCredentialsProto credentials = client.getCurrentUser().toCredentialsProto();
						// Only these three message types get the fresh credentials written in. Any
						// other message is replayed unchanged with its original contents.
						Message<?, ?> queryData = rawProtobufData;
						if (queryData instanceof CartRequestProto) {
							queryData = ((CartRequestProto) queryData).newBuilder().user(credentials).build();
						} else if (queryData instanceof OrderRequestProto) {
							queryData = ((OrderRequestProto) queryData).newBuilder().user(credentials).build();
						} else if (queryData instanceof RecordPurchasesRequestProto) {
							queryData = ((RecordPurchasesRequestProto) queryData).newBuilder().store_account_credentials(credentials).build();
						}
						final ProtoRequest retry = ProtoRequest.create(Request.Method.POST, target, queryData)
								.addHeaders(headers);
						Logger.logVerbose("RequestManager", "PROTO 2 " + target);
						requestQueue.add(retry);
						response = retry.getResult();
						error = retry.getError();
					}
				}
			} catch (ApiException t) {
				handleAuthError(t.getCategory());
				throw t;
			}
		}

		if(error != null) {
			throw error;
		} else {
			return response;
		}
	}

	/**
	 * Compares on the constant's side, so a null category is ignored and leaves the session
	 * untouched.
	 */
	private void handleAuthError(@Nullable ApiException.ErrorCategory errorType) {
		if (ApiException.ErrorCategory.AUTHENTICATION_FAILED.equals(errorType) ||
				ApiException.ErrorCategory.ACCOUNT_DISABLED.equals(errorType)) {
			ComicClient client = app.getClient();
			client.setState(AccountState.LOGGED_OUT);
			if(ApiException.ErrorCategory.ACCOUNT_DISABLED.equals(errorType)){
				client.clearSession();
			}
			client.clearCurrentUser();
		}
	}

	/**
	 * Synchronized, so concurrent refreshes are serialised. If thread A refreshes token T1 to T2
	 * while thread B waits holding T1, B finds T1 no longer matches the current user's token and
	 * returns that user without a network call.
	 */
	@WorkerThread
	private synchronized AmazonCredentials refreshTokens(@NonNull ComicClient client,
																		 @NonNull AmazonCredentials credentials)
			throws ApiException
	{
		String oldToken = credentials.getAuthToken();
		final AmazonCredentials newCredentials = (AmazonCredentials) client.getCurrentUser();
		if(newCredentials != null && !oldToken.equals(newCredentials.getAuthToken())){
			//already refreshed tokens.
			return newCredentials;
		}

		// postWithAuth sends only the refresh token, at immediate priority, and never retries this
		// action.
		ServerErrorInfo response = postWithAuth(credentials, "refreshTokens", null, true, 60000);
		// An invalid refresh token sets the re-authenticate message flag, sends the
		// notifyRefreshTokenFailed local broadcast synchronously, then throws
		// AUTHENTICATION_FAILED, which callers turn into a logout. Any other error code falls
		// through to parsing.
		if(response.hasError() && response.getErrorCode().equals(ErrorProto.Code.LWA_INVALID_REFRESH_TOKEN)) {
			Logger.logDebug("RequestManager", "LWA Token Refresh Fail: " + " error=[" + response.getErrorCode() + "]");
			app.getCache().setShowReAuthenticateMessage(true);
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(app);
			Intent broadcastRefreshTokenFailed = new Intent("notifyRefreshTokenFailed");
			broadcastManager.sendBroadcastSync(broadcastRefreshTokenFailed);
			throw new ApiException("Server returned error code for login request, login failed.",
					ApiException.ErrorCategory.AUTHENTICATION_FAILED, response.getUrl());
		}
		try {
			// Decoding failures, and null credentials or a null body, surface as RESPONSE_INVALID.
			RefreshTokenResponseProto resultProto = RefreshTokenResponseProto.ADAPTER.decode(response.getBody());
			newCredentials.setAuthToken(resultProto.auth_token);
			newCredentials.setRefreshToken(resultProto.refresh_token);
		}  catch (IOException | NullPointerException | IllegalStateException e) {
			throw response.toException("Failed to parse Refresh Token response protobuf.",
					ApiException.ErrorCategory.RESPONSE_INVALID);
		}
		// Stores the updated tokens on the client so later buildAuthHeaders and applyAuthParams
		// calls use them.
		client.updateCurrentUser(newCredentials);
		return newCredentials;
	}

	@WorkerThread
	public LoginResult login(@NonNull Account2 account) throws ApiException {
		// Sends username and password at immediate priority, with no retry.
		final ServerErrorInfo response = postWithAuth(account, "login", null, true, 60000);

		String userText = "user=[" + StringUtil.maskEmail(account.getUsername()) + "]";
		if (response.hasError()) {
			ErrorProto.Code code = response.getErrorCode();
			// Maps each server code to an exception category. MARVEL_AUTHENTICATION_FAILED is
			// treated like AUTHENTICATION_FAILED, and any unlisted code becomes UNKNOWN.
			switch(code) {
				case AUTHENTICATION_FAILED:
				case MARVEL_AUTHENTICATION_FAILED:
					Logger.logDebug("RequestManager", "Auth fail for " + userText +
							" error=[" + code + "]");
					throw new ApiException("Server returned error code for login request, login failed.",
							ApiException.ErrorCategory.AUTHENTICATION_FAILED, response.getUrl(), response.serverMessage);
				case AUTHENTICATION_FAILED_WITH_MESSAGE:
					Logger.logDebug("RequestManager", "Auth fail w/ message for " + userText +
							" error=[" + code + "]");
					throw new ApiException("Server returned error AUTHENTICATION_FAILED_WITH_MESSAGE for login request, login failed.",
							ApiException.ErrorCategory.AUTHENTICATION_FAILED_WITH_MESSAGE, response.getUrl(), response.serverMessage);
				case ACCOUNT_DISABLED:
					Logger.logDebug("RequestManager", "Auth fail for DISABLED " + userText +
							" error=[" + code + "]");
					throw new ApiException("Server returned error code for login request, login failed.",
							ApiException.ErrorCategory.ACCOUNT_DISABLED, response.getUrl());
				default:
					Logger.logDebug("RequestManager", "Auth fail for " + userText +
							" error=[" + code + "]");
					throw new ApiException("Server returned error code for login request, login failed.",
							ApiException.ErrorCategory.UNKNOWN, response.getUrl());
			}
		}

		// Parse the protobuf response
		LoginResult result = parseLoginResult(response);
		Logger.logVerbose("RequestManager", "Login succeeded: " + userText);
		return result;
	}

	/**
	 * Gets the result of the login request as a protobuf
	 *
	 * @return  The result of the login request
	 *
	 * @throws ApiException
	 */
	@NonNull
	private LoginResult parseLoginResult(@NonNull final ServerErrorInfo response) throws ApiException{
		// Cache writes for store, payment URL and gift balance happen only when purchasing is
		// enabled. Currency is written only when non-empty, so an empty value leaves the previous
		// one. A missing account_info ends in a NullPointerException, reported as
		// RESPONSE_INVALID.
		try {
			LoginResultProto resultProto = LoginResultProto.ADAPTER.decode(response.getBody());

			UserSettings cache = app.getCache();

			// set or clear store credit
			if (app.getResources().getBoolean(R.bool.app_config_cmx_purchasing_enabled)) {
				cache.setStoreParam(resultProto.store_param, true);
				cache.setValidatePaymentUrl(resultProto.validate_payment_url);
				cache.setEgiftRemainingAmount(resultProto.egift_card_balance);
			}

			// set user's currency
			if (!TextUtils.isEmpty(resultProto.user_currency)) {
				cache.setUserCurrency(resultProto.user_currency);
			}

			// build the login result
			AccountInfoProto account_info = resultProto.account_info;
			Map<String, okio.ByteString> extensions = parseExtensions(response, account_info);

			// A missing userMessage falls back to the proto default through Wire.get.
			return new LoginResult(account_info.email, account_info.user_id, extensions,
					Wire.get(account_info.userMessage, AccountInfoProto.DEFAULT_USERMESSAGE),
					account_info.messageText, account_info.messageAction, resultProto.merge_alert);
		} catch (IOException | NullPointerException | IllegalStateException e) {
			throw new ApiException("Failed to parse protobuf response for the login request, login failed.",
					ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl(), e);
		}
	}

	/**
	 * Keys extensions by name. An empty extension list gives an empty map, and a repeated name
	 * rejects the whole login response as RESPONSE_INVALID.
	 */
	private Map<String, okio.ByteString> parseExtensions(
			final ServerErrorInfo response, final AccountInfoProto accountInfo)
			throws ApiException
	{
		// Insert the extensions to the Map, Error if duplicating extension name,
		// cuz this shouldn't be happened.
		Map<String, okio.ByteString> extensions = Maps.newHashMap();

		for (AccountInfoProto.Extension extension : accountInfo.extension) {
			String name = extension.name;
			if (extensions.containsKey(name)) {
				throw new ApiException(
						"Login response contains a duplicate AccountInfo extension name for extension " + name,
						ApiException.ErrorCategory.RESPONSE_INVALID, response.getUrl());
			}

			extensions.put(extension.name, extension.data);
		}

		return extensions;
	}
}
