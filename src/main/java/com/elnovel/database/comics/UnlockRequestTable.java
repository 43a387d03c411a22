/*
 * Declares the unlock_requests table, where each row records a purchase transaction for an account
 * with its prices, receipt data, attempt count and completion flag. getCopyTableName returns one
 * shared instance.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of transactions to be sent to unlock purchases.
 */
public class UnlockRequestTable extends DatabaseTable {
	private static UnlockRequestTable instance;
	
	private UnlockRequestTable() {
		super("unlock_requests");
	}
	
	@Override
	protected String getCreateStatement() {
		// A row is identified by merchant type, account, transaction state and transaction data
		// together, so the same transaction may be stored once per state. sandbox and complete are
		// 0 or 1, and attempts starts at 0.
		return "CREATE TABLE unlock_requests (merchant_type INTEGER NOT NULL, account_id TEXT NOT NULL, transaction_state INTEGER NOT NULL, "
				+ "comic_id TEXT, sku TEXT, list_price_in_cents INTEGER, sale_price_in_cents INTEGER, localized_sale_price TEXT, "
				+ "transaction_data TEXT, signature TEXT, receipt TEXT, "
				+ "sandbox BOOLEAN DEFAULT 0 NOT NULL CHECK (sandbox == 0 OR sandbox == 1), attempts INTEGER DEFAULT 0 NOT NULL, "
				+ "complete BOOLEAN DEFAULT 0 NOT NULL CHECK (complete == 0 OR complete == 1), "
				+ "PRIMARY KEY (merchant_type, account_id, transaction_state, transaction_data));";
	}

	@Override
	protected String[] getIndexStatements() {
		return null;
	}
	
	@Override
	protected String[] getTriggerStatements() {
		return null;
	}

	/**
	 * Singleton instance of this table.
	 */
	public static UnlockRequestTable getCopyTableName() {
		if (instance == null) {
			instance = new UnlockRequestTable();
		}
		return instance;
	}
}
