package com.elnovel.retry;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.elnovel.client.ServerErrorInfo;
import com.elnovel.protobuf.network.ErrorProto;
import com.elnovel.protobuf.network.ResponseProto;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

/**
 * A call to the server's protobuf API: a GET, a form POST or a POST of a Wire message. The reply
 * is a {@link ResponseProto} envelope, read into a {@link ServerErrorInfo}: its payload, and the
 * error code and message the server reports, if any.
 */
public class ProtoRequest extends BlockingRequest<ServerErrorInfo, ProtoRequest> {
	private final Map<String, String> params;
	private final byte[] body;

	private ProtoRequest(int method, String url, Map<String, String> params, byte[] body) {
		super(method, url);
		this.params = params;
		this.body = body;
	}

	public static ProtoRequest get(String url) {
		return new ProtoRequest(Method.GET, url, null, null);
	}

	/** Sends the parameters as a form. */
	public static ProtoRequest create(int method, String url, Map<String, String> params) {
		return new ProtoRequest(method, url, params, null);
	}

	/** Sends the encoded message. */
	public static ProtoRequest create(int method, String url, Message<?, ?> message) {
		return new ProtoRequest(method, url, null, message.encode());
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return body != null ? body : super.getBody();
	}

	@Override
	public String getBodyContentType() {
		return body != null ? "application/x-protobuf" : super.getBodyContentType();
	}

	/** An error's details are its message, or its code when it has none. */
	@Override
	protected Response<ServerErrorInfo> parseNetworkResponse(NetworkResponse response) {
		try {
			ResponseProto reply = ResponseProto.ADAPTER.decode(response.data);
			ErrorProto error = reply.error;
			String details = null;
			if (error != null) {
				details = error.message != null && !error.message.isEmpty() ? error.message : String.valueOf(error.code);
			}
			return Response.success(new ServerErrorInfo(getUrl(), error != null ? error.code : null, details,
					error != null ? error.message : null, Wire.get(reply.status, ResponseProto.DEFAULT_STATUS),
					Wire.get(reply.message, ByteString.EMPTY)), null);
		} catch (IOException | IllegalStateException e) {
			return Response.error(new ParseError(e));
		}
	}
}
