package com.elnovel.client;

import android.support.annotation.NonNull;

import com.elnovel.protobuf.network.ResultSetProto;
import com.squareup.wire.Wire;

/**
 * Represents a set of items returned by the server.
 */
public class ResultSet {
	/** The url that generated this ResultSet. */
	private final String url;

	/** Contains the returned items */
	private final ResultSetProto resultSet;

	/**
	 * Any parse failure is reported as RESPONSE_INVALID and carries this response's url.
	 */
	public ResultSet(@NonNull final ServerErrorInfo response) throws ApiException {
		this.url = response.getUrl();

		// Parse the ResultSetProto from the response.
		try {
			// If the response has no data, initialize a response of 0 items.
			if (response.getBody().size() == 0) {
				this.resultSet = new ResultSetProto.Builder().start(0).total(0).build();
			} else {
				this.resultSet = ResultSetProto.ADAPTER.decode(response.getBody());
			}
		} catch (Exception e) {
			throw new ApiException(
					"Error parsing ResultSet", ApiException.ErrorCategory.RESPONSE_INVALID, this.url, e);
		}
	}

	/**
	 * An empty result of 0 items with a null url.
	 */
	public ResultSet() {
		this.url = null;
		this.resultSet = new ResultSetProto.Builder().start(0).total(0).build();
	}

	public int size() {
		return resultSet.item.size();
	}

	/**
	 * An index outside 0 to size()-1 throws IndexOutOfBoundsException.
	 */
	public okio.ByteString get(final int index) {
		return resultSet.item.get(index);
	}

	/**
	 * An unset total falls back to the proto default.
	 */
	public int getTotalCount() {
		return Wire.get(resultSet.total, ResultSetProto.DEFAULT_TOTAL);
	}

	public int getIndex() {
		return Wire.get(resultSet.start, ResultSetProto.DEFAULT_TOTAL);
	}

	public String getTitle() {
		return resultSet.title;
	}

	public String getUrl() {
		return url;
	}
}
