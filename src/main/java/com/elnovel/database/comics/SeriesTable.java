package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of series information.
 */
public class SeriesTable extends DatabaseTable {
	private static SeriesTable instance;
	
	private SeriesTable() {
		super("series");
	}
	
	@Override
	protected String getCreateStatement() {
		// series_id acts as the rowid. title and sort_title use NOCASE, so equality tests and
		// ordering on them ignore ASCII letter case.
		return "CREATE TABLE series (series_id INTEGER PRIMARY KEY UNIQUE,"
				+ "title TEXT COLLATE NOCASE,sort_title TEXT COLLATE NOCASE);";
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
	public static SeriesTable getCopyTableName() {
		if (instance == null) {
			instance = new SeriesTable();
		}
		return instance;
	}
}
