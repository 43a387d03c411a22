package com.elnovel.client;

import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.squareup.wire.Message;

import org.json.JSONObject;

import java.util.Map;

/**
 * The transport {@link ApiClient} sends its calls through; {@link ApiClient2} implements it.
 */
public interface ApiRequester {

	/** GETs a server action, without credentials. */
	ServerErrorInfo fetch(String apiAction, Map<String, String> params, long timeToWaitInMillis)
			throws ApiException;

	/** POSTs a form to a server action, without credentials. */
	ServerErrorInfo sendPost(String apiAction, Map<String, String> postData, long timeToWaitInMillis)
			throws ApiException;

	/**
	 * POSTs a form to a server action; when refreshOnAuthError is set, the account's credentials
	 * go with it and an expired sign-in is renewed once.
	 */
	ServerErrorInfo postWithAuth(Account acct, String apiAction, Map<String, String> postData,
			boolean refreshOnAuthError, long timeoutMillis) throws ApiException;

	/** POSTs a Wire message to a server action; etag goes with it as the "tid". */
	ServerErrorInfo postProto(String apiAction, String etag, Message<?, ?> rawProtobufData,
			long timeoutMillis) throws ApiException;

	/** Calls the JSON REST API, as the account when one is given. */
	JSONObject requestJson(int method, String path, Map<String, String> params, String body,
			Account2 account) throws ApiException;
}
