package com.elnovel.client;

import java.util.Collections;
import java.util.List;

public class PagedResult<T>
{
	public final List<T> items;
	public final int total;
	public final int start;
	public final String title;

	public PagedResult(List<T> paramList, int paramInt1, int paramInt2, String title)
	{
		// A null list becomes an empty list, so items is never null.
		if(paramList == null) {
			paramList = Collections.emptyList();
		}
		this.items = paramList;
		this.total = paramInt1;
		this.start = paramInt2;
		this.title = title;
	}
}
