package com.elnovel.client.bookmarks;

/**
 * A bookmark of a kind, set at a time; anonymous when no one was signed in.
 */
public class Marker extends Bookmark {
	public final BookmarkType type;
	public final long timestamp;
	public final boolean anonymous;

	public Marker(String comicId, int page, int panel, BookmarkType type, long timestamp, boolean anonymous) {
		super(comicId, page, panel);
		this.type = type;
		this.timestamp = timestamp;
		this.anonymous = anonymous;
	}
}
