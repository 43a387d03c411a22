/*
 * Builds SQL fragments as plain strings: ORDER BY terms, an id-ordered CASE, placeholder lists and
 * a CASE that strips leading prefixes. It also splits long lists into batches of at most 500
 * elements. Column names and prefixes are inserted as given; only the ids in buildOrderByCase pass
 * through DatabaseUtils.sqlEscapeString.
 */
package com.elnovel.util;

import android.database.DatabaseUtils;

import com.google.common.collect.Lists;
import com.elnovel.list.SortOrder;

import java.util.List;

public class SqlUtils {

    /**
     * @param column the column to be sorted
     * @param direction the sort order; null sorts ascending
     */
    public static String sortClause(
            String column,
            SortOrder direction) {
        return sortClauseWithCollate(column, direction, false);
    }

    public static String sortClauseWithCollate(String column, SortOrder direction, boolean collate) {
        return new StringBuilder().append(column)
                .append(collate ? " COLLATE NOCASE" : "")
                .append(direction == null || direction == SortOrder.ASCENDING ? " ASC" : " DESC")
                .toString();
    }

    public static String buildOrderByCase(List<String> ids, String idField) {
        // Rows are ordered by each id's position in the list, e.g. ids [a, b] on field id gives
        // "ORDER BY CASE id WHEN 'a' THEN 1 WHEN 'b' THEN 2 END".
        StringBuilder builder = new StringBuilder("ORDER BY CASE ").append(idField).append(" ");

        int counter = 1;
        for (String id : ids) {
            String escapedId = DatabaseUtils.sqlEscapeString(id); // wrap in quotes
            builder.append("WHEN ").append(escapedId)
                    .append(" THEN ").append(counter).append(" ");
            counter++;
        }

        builder.append("END");
        return builder.toString();
    }

    public static String placeholders(int count) {
        if (count < 1) {
            return "";
        }

        StringBuilder placeholders = new StringBuilder("?");
        // Placeholders are comma-separated with no trailing comma, e.g. 3 gives "?,?,?"; a count
        // below 1 gives an empty string.
        for (int i = 1; i < count; i++) {
            placeholders.append(",?");
        }

        return placeholders.toString();
    }

    /**
     * Break the provided list into sublists of at most 500 elements
     */
    public static <T> List<List<T>> partition(List<T> original) {
        if (original == null || original.isEmpty()) {
            return Lists.newArrayList();
        }

        // Lists.partition returns consecutive sublist views of the original list; the last one may
        // be shorter than 500, e.g. 1201 elements give sizes 500, 500 and 201.
        return Lists.partition(original, 500);
    }

    public static String stripPrefixes(String property, String... prefixes) {
        StringBuilder builder = new StringBuilder("(CASE ");
        for (String prefix : prefixes) {
            builder.append("WHEN ");
            builder.append(property);
            builder.append(" LIKE '");
            builder.append(prefix);
            builder.append(" %' THEN substr(");
            builder.append(property);
            builder.append(", ");
            // SQLite substr is 1-based, so length + 2 starts just after the prefix and its
            // following space, e.g. the prefix "The" gives substr(property, 5) for a value
            // matching 'The %'.
            builder.append(prefix.length() + 2);
            builder.append(") ");
        }
        builder.append("ELSE ");
        builder.append(property);
        builder.append(" END)");

        return builder.toString();
    }

}
