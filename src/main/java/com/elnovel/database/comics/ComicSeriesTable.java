/*
 * Declares the comic_series table, which places a comic at a position within a series, and returns
 * one lazily built shared instance.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of series for a comic.
 */
public class ComicSeriesTable extends DatabaseTable {
	private static ComicSeriesTable instance;
	
	private ComicSeriesTable() {
		super("comic_series");
	}
	
	@Override
	protected String getCreateStatement() {
		return "CREATE TABLE comic_series (comic_id INTEGER,series_id INTEGER,comic_position INTEGER);";
	}

	@Override
	protected String[] getIndexStatements() {
		// There are three single-column indexes and no unique one, so a comic may be listed in the
		// same series more than once.
		return new String[] { 
				createIndexStatement("comic_id"),
				createIndexStatement("series_id"), 
				createIndexStatement("comic_position") };
	}
	
	@Override
	protected String[] getTriggerStatements() {
		return null;
	}
	
	/**
	 * @return the singleton instance of this table.
	 */
	public static ComicSeriesTable getCopyTableName() {
		if (instance == null) {
			instance = new ComicSeriesTable();
		}
		return instance;
	}
}
