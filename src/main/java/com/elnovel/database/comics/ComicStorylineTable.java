/*
 * Declares the comic_storylines table, which places comics at positions within storylines, and
 * returns one lazily built shared instance.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of storylines for a comic.
 */
public class ComicStorylineTable extends DatabaseTable {
	private static ComicStorylineTable instance;
	
	private ComicStorylineTable() {
		super("comic_storylines");
	}
	
	@Override
	protected String getCreateStatement() {
		// The composite primary key makes each comic and storyline pair unique. Comic 4 can appear
		// only once in storyline 9, though it may appear in several storylines.
		return "CREATE TABLE comic_storylines (comic_id INTEGER, storyline_id INTEGER, comic_position INTEGER, "
				+ "PRIMARY KEY (comic_id, storyline_id));";
	}

	@Override
	protected String[] getIndexStatements() {
		return new String[] {
				createIndexStatement("comic_id"),
				createIndexStatement("storyline_id"),
				createIndexStatement("comic_position") };
	}
	
	@Override
	protected String[] getTriggerStatements() {
		return null;
	}
	
	/**
	 * @return the singleton instance of this table.
	 */
	public static ComicStorylineTable getCopyTableName() {
		if (instance == null) {
			instance = new ComicStorylineTable();
		}
		return instance;
	}
}
