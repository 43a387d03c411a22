package com.elnovel.client;

/**
 * Where the user's sign-in stands.
 */
public enum AccountState {
	LOGGED_OUT,
	LOGGING_IN,
	LOGGED_IN
}
