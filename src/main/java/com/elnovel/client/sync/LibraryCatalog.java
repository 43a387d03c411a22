package com.elnovel.client.sync;

import com.elnovel.account.task.LoadSmartListsTask;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.ui.smartlists.models.BookList;
import com.elnovel.ui.smartlists.models.BookList.BookListType;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's smart lists as the last sync left them. A sync loads them anew
 * ({@link LoadSmartListsTask}), after refreshing what its actions ask for: 1 the server's lists,
 * 2 the purchase cache, 3 the bookmarks.
 */
public class LibraryCatalog {

	/** When the lists last changed, in milliseconds; a screen that loaded them earlier reloads. */
	public volatile long lastSyncTime;

	private final ComicsApp app;
	private List<BookList> lists = new ArrayList<>();

	public LibraryCatalog(ComicsApp app) {
		this.app = app;
	}

	/** Starts a sync in the background. */
	public void requestSync(int... actions) {
		new LoadSmartListsTask().execute(new LoadSmartListsTask.SmartListsParams(app, actions));
	}

	/** Keeps the lists that a sync loaded. */
	public synchronized void updateLists(List<BookList> lists) {
		this.lists = new ArrayList<>(lists);
		lastSyncTime = System.currentTimeMillis();
	}

	/** The list of the given type, or null when the last sync brought none. */
	public synchronized BookList getBookList(BookListType type) {
		for (BookList list : lists) {
			if (list.type == type) {
				return list;
			}
		}
		return null;
	}

	/** Forgets the lists, as after a sign-out or a language change, until the next sync. */
	public synchronized LibraryCatalog reset() {
		lists = new ArrayList<>();
		lastSyncTime = System.currentTimeMillis();
		return this;
	}
}
