package com.elnovel.client;

import android.text.TextUtils;

import com.elnovel.protobuf.network.ErrorProto;

/**
 * Holds either a response status from the first constructor or a server error code with details
 * from the second. The unused side is always null.
 */
public class ServerErrorInfo
{
	private final String message;
	private final ApiClient.ResponseStatus status;
	private final ErrorProto.Code code;
	final String details;
	private final String serverMessage;
	private final int statusCode;

	public ServerErrorInfo(String paramString, ApiClient.ResponseStatus paramResponseStatus, Integer paramInteger)
	{
		this.message = paramString;
		this.status = paramResponseStatus;
		this.code = null;
		this.details = null;
		this.serverMessage = null;
		// A null status code is stored as 0.
		if(paramInteger != null) {
			this.statusCode = paramInteger.intValue();
		}
		else {
			this.statusCode = 0;
		}
	}

	public ServerErrorInfo(String paramString1, ErrorProto.Code paramCode, String paramString2, String paramString3, int paramInt)
	{
		this.message = paramString1;
		this.status = null;
		this.code = paramCode;
		this.details = paramString2;
		this.serverMessage = paramString3;
		this.statusCode = paramInt;
	}

	public ApiClient.ResponseStatus getStatus()
	{
		return this.status;
	}

	public ErrorProto.Code getCode()
	{
		return this.code;
	}


	/**
	 * The server code and server message are added to the text only when a code is present.
	 */
	public ApiException toException(String paramString, ApiException.ErrorCategory paramErrorCategory)
	{
		ApiException localApiException;
		if(getCode() != null) {
			localApiException = new ApiException(paramString + ": serverCode=" + getCode() + ", serverMessage=" + this.serverMessage, paramErrorCategory, getMessage(), this.details);
		}
		else
		{
			localApiException = new ApiException(paramString, paramErrorCategory, getMessage(), this.details);
		}
		return localApiException;
	}

	public String getMessage()
	{
		return this.message;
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
