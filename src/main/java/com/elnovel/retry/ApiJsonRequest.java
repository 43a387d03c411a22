/*
 * Sends an optional JSON body as UTF-8 and reads the reply's bytes as one JSON object; a reply
 * that doesn't parse becomes a ParseError, which the blocking base class reports as
 * RESPONSE_INVALID.
 */
package com.elnovel.retry;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.elnovel.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call to the server's JSON REST API, with an optional JSON body; the reply is read as a JSON
 * object.
 */
public class ApiJsonRequest extends BlockingRequest<JSONObject, ApiJsonRequest> {
	private final String body;

	private ApiJsonRequest(int method, String url, String body) {
		super(method, url);
		this.body = body;
	}

	public static ApiJsonRequest create(int method, String url, String body) {
		return new ApiJsonRequest(method, url, body);
	}

	@Override
	public byte[] getBody() {
		// With a null body, getBody returns null, so no body or Content-Type is sent.
		return body != null ? body.getBytes(StringUtil.UTF8) : null;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// No cache entry is passed, so the reply isn't cached.
			return Response.success(new JSONObject(StringUtil.decodeUtf8(response.data)), null);
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
