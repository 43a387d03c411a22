package com.elnovel.ui.smartlists.models;

import com.elnovel.client.image.ImageDescriptor;

/**
 * One book of a smart list: its full title, cover art and id, with its reading progress and
 * whether it is selected.
 */
public class BookItem {

	public BookItem(String title, ImageDescriptor coverArt, String id, int progress,
			boolean selected) {
		this.title = title;
		this.coverArt = coverArt;
		this.id = id;
		this.progress = progress;
		this.selected = selected;
	}

	public final String title;
	public final ImageDescriptor coverArt;
	public final String id;
	public final int progress;
	public final boolean selected;
}
