/*
 * Flattens a map of group key to lists into one lookup map from each inner list's own key to that
 * list. It follows the input map's iteration order and then each list's order. A null input yields
 * an empty map.
 */
package com.elnovel.ui.mybooks.tasks;

import com.google.common.collect.Maps;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.list.SortableList;

import java.util.List;
import java.util.Map;

public class GroupFlattenTask extends BaseAsyncTask<Void, Void, Map<String, SortableList<String, String>>>
{
		protected final Map<String, List<SortableList<String, String>>> groups;

		public GroupFlattenTask(Map<String, List<SortableList<String, String>>> groups)
		{
			this.groups = groups;
		}
		
		@Override
		protected Map<String, SortableList<String, String>> doInBackground(Void... params)
		{
			Map<String, SortableList<String, String>> lookupMap = Maps.newLinkedHashMap();
			
			if(groups != null)
			{
				for (String periodKey : groups.keySet()) 
				{
					List<SortableList<String, String>> periods = groups.get(periodKey);
					for (SortableList<String, String> period : periods) 
					{
						// If a later list has the same key, it replaces the earlier value but
						// keeps the first insertion position, as LinkedHashMap does.
						lookupMap.put(period.getKey(), period);
					}
				}
			}
			return lookupMap;
		}
}
