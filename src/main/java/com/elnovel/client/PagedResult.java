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

	public PagedResult(List<T> paramList, int paramInt1, int paramInt2, int totalCount)
	{
		// A null list becomes an empty list, so items is never null.
		if(paramList == null) {
			paramList = Collections.emptyList();
		}
		this.items = paramList;
		this.start = paramInt1;
		this.pageSize = paramInt2;
		this.totalCount = totalCount;
	}
}
