package com.elnovel.client.account;

import com.elnovel.protobuf.network.UserCredentialsProto;

/**
 * A user's account with the store: it signs in with a user name and password, and then carries
 * the auth token the server gave it.
 */
public class Account2 extends Account {
	private String authToken;

	public Account2(String username, String password) {
		this(username, password, null);
	}

	public Account2(String username, String password, String authToken) {
		this(new MerchantAccount(MerchantAccount.MerchantType.COMIXOLOGY, username), password, authToken);
	}

	public Account2(MerchantAccount merchantAccount, String password, String authToken) {
		super(merchantAccount, password);
		this.authToken = authToken;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	/** A token of the form "context|token" carries the client context it was issued for. */
	public boolean hasClientContext() {
		return authToken != null && authToken.indexOf('|') >= 0;
	}

	public boolean isAmazonAccount() {
		return getMerchantAccount().getType() == MerchantAccount.MerchantType.AMAZON;
	}

	/** The account, its password and its auth token, as a request to the server carries them. */
	public UserCredentialsProto toCredentialsProto() {
		return new UserCredentialsProto.Builder()
				.account(getMerchantAccount().getProto())
				.password(getPassword())
				.auth_token(authToken)
				.build();
	}
}
