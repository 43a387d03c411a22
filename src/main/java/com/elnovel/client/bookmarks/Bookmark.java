package com.elnovel.client.bookmarks;

/**
 * A place in a book: its page and panel (-1 for none).
 */
public class Bookmark {
	public final String comicId;
	public final int page;
	public final int panel;

	public Bookmark(String comicId, int page, int panel) {
		this.comicId = comicId;
		this.page = page;
		this.panel = panel;
	}
}
