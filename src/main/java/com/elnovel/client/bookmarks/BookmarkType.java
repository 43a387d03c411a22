package com.elnovel.client.bookmarks;

/**
 * What a reading marker records: the book opened, reading started, a place in it, the book left,
 * the book finished, or the book marked unread. The value is what the markers table stores.
 */
public enum BookmarkType {
	ENTRY(0),
	START(1),
	POSITION(2),
	EXIT(3),
	COMPLETE(4),
	UNREAD(5);

	public final int value;

	BookmarkType(int value) {
		this.value = value;
	}

	/** The type stored as the given value, or null for a value no type has. */
	public static BookmarkType fromValue(int value) {
		for (BookmarkType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
