package com.elnovel.client;

/**
 * Hears from {@link ComicClient} about the signed-in account.
 */
public interface ClientListener {

	/** The user signed in, is signing in, or signed out. */
	void onAuthStateChanged(AccountState state);

	/** A message for the user, such as why a sign-in failed. */
	default void onMessage(String message) {
	}

	/** The push service gave this device a new registration id. */
	default void onRegistrationIdChanged(String registrationId) {
	}
}
