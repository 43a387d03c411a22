package com.elnovel.retry;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * Builds the app's Volley request queues, and names request methods.
 */
public final class VolleyUtils {

	private VolleyUtils() {
	}

	/**
	 * A queue with the given number of network threads, whose requests go out with the user agent
	 * unless they name their own. Replies are delivered on the network threads, so a caller that
	 * waits for one needs no looper.
	 *
	 * @param start whether to start the queue's threads now
	 */
	public static RequestQueue createRequestQueue(Context context, boolean start, int threads, String userAgent) {
		RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
				new UrlConnectionNetwork(userAgent), threads, new ExecutorDelivery(Runnable::run));
		if (start) {
			queue.start();
		}
		return queue;
	}

	/** The HTTP name of a {@link Request.Method}. */
	public static String methodName(int method) {
		switch (method) {
			case Request.Method.POST: return "POST";
			case Request.Method.PUT: return "PUT";
			case Request.Method.DELETE: return "DELETE";
			case Request.Method.HEAD: return "HEAD";
			case Request.Method.OPTIONS: return "OPTIONS";
			case Request.Method.TRACE: return "TRACE";
			case Request.Method.PATCH: return "PATCH";
			default: return "GET";
		}
	}

	/**
	 * Sends requests over HttpURLConnection: Volley's own network needs the Apache HTTP classes,
	 * which Android no longer ships. A timeout is retried as the request's retry policy allows;
	 * a status outside 2xx is a ServerError that keeps the reply.
	 */
	private static class UrlConnectionNetwork implements Network {
		private final String userAgent;

		UrlConnectionNetwork(String userAgent) {
			this.userAgent = userAgent;
		}

		@Override
		public NetworkResponse performRequest(Request<?> request) throws VolleyError {
			while (true) {
				try {
					return send(request);
				} catch (SocketTimeoutException e) {
					request.getRetryPolicy().retry(new TimeoutError());
				} catch (IOException e) {
					throw new NoConnectionError(e);
				}
			}
		}

		private NetworkResponse send(Request<?> request) throws IOException, AuthFailureError, ServerError {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			try {
				connection.setConnectTimeout(request.getTimeoutMs());
				connection.setReadTimeout(request.getTimeoutMs());
				connection.setRequestMethod(methodName(request.getMethod()));
				connection.setRequestProperty("User-Agent", userAgent);
				for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				byte[] body = request.getBody();
				if (body != null) {
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", request.getBodyContentType());
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body);
					}
				}
				int status = connection.getResponseCode();
				InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
				byte[] data = in != null ? ByteStreams.toByteArray(in) : new byte[0];
				NetworkResponse response = new NetworkResponse(status, data, Collections.<String, String>emptyMap(), false);
				if (status < 200 || status > 299) {
					throw new ServerError(response);
				}
				return response;
			} finally {
				connection.disconnect();
			}
		}
	}
}
