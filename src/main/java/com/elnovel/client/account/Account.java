package com.elnovel.client.account;

import java.util.Objects;

/**
 * An account the app acts for: the merchant account it stands for (its type and identifier) and
 * the password that signs it in, if it has one.
 */
public class Account {
	private final MerchantAccount merchantAccount;
	private final String password;

	public Account(MerchantAccount merchantAccount, String password) {
		this.merchantAccount = merchantAccount;
		this.password = password;
	}

	public MerchantAccount getMerchantAccount() {
		return merchantAccount;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The name the account signs in with, its merchant identifier; the app also keeps the
	 * account's data under it.
	 */
	public String getUsername() {
		return merchantAccount.getIdentifier();
	}

	/** Accounts of one class are equal when their merchant account and password are. */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Account other = (Account) o;
		return merchantAccount.equals(other.merchantAccount)
				&& Objects.equals(getPassword(), other.getPassword());
	}

	@Override
	public int hashCode() {
		return merchantAccount.hashCode();
	}
}
