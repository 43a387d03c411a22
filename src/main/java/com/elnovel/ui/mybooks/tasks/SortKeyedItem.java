package com.elnovel.ui.mybooks.tasks;

/**
 * Item holding an id, a title, a sort key and an order used for sorting.
 */
public class SortKeyedItem implements Comparable<SortKeyedItem> {

	/**
	 * The second argument becomes sortKey and the third becomes title; swapping them changes both
	 * sorting and grouping.
	 */
	public SortKeyedItem(String id, String sortTitle, String title, int order) {
		this.id = id;
		this.title = title;
		sortKey = sortTitle;
		this.order = order;
	}

	public final String id;
	public final String title;
	public final String sortKey;
	public final int order;

	@Override
	public int compareTo(SortKeyedItem another) {
		return compareItems(another);
	}

	/**
	 * Compare items by their sort keys. When the sort key is identical for two items,
	 * #order decides.
	 */
	public int compareItems(SortKeyedItem another) {
		int c = 0;

		// A null argument compares as 1, so null ranks before this item.
		if (another == null) {
			c = 1;
		} else if (this == another) {
			c = 0;
		} else {
			// For example, an equal sortKey "batman" with orders 2 and 5 compares as -1.
			c = sortKey.compareTo(another.sortKey);
			if (c == 0) {
				if (order < another.order) {
					return -1;
				} else if (order == another.order) {
					return 0;
				} else {
					return 1;
				}
			}
		}
		return c;
	}
}
