package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of genres.
 */
public class GenreTable extends DatabaseTable {
	private static GenreTable instance;
	
	private GenreTable() {
		super("genres");
	}
	
	@Override
	protected String getCreateStatement() {
		// genre_id is the INTEGER PRIMARY KEY and so acts as the SQLite rowid. Lookups by it need
		// no separate index.
		return "CREATE TABLE genres (genre_id INTEGER PRIMARY KEY UNIQUE,name TEXT);";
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
	 * @return the singleton instance of this table.
	 */
	public static GenreTable getCopyTableName() {
		if (instance == null) {
			instance = new GenreTable();
		}
		return instance;
	}
}
