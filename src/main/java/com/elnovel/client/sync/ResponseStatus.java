package com.elnovel.client.sync;

/**
 * A value the server returned under a name, such as an extension of the sign-in reply.
 */
public class ResponseStatus {
	private final String value;

	public ResponseStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
