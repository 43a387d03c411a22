package com.elnovel.client;

import java.util.Collections;
import java.util.List;

/**
 * One page of a listing: its items, where the page starts, how many items it holds and how many
 * the whole listing has.
 */
public class PagedResult<T>
{
	public final List<T> items;
	public final int totalCount;
	public final int start;
	public final int pageSize;

	public PagedResult(List<T> items, int start, int pageSize, int totalCount)
	{
		// A null list becomes an empty list, so items is never null.
		if(items == null) {
			items = Collections.emptyList();
		}
		this.items = items;
		this.start = start;
		this.pageSize = pageSize;
		this.totalCount = totalCount;
	}
}
