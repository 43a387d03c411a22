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

	public ServerErrorInfo(String paramString, ResponseStatus paramResponseStatus, Integer paramInteger)
	{
		this.url = paramString;
		this.status = paramResponseStatus;
		this.code = null;
		this.details = null;
		this.serverMessage = null;
		this.body = ByteString.EMPTY;
		// A null status code is stored as 0.
		if(paramInteger != null) {
			this.statusCode = paramInteger.intValue();
		}
		else {
			this.statusCode = 0;
		}
	}

	/**
	 * @param paramString2 the error's details, non-empty exactly when the reply carries an error
	 * @param paramString3 the message the server gives with its error
	 */
	public ServerErrorInfo(String paramString1, ErrorProto.Code paramCode, String paramString2, String paramString3, int paramInt, ByteString body)
	{
		this.url = paramString1;
		this.status = null;
		this.code = paramCode;
		this.details = paramString2;
		this.serverMessage = paramString3;
		this.statusCode = paramInt;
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
	public ApiException toException(String paramString, ApiException.ErrorCategory paramErrorCategory)
	{
		ApiException localApiException;
		if(getErrorCode() != null) {
			localApiException = new ApiException(paramString + ": serverCode=" + getErrorCode() + ", serverMessage=" + this.serverMessage, paramErrorCategory, getUrl(), this.details);
		}
		else
		{
			localApiException = new ApiException(paramString, paramErrorCategory, getUrl(), this.details);
		}
		return localApiException;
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
