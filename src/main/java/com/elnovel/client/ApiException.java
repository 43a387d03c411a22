package com.elnovel.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A failed server call: what went wrong, the {@link ErrorCategory} the app acts on, the request
 * it came from and the server's own message or reply body, if it sent one.
 */
public class ApiException extends RuntimeException {

	/** The kinds of failure the app tells apart. */
	public enum ErrorCategory {
		UNKNOWN,
		NETWORK_ERROR,
		GATEWAY_TIMEOUT_ERROR,
		RESPONSE_INVALID,
		BAD_REQUEST,
		NOT_FOUND,
		CONFLICT,
		PERMISSION_DENIED,
		AUTHENTICATION_REQUIRED,
		AUTHENTICATION_FAILED,
		AUTHENTICATION_FAILED_WITH_MESSAGE,
		ACCOUNT_DISABLED,
		USER_NAME_UNAVAILABLE,
		EMAIL_ADDRESS_IN_USE,
		INVALID_USERNAME,
		INVALID_PASSWORD,
		INVALID_EMAIL
	}

	/** The message or reply body the server sent, to show the user; null when it sent none. */
	public final String message;
	private final ErrorCategory category;

	public ApiException(String detail, ErrorCategory category, String request) {
		this(detail, category, request, (String) null);
	}

	public ApiException(String detail, ErrorCategory category, String request, Throwable cause) {
		this(detail, category, request, (String) null);
		initCause(cause);
	}

	/**
	 * @param request the url or reply the failure came from; it is added to the detail text
	 * @param serverMessage the server's message or reply body, kept as {@link #message}
	 */
	public ApiException(String detail, ErrorCategory category, String request, String serverMessage) {
		super(request == null ? detail : detail + " [" + request + "]");
		this.category = category;
		this.message = serverMessage;
	}

	public ErrorCategory getCategory() {
		return category;
	}

	/**
	 * The server's reply as JSON, such as the body of a refused REST call.
	 *
	 * @throws JSONException when there is no reply or the reply is no JSON object
	 */
	public JSONObject getErrorJson() throws JSONException {
		if (message == null) {
			throw new JSONException("No reply body");
		}
		return new JSONObject(message);
	}
}
