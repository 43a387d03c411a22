/*
 * Fetches a URL's reply bytes unchanged: parsing never fails, and no cache entry is given, so the
 * reply is not stored in Volley's cache.
 */
package com.elnovel.retry;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * A GET of raw bytes, such as an image.
 */
public class ByteArrayRequest extends BlockingRequest<byte[], ByteArrayRequest> {

	private ByteArrayRequest(String url) {
		super(Method.GET, url);
	}

	public static ByteArrayRequest get(String url) {
		return new ByteArrayRequest(url);
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		return Response.success(response.data, null);
	}
}
