package com.elnovel.client;

import android.text.TextUtils;

import com.elnovel.client.sync.ResponseStatus;
import com.elnovel.protobuf.network.ErrorProto;

import okio.ByteString;

/**
 * A server reply: the url it answers, its payload, and either a response status from the first
 * constructor or a server error code with details from the second. The unused side is always null.
 */
public class ServerErrorInfo
{
	private final String url;
	private final ResponseStatus status;
	private final ErrorProto.Code code;
	final String details;
	final String serverMessage;
	private final int statusCode;
	private final ByteString body;

	public ServerErrorInfo(String url, ResponseStatus status, Integer statusCode)
	{
		this.url = url;
		this.status = status;
		this.code = null;
		this.details = null;
		this.serverMessage = null;
		this.body = ByteString.EMPTY;
		// A null status code is stored as 0.
		if(statusCode != null) {
			this.statusCode = statusCode.intValue();
		}
		else {
			this.statusCode = 0;
		}
	}

	/**
	 * @param details the error's details, non-empty exactly when the reply carries an error
	 * @param serverMessage the message the server gives with its error
	 */
	public ServerErrorInfo(String url, ErrorProto.Code code, String details, String serverMessage, int statusCode, ByteString body)
	{
		this.url = url;
		this.status = null;
		this.code = code;
		this.details = details;
		this.serverMessage = serverMessage;
		this.statusCode = statusCode;
		this.body = body;
	}

	public ResponseStatus getStatus()
	{
		return this.status;
	}

	public ErrorProto.Code getErrorCode()
	{
		return this.code;
	}


	/**
	 * The server code and server message are added to the text only when a code is present.
	 */
	public ApiException toException(String message, ApiException.ErrorCategory category)
	{
		ApiException exception;
		if(getErrorCode() != null) {
			exception = new ApiException(message + ": serverCode=" + getErrorCode() + ", serverMessage=" + this.serverMessage, category, getUrl(), this.details);
		}
		else
		{
			exception = new ApiException(message, category, getUrl(), this.details);
		}
		return exception;
	}

	public String getUrl()
	{
		return this.url;
	}

	/** The reply's payload; empty when it has none. */
	public ByteString getBody()
	{
		return this.body;
	}

	public String getErrorDetails()
	{
		return this.details;
	}

	public String getErrorMessage()
	{
		return this.serverMessage;
	}

	/**
	 * Only a non-empty details string counts as an error, so an instance from the first
	 * constructor never reports one.
	 */
	public boolean hasError()
	{
		return !TextUtils.isEmpty(this.details);
	}
}
