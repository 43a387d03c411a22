package com.elnovel.retry;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.elnovel.client.ApiException;
import com.elnovel.client.ApiException.ErrorCategory;
import com.elnovel.util.Logger;
import com.elnovel.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * A Volley request whose caller waits for the reply on its own thread: {@link #getResult()}
 * blocks until the queue delivers the reply, and {@link #getError()} then tells why the request
 * failed, if it did. It retries by {@link RetryPolicy}.
 *
 * @param <R> the request's own class, which {@link #addHeaders} returns
 */
abstract class BlockingRequest<T, R extends BlockingRequest<T, R>> extends Request<T> {
	private final RequestFuture<T> future;
	private final Map<String, String> headers = new HashMap<>();
	private Priority priority = Priority.NORMAL;
	private ApiException error;

	BlockingRequest(int method, String url) {
		this(method, url, RequestFuture.<T>newFuture());
	}

	private BlockingRequest(int method, String url, RequestFuture<T> future) {
		super(method, url, future);
		this.future = future;
		future.setRequest(this);
		setRetryPolicy(new RetryPolicy());
	}

	@SuppressWarnings("unchecked")
	public R addHeaders(Map<String, String> headers) {
		this.headers.putAll(headers);
		return (R) this;
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	@Override
	public Priority getPriority() {
		return priority;
	}

	@Override
	protected void deliverResponse(T response) {
		future.onResponse(response);
	}

	/** Waits for the reply; null when the request failed. */
	public T getResult() {
		try {
			return future.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			error = new ApiException("Interrupted while waiting", ErrorCategory.UNKNOWN, getUrl(), e);
		} catch (ExecutionException e) {
			error = toApiException((VolleyError) e.getCause());
		}
		return null;
	}

	/** Why the request failed, once {@link #getResult()} has returned; null if it did not. */
	public ApiException getError() {
		return error;
	}

	/** Logs the request as a curl command, without its body. */
	public void logCurl(String tag) {
		StringBuilder curl = new StringBuilder("curl -X ").append(VolleyUtils.methodName(getMethod()));
		for (Map.Entry<String, String> header : headers.entrySet()) {
			curl.append(" -H '").append(header.getKey()).append(": ").append(header.getValue()).append('\'');
		}
		Logger.logVerbose(tag, curl.append(" '").append(getUrl()).append('\'').toString());
	}

	/**
	 * A reply that can't be read is RESPONSE_INVALID and no reply at all a NETWORK_ERROR; an HTTP
	 * error status gets its category, and its body is kept as the exception's message.
	 */
	private ApiException toApiException(VolleyError e) {
		NetworkResponse response = e.networkResponse;
		ErrorCategory category;
		if (e instanceof ParseError) {
			category = ErrorCategory.RESPONSE_INVALID;
		} else if (response == null) {
			category = ErrorCategory.NETWORK_ERROR;
		} else {
			switch (response.statusCode) {
				case 400: category = ErrorCategory.BAD_REQUEST; break;
				case 401: category = ErrorCategory.AUTHENTICATION_FAILED; break;
				case 403: category = ErrorCategory.PERMISSION_DENIED; break;
				case 404: category = ErrorCategory.NOT_FOUND; break;
				case 409: category = ErrorCategory.CONFLICT; break;
				case 504: category = ErrorCategory.GATEWAY_TIMEOUT_ERROR; break;
				default: category = ErrorCategory.UNKNOWN;
			}
		}
		String body = response != null && response.data != null ? StringUtil.decodeUtf8(response.data) : null;
		String status = response != null ? " HTTP " + response.statusCode : "";
		ApiException exception = new ApiException(
				VolleyUtils.methodName(getMethod()) + " failed:" + status + " " + e, category, getUrl(), body);
		exception.initCause(e);
		return exception;
	}
}
