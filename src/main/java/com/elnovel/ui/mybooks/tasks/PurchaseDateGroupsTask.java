/*
 * Fetches purchase transactions from the catalog client and groups their item ids by purchase year
 * and month. groupByDate builds a TreeMap from year string to month sections, ordered ascending or
 * reversed by sortOrder. Within a year, sections appear in the order their first transaction
 * arrives, each titled with a localized month and year. An optional search text keeps only
 * transactions whose period text contains every search word.
 */
package com.elnovel.ui.mybooks.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elnovel.async.BaseAsyncTask;
import com.elnovel.client.library.CatalogClient;
import com.elnovel.client.purchases.PurchaseTransaction;
import com.elnovel.list.SortOrder;
import com.elnovel.list.SortableList;
import com.elnovel.R;
import com.elnovel.ui.mybooks.FilterMode;
import com.elnovel.util.Logger;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class PurchaseDateGroupsTask extends
		BaseAsyncTask<Void, Void, Map<String, List<SortableList<String, String>>>> {

	protected final SortOrder sortOrder;
	protected final FilterMode filter;
	protected final String query;
	protected final String searchText;
	protected final CatalogClient client;
	private final String unknownLabel;

	public PurchaseDateGroupsTask(Context context,SortOrder sortOrder,
			FilterMode filter, String query, String searchText, CatalogClient client) {
		this.sortOrder = sortOrder;
		this.filter = filter;
		this.query = query;
		this.searchText = searchText;
		this.client = client;
		// The leading space makes this label compare below any year string starting with a digit.
		// Undated entries therefore come first in ascending order and last in descending order.
		this.unknownLabel = " " + context.getString(R.string.unknown);
	}

	@Override
	protected Map<String, List<SortableList<String, String>>> doInBackground(Void... params) {
		List<PurchaseTransaction> transactions = client
				.getPurchaseTransactions(query, sortOrder, filter);

		Map<String, List<SortableList<String, String>>> groups = groupByDate(transactions, searchText);
		return groups;
	}

	protected Map<String, List<SortableList<String, String>>> groupByDate(
			List<PurchaseTransaction> transactions, String searchText) {

		Map<String, List<SortableList<String, String>>> groups;
		if (sortOrder == SortOrder.ASCENDING) {
			groups = Maps.newTreeMap();
		} else {
			groups = Maps.newTreeMap(Collections.reverseOrder());
		}

		for (PurchaseTransaction transaction : transactions) {
			// Calendar.getInstance uses the default time zone, so year and month reflect the
			// device's zone.
			Calendar transDate = Calendar.getInstance();
			long transDateRaw = transaction.getTimestamp();
			transDate.setTimeInMillis(transDateRaw);

			if (!TextUtils.isEmpty(searchText) && !matchesSearch(searchText, transDate)) {
				continue;
			}

			// Calendar.MONTH is zero-based, so a November 2001 purchase gets the month key "2001
			// 10". The key only needs to be equal for the same month, because sections within a
			// year are never sorted.
			String monthDisp = Integer.toString(transDate.get(Calendar.MONTH));
			// A timestamp of 0 makes the year, the month key and the section title all equal
			// unknownLabel, so such entries share one section.
			String yearDisp = transDateRaw == 0 ? unknownLabel : Integer.toString(transDate
					.get(Calendar.YEAR));

			String month = transDateRaw == 0 ? unknownLabel : yearDisp + " " + monthDisp;
			String year = transDateRaw == 0 ? unknownLabel : yearDisp;
			String datePart = formatPeriod(transDate);

			List<SortableList<String, String>> group = groups.get(year);
			if (group == null) {
				SortableList<String, String> section = new SortableList<String, String>(
						month, datePart);
				section.add(transaction.getComicId());
				groups.put(year, Lists.<SortableList<String, String>>newArrayList(section));
			} else {
				// added stays false when no section in this year has the month key, and a new
				// section is then appended at the end.
				boolean added = false;
				for (SortableList<String, String> section : group) {
					if (section.getKey().equals(month)) {
						added = section.add(transaction.getComicId());
						break;
					}
				}

				if (!added) {
					SortableList<String, String> section = new SortableList<String, String>(month,
							datePart);
					section.add(transaction.getComicId());
					group.add(section);
				}
			}
		}

		return groups;
	}

	private String formatPeriod(Calendar transDate) {
		if (transDate.getTimeInMillis() == 0L) {
			return unknownLabel;
		}
		// getMonths() is indexed by the zero-based Calendar.MONTH and uses the default locale,
		// giving "November, 2001" in English.
		String monthAndYear = String
				.format("%s, %d", new DateFormatSymbols(Locale.getDefault()).getMonths()[transDate
						.get(Calendar.MONTH)], Integer.valueOf(transDate.get(Calendar.YEAR)));
		return monthAndYear;
	}

	private boolean matchesSearch(String searchText, Calendar transDate) {
		boolean matches = false;
		if (!TextUtils.isEmpty(searchText)) {
			// Periods are formatted like "November, 2001"; every search
			// term must be found in that text.
			if (transDate != null) {
				// Splitting on single spaces means "nov 2001" yields two words, and both must
				// appear. Each word is matched case-insensitively and literally through
				// Pattern.quote. A double space yields an empty word, which matches anything.
				String[] tokens = searchText.split(" ");
				matches = true;
				
				for (String term : tokens) {
					
					String haystack = formatPeriod(transDate);
					
					matches = Pattern.compile(Pattern.quote(term), Pattern.CASE_INSENSITIVE)
						.matcher(haystack).find();
					
					if(!matches)
					{
						break;
					}
				}
	
			} else {
				// A null date cannot be matched, so false is returned and the caller would skip
				// the transaction.
				Logger
						.logWarning("BaseFetchPurchaseDateGroupsTask",
								"Attempted to apply a search filter against a null "
										+ "transaction period, period can not be filtered correctly.");
			}
		}

		return matches;
	}
}
