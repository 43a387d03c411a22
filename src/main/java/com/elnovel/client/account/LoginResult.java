package com.elnovel.client.account;

import com.elnovel.client.sync.ResponseStatus;
import com.elnovel.protobuf.network.MergeAlertProto;

import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

/**
 * What a sign-in returns: the user, the named values the server adds (such as the auth token),
 * the message to show the user and the merge alert.
 */
public class LoginResult {
	/** The user's email, kept as the name of the last user. */
	public final String sessionId;
	public final String userId;
	/** The account's extensions by name, their data read as UTF-8 text. */
	public final Map<String, ResponseStatus> responses = new HashMap<>();
	/** Whether there is a message to show the user. */
	public final boolean sessionActive;
	/** The link that goes with the message, or null. */
	public final String sessionInfoToken;
	/** The message's text. */
	public final String sessionInfoId;
	public final MergeAlertProto mergeAlert;

	public LoginResult(String email, String userId, Map<String, ByteString> extensions,
			boolean userMessage, String messageText, String messageAction, MergeAlertProto mergeAlert) {
		this.sessionId = email;
		this.userId = userId;
		for (Map.Entry<String, ByteString> extension : extensions.entrySet()) {
			responses.put(extension.getKey(), new ResponseStatus(extension.getValue().utf8()));
		}
		this.sessionActive = userMessage;
		this.sessionInfoToken = messageAction;
		this.sessionInfoId = messageText;
		this.mergeAlert = mergeAlert;
	}
}
