/*
 * Declares the storylines table, which holds the title, volume data, comic count and synopsis for
 * each storyline ID, and returns one lazily created shared instance.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table that keeps track of storylines.
 */
public class StorylineTable extends DatabaseTable {
	private static StorylineTable instance;
	
	private StorylineTable() {
		super("storylines");
	}
	
	@Override
	protected String getCreateStatement() {
		// storyline_id is the primary key, so each storyline has one row. title and sort_title
		// compare case-insensitively, so "Saga" and "saga" sort together.
		return "CREATE TABLE storylines (storyline_id INTEGER PRIMARY KEY UNIQUE,title TEXT COLLATE NOCASE,"
				+ "sort_title TEXT COLLATE NOCASE,volume_number TEXT,volume_title TEXT,total_comics INTEGER,"
				+ "synopsis TEXT);";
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
	public static StorylineTable getCopyTableName() {
		if (instance == null) {
			instance = new StorylineTable();
		}
		return instance;
	}
}
