package com.elnovel.client.bookmarks;

import com.elnovel.client.account.Account2;
import com.elnovel.comics.app.ComicsApp;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in user's reading markers, the latest one of each book. They are kept in the
 * purchases database, whose markers also give the unread and in-progress lists; a marker set
 * while no one is signed in waits in memory until the next save with an account.
 */
public class Bookmarks {
	private final ComicsApp app;
	private final Map<String, Marker> latest = new HashMap<>();
	private final Map<String, Marker> unsaved = new LinkedHashMap<>();

	public Bookmarks(ComicsApp app) {
		this.app = app;
	}

	/** Reads the current user's markers. */
	public void load() {
		refresh(app.getClient().getCurrentUser());
	}

	/** Reads the account's markers anew; those not saved yet stay. */
	public synchronized void refresh(Account2 account) {
		latest.clear();
		if (account != null) {
			for (Marker marker : app.getPurchaseManager().getAllBookmarks(account)) {
				Marker known = latest.get(marker.comicId);
				if (known == null || known.timestamp <= marker.timestamp) {
					latest.put(marker.comicId, marker);
				}
			}
		}
		latest.putAll(unsaved);
	}

	/** Saves the markers set since the last save to the account, then reads its markers anew. */
	public synchronized void sync(Account2 account) {
		save(account);
		refresh(account);
	}

	public synchronized void setBookmark(String comicId, int page, int panel, BookmarkType type, boolean anonymous) {
		Marker marker = new Marker(comicId, page, panel, type, System.currentTimeMillis(), anonymous);
		latest.put(comicId, marker);
		unsaved.put(comicId, marker);
	}

	/** Saves the markers set since the last save to the current user. */
	public void save() {
		save(app.getClient().getCurrentUser());
	}

	private synchronized void save(Account2 account) {
		if (account != null && !unsaved.isEmpty()
				&& app.getPurchaseManager().saveBookmarks(account, unsaved.values(), false)) {
			unsaved.clear();
		}
	}

	/** How much of the book is read as far as its markers tell: all once finished, else none. */
	public synchronized int getPercentComplete(String comicId) {
		Marker marker = latest.get(comicId);
		return (marker != null && marker.type == BookmarkType.COMPLETE) ? 100 : 0;
	}

	public void markAsRead(Collection<String> comicIds) {
		for (String comicId : comicIds) {
			setBookmark(comicId, 0, 0, BookmarkType.COMPLETE, false);
		}
		save();
	}

	public void markAsUnread(Collection<String> comicIds) {
		for (String comicId : comicIds) {
			setBookmark(comicId, 0, -1, BookmarkType.UNREAD, false);
		}
		save();
	}
}
