package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of scaled cover art urls for a comic.
 */
public class ComicScaledCoverTable extends DatabaseTable {
	private static ComicScaledCoverTable instance;
	
	private ComicScaledCoverTable() {
		super("comic_scaled_covers");
	}
	
	@Override
	protected String getCreateStatement() {
		// A comic may have several rows, for example differing in fit_width, fit_height or
		// scale_method. No uniqueness is enforced, and only comic_id is indexed.
		return "CREATE TABLE comic_scaled_covers (comic_id INTEGER,image_url TEXT,fit_width INTEGER,fit_height INTEGER,scale_method INTEGER);";
	}

	@Override
	protected String[] getIndexStatements() {
		return new String[] { createIndexStatement("comic_id") };
	}
	
	@Override
	protected String[] getTriggerStatements() {
		return null;
	}
	
	/**
	 * @return the singleton instance of this table.
	 */
	public static ComicScaledCoverTable getCopyTableName() {
		if (instance == null) {
			instance = new ComicScaledCoverTable();
		}
		return instance;
	}
}
