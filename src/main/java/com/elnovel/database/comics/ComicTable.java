/*
 * Declares the comics table of per-comic catalog data, plus a trigger that removes a comic's rows
 * from five related tables before the comic row is deleted. getTriggerStatements takes each
 * related table's singleton, asks buildDeleteStatement for a DELETE keyed on old.comic_id, and
 * wraps the results in one CREATE TRIGGER body. getCopyTableName returns the single lazily created
 * instance.
 */
package com.elnovel.database.comics;

import com.elnovel.database.DatabaseTable;

/**
 * Database table to keep track of comics.
 */
public class ComicTable extends DatabaseTable {
	private static ComicTable instance;
	
	private ComicTable() {
		super("comics");
	}
	
	@Override
	protected String getCreateStatement() {
		// full_title and sort_title compare without regard to case. complete and restricted must
		// be 0 or 1 and default to 0, while the other flag-like columns have no CHECK.
		return "CREATE TABLE comics (comic_id INTEGER PRIMARY KEY UNIQUE,"
				+ "complete BOOLEAN DEFAULT 0 NOT NULL CHECK (complete == 0 OR complete == 1),series_id INTEGER,"
				+ "restricted BOOLEAN DEFAULT 0 NOT NULL"
				+ " CHECK (restricted == 0 OR restricted == 1),"
				+ "version TEXT,copyright TEXT,company_id INTEGER,imprint_id INTEGER,"
				+ "publisher_name TEXT,publish_date INTEGER,release_date INTEGER,full_title TEXT"
				+ " COLLATE NOCASE,sort_title TEXT COLLATE NOCASE,base_title TEXT,"
				+ "extra_title TEXT,volume_num TEXT,issue_num TEXT,synopsis TEXT,price_in_cents INTEGER,page_count INTEGER,"
				+ "age_rating INTEGER,force_guided INTEGER,"
				+ "hd_format INTEGER,thumb_cover_url TEXT,medium_cover_url TEXT,"
				+ "large_cover_url TEXT,download_count INTEGER,rating_count INTEGER,"
				+ "user_rating INTEGER,next_comic_id INTEGER,sku TEXT,manga_format INTEGER"
				+ ");";
	}

	@Override
	protected String[] getIndexStatements() {
		// company_id and imprint_id are indexed together, the same pair that keys the publishers
		// table.
		return new String[] { 
				createIndexStatement("series_id"),
				createIndexStatement("release_date"),
				createIndexStatement("price_in_cents"),
				"CREATE INDEX comics_publisher_index ON comics"
					+ "(company_id,imprint_id);" };
	}

	@Override
	protected String[] getTriggerStatements() {
        StringBuilder builder = new StringBuilder();
        // BEFORE DELETE with FOR EACH ROW runs the body once per deleted comic, while old.comic_id
        // still holds its ID.
        builder.append("CREATE TRIGGER [delete_comic] BEFORE DELETE ON [comics] FOR EACH ROW BEGIN ");
        builder.append(buildDeleteStatement(ComicCreatorTable.getCopyTableName()));
        builder.append(buildDeleteStatement(ComicGenreTable.getCopyTableName()));
        builder.append(buildDeleteStatement(ComicPreviewImageTable.getCopyTableName()));
        builder.append(buildDeleteStatement(ComicRecommendedItemTable.getCopyTableName()));
        builder.append(buildDeleteStatement(ComicScaledCoverTable.getCopyTableName()));
        builder.append("END;");
		return new String[] { builder.toString() };
	}
	
    private String buildDeleteStatement(DatabaseTable table) {
        String tableName = table.getTableName();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ").append(tableName);
        // For comic_genres this yields "DELETE FROM comic_genres WHERE comic_genres.comic_id =
        // old.comic_id; ". The trailing space keeps the joined statements apart before END;.
        builder.append(" WHERE ").append(tableName).append(".comic_id = old.comic_id; ");
        return builder.toString();
    }
	
	/**
	 * @return the singleton instance of this table.
	 */
	public static ComicTable getCopyTableName() {
		if (instance == null) {
			instance = new ComicTable();
		}
		return instance;
	}
}
