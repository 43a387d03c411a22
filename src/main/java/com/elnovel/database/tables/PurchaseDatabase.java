/*
 * Keeps purchase, borrowing, shopping cart, reading marker and pending billing rows per account,
 * plus a cache of issue and series summaries, in one SQLite database whose account ids pass
 * through the inherited encryptValue and decryptValue. Queries are built as SQL text alongside an
 * argument list: helpers such as accountSelection, titleSelection and purchasedIssuesSql append a
 * term and push its arguments in the same step, so arguments must be added in the order their
 * placeholders appear. Reads limited to a list of ids go through queryForIds, which splits the
 * list with SqlUtils.partition and concatenates the results; sorted then re-sorts in Java when
 * more than 500 ids were given. Rows become objects through RowReader lambdas passed to readRows,
 * which closes the cursor it reads. Multi-row writes run inside one transaction, so a failure part
 * way keeps none of the batch.
 */
package com.elnovel.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.elnovel.client.account.Account;
import com.elnovel.client.account.Account2;
import com.elnovel.client.account.MerchantAccount;
import com.elnovel.client.bookmarks.Bookmark;
import com.elnovel.client.bookmarks.BookmarkType;
import com.elnovel.client.bookmarks.Marker;
import com.elnovel.client.catalog.CatalogEntry;
import com.elnovel.client.catalog.ComicFormat;
import com.elnovel.client.catalog.IssueSummary;
import com.elnovel.client.catalog.PriceData;
import com.elnovel.client.catalog.SeriesSummary;
import com.elnovel.client.image.ImageDescriptor;
import com.elnovel.client.purchases.PurchaseTransaction;
import com.elnovel.client.purchases.PurchasedSeriesSummary;
import com.elnovel.database.BaseSQLiteOpenHelper;
import com.elnovel.database.DatabaseTable;
import com.elnovel.database.EncryptedDatabase;
import com.elnovel.list.SortOrder;
import com.elnovel.model.IntRange;
import com.elnovel.protobuf.common.PriceDataProto;
import com.elnovel.protobuf.network.ImageSetProto;
import com.elnovel.protobuf.network.ItemProto;
import com.elnovel.purchase.AssociationState;
import com.elnovel.ui.mybooks.tasks.SortKeyedItem;
import com.elnovel.ui.smartlists.models.BookItem;
import com.elnovel.util.SqlUtils;
import com.squareup.wire.Wire;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The purchases database, purchases.db: per account, the purchase and borrowing state of each
 * comic, the shopping cart, reading markers and billing transactions still to be recorded; shared
 * by all accounts, the cache of issue and series summaries. Account ids are stored encrypted, so
 * every lookup by account compares encrypted values.
 */
public class PurchaseDatabase extends EncryptedDatabase {

    /**
     * Gives the base helper the file name, schema version 1 and the map of tables it works with.
     */
    private static class PurchaseDatabaseHelper extends BaseSQLiteOpenHelper {
        private PurchaseDatabaseHelper(Context context) {
            // Version 1 together with the empty onUpgrade means no upgrade path exists; raising
            // this number without filling onUpgrade would leave existing tables untouched.
            super(context, "purchases.db", 1);
        }

        @Override
        protected Map<String, DatabaseTable> getTables() {
            // A LinkedHashMap keeps the order of insertion, so the base helper receives the tables
            // in the order listed; the keys are the table names the SQL in this class refers to.
            Map<String, DatabaseTable> tables = new LinkedHashMap<>();
            tables.put("purchase", PurchaseTable.getInstance());
            tables.put("comic_sku", ComicSkuTable.getInstance());
            tables.put("pending_transaction", PendingTransactionTable.getInstance());
            tables.put("markers", MarkersTable.getInstance());
            tables.put("shopping_cart", ShoppingCartTable.getInstance());
            tables.put("issue_summary", IssueSummaryTable.getInstance());
            tables.put("issue_summary_covers", IssueSummaryCoversTable.getInstance());
            tables.put("series_summary", SeriesSummaryTable.getInstance());
            tables.put("series_summary_thumbnails", SeriesSummaryThumbnailsTable.getInstance());
            return tables;
        }

        /** The first version; there is nothing to upgrade from. */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Reads one result row. */
    private interface RowReader<T> {
        /**
         * Called once per row with the cursor already positioned; readRows advances and closes the
         * cursor, so an implementation must only read columns.
         */
        T read(Cursor cursor);
    }

    /**
     * Passed to validateAccountIds when migrating users.
     */
    private static final String LOG_TAG = "PurchaseDatabase";
    /**
     * Assumes the alias tIS for an issue-shaped table (issue_summary or shopping_cart) and tC for
     * a LEFT JOIN of issue_summary_covers; where no cover row matches, the tC columns are null and
     * readImage builds an image without a URI.
     */
    private static final String ISSUE_COLUMNS = "tIS.*, tC.cover_height, tC.cover_width, "
            + "tC.cover_uri, tC.cover_is_scalable";
    /**
     * Assumes the aliases of SERIES_FROM; thumbnail columns are null for a series without a
     * thumbnail row.
     */
    private static final String SERIES_COLUMNS = "tS.*, tT.thumbnail_height, tT.thumbnail_width, "
            + "tT.thumbnail_uri, tT.is_scalable";
    /**
     * A LEFT JOIN, so a cached series is returned even when it has no thumbnail.
     */
    private static final String SERIES_FROM = " FROM series_summary tS"
            + " LEFT JOIN series_summary_thumbnails tT ON tT.series_id = tS.series_id";

    /** @param context The application, which holds the key store. */
    public PurchaseDatabase(Context context) {
        // Every query below goes through the inherited database field, working on the helper given
        // here.
        super(context, new PurchaseDatabaseHelper(context));
    }

    // ---------------------------------------------------------------------------------------
    // Purchases

    /** Stores the records, each replacing the row of its account and comic. */
    public void updatePurchases(List<PurchaseRecord> records) {
        // All records are written in one transaction: an exception from any record, such as a
        // merchantType or state that Integer.parseInt rejects, skips setTransactionSuccessful and
        // no record of the batch is kept.
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PurchaseRecord record : records) {
                ContentValues cv = new ContentValues();
                cv.put("merchant_type", Integer.parseInt(record.merchantType));
                // Encrypted the same way accountKey encrypts a username, so later lookups by
                // account match this row.
                cv.put("account_id", encryptValue(database, record.accountId));
                cv.put("comic_vid", record.comicVid);
                cv.put("state", Integer.parseInt(record.state));
                cv.put("timestamp", record.timestamp);
                cv.put("archived", record.archived ? 1 : 0);
                cv.put("asin", record.asin);
                cv.put("is_borrowed", record.borrowed ? 1 : 0);
                // CONFLICT_REPLACE deletes a row that clashes on a unique constraint and inserts
                // this one, so columns not set here fall back to their defaults.
                db.insertWithOnConflict("purchase", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Sets the state of one comic for the account, keeping its receipt and borrowing flag. */
    public void addTransactionState(Account account, PurchaseTransaction transaction,
            AssociationState state) {
        // Passing null as the borrowed flag leaves is_borrowed of an existing row unchanged.
        savePurchase(database.getWritableDatabase(), account, transaction, state, null);
    }

    /**
     * Sets the state of the comics for the account. Purchases are stored as bought, anything else
     * (a borrowed book) as borrowed.
     */
    public void addTransactionStates(Account account, Collection<PurchaseTransaction> transactions,
            AssociationState state, boolean purchased) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PurchaseTransaction transaction : transactions) {
                // purchased true stores is_borrowed 0; purchased false stores 1.
                savePurchase(db, account, transaction, state, !purchased);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Updates the row of the account and comic, or inserts it; a null borrowed keeps the flag. */
    private void savePurchase(SQLiteDatabase db, Account account, PurchaseTransaction transaction,
            AssociationState state, Boolean borrowed) {
        // Update first and insert only when no row matched, instead of replacing: an existing row
        // keeps asin, merchant_type and, when borrowed is null, is_borrowed. A new row gets only
        // the columns put here, the rest from the table's defaults.
        ContentValues cv = new ContentValues();
        cv.put("state", state.getValue());
        cv.put("timestamp", transaction.getTimestamp());
        cv.put("archived", transaction.isArchived() ? 1 : 0);
        if (borrowed != null) {
            cv.put("is_borrowed", borrowed ? 1 : 0);
        }
        // Rows are matched by comparing ciphertexts, as every account lookup in this class does.
        String accountId = accountKey(account);
        if (db.update("purchase", cv, "account_id = ? AND comic_vid = ?",
                new String[] {accountId, transaction.getComicId()}) == 0) {
            cv.put("merchant_type", account.getMerchantAccount().getType().getValue());
            cv.put("account_id", accountId);
            cv.put("comic_vid", transaction.getComicId());
            db.insert("purchase", null, cv);
        }
    }

    /**
     * The association state of the comic for the account: its purchase state when bought or
     * pending, CART_ADDED when it sits in the account's cart, else its stored state or
     * NOT_ASSOCIATED.
     */
    public AssociationState decryptValue(Account account, String comicId) {
        // Two lookups: the stored state first, then the cart. A null from fromValue falls through
        // to NOT_ASSOCIATED on the last line.
        String accountId = accountKey(account);
        Cursor c = database.getReadableDatabase().rawQuery(
                "SELECT state FROM purchase WHERE account_id = ? AND comic_vid = ?",
                new String[] {accountId, comicId});
        AssociationState state = AssociationState.fromValue(database.getFirstInt(c));
        // A bought or pending comic reports that state even when it also sits in the cart; any
        // other stored state gives way to CART_ADDED.
        if (state == AssociationState.ASSOCIATED || state == AssociationState.PENDING) {
            return state;
        }
        // The cart's user column holds the same encrypted key as purchase.account_id.
        c = database.getReadableDatabase().rawQuery(
                "SELECT count(*) FROM shopping_cart WHERE user = ? AND issue_id = ?",
                new String[] {accountId, comicId});
        if (database.getFirstInt(c) > 0) {
            return AssociationState.CART_ADDED;
        }
        return state != null ? state : AssociationState.NOT_ASSOCIATED;
    }

    /** Whether the comic is bought by the account. */
    public boolean encryptValue(Account account, String comicId) {
        // True only for ASSOCIATED; PENDING and CART_ADDED give false. is_borrowed is not checked,
        // so a borrowed row stored with ASSOCIATED counts as well.
        return decryptValue(account, comicId) == AssociationState.ASSOCIATED;
    }

    /** Every comic that has a purchase row, for any account. */
    public List<String> generateKey() {
        // No account filter; DISTINCT collapses a comic held by several accounts into one entry.
        return readStrings(database.getReadableDatabase().rawQuery(
                "SELECT DISTINCT comic_vid FROM purchase", null));
    }

    public boolean isIssueArchived(String comicId, Account account) {
        // True only when the stored flag is exactly 1.
        return database.getFirstInt(database.getReadableDatabase().rawQuery(
                "SELECT archived FROM purchase WHERE account_id = ? AND comic_vid = ?",
                new String[] {accountKey(account), comicId})) == 1;
    }

    /** Sets the archived flag of the account's comics; false when none was changed. */
    public boolean setArchived(boolean archived, Account account, String... comicIds) {
        // Checked first because accountKey would dereference the account.
        if (account == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("archived", archived ? 1 : 0);
        int updated = 0;
        // Each partition becomes one UPDATE; the account key is put first in every partition's
        // arguments because its placeholder precedes the IN list.
        for (List<String> ids : SqlUtils.partition(Lists.newArrayList(comicIds))) {
            List<String> args = Lists.newArrayList(accountKey(account));
            args.addAll(ids);
            updated += database.getWritableDatabase().update("purchase", cv,
                    "account_id = ? AND comic_vid IN (" + SqlUtils.placeholders(ids.size()) + ")",
                    args.toArray(new String[args.size()]));
        }
        // Rows changed are summed over partitions; ids with no row for the account add nothing, so
        // the result is false when none matched.
        return updated > 0;
    }

    public List<String> getComicIdsWithState(Account account, AssociationState state) {
        // The state is bound as the text of its integer value.
        return readStrings(database.getReadableDatabase().rawQuery(
                "SELECT comic_vid FROM purchase WHERE account_id = ? AND state = ?",
                new String[] {accountKey(account), String.valueOf(state.getValue())}));
    }

    /** The comics bought by either account, archived ones included. */
    public List<String> getAssociatedComicIds(Account account, Account2 account2) {
        List<String> args = Lists.newArrayList();
        // The account arguments go in before the state argument, matching the order of the
        // placeholders. With both accounts null the selection is "0", which matches nothing, so
        // the list is empty.
        String accounts = accountSelection("account_id", args, account, account2);
        args.add(String.valueOf(AssociationState.ASSOCIATED.getValue()));
        // is_borrowed = 0 leaves out borrowed books, unlike getPurchases, which includes them.
        return readStrings(database.getReadableDatabase().rawQuery(
                "SELECT DISTINCT comic_vid FROM purchase WHERE " + accounts + " AND state = ?"
                        + " AND is_borrowed = 0", toArray(args)));
    }

    /** The comics the account has borrowed. */
    public List<String> getBorrowedComicIds(Account2 account) {
        // Checked first because accountKey would dereference the account.
        if (account == null) {
            return Lists.newArrayList();
        }
        // Newest first by the stored timestamp.
        return readStrings(database.getReadableDatabase().rawQuery(
                "SELECT comic_vid FROM purchase WHERE account_id = ? AND is_borrowed = 1"
                        + " ORDER BY timestamp DESC", new String[] {accountKey(account)}));
    }

    /** Deletes the account's records of the given borrowed comics. */
    public void removeBorrowedBookRecords(Account2 account, String... comicIds) {
        for (List<String> ids : SqlUtils.partition(Lists.newArrayList(comicIds))) {
            List<String> args = Lists.newArrayList(accountKey(account));
            args.addAll(ids);
            // is_borrowed = 1 in the condition keeps a bought row of the same comic and account
            // untouched.
            database.getWritableDatabase().delete("purchase", "account_id = ? AND is_borrowed = 1"
                    + " AND comic_vid IN (" + SqlUtils.placeholders(ids.size()) + ")",
                    toArray(args));
        }
    }

    /** The receipt the account's purchase of the comic was recorded with (the ASIN), or null. */
    public String getPurchaseToken(String comicId, Account account) {
        List<String> asins = readStrings(database.getReadableDatabase().rawQuery(
                "SELECT asin FROM purchase WHERE account_id = ? AND comic_vid = ?",
                new String[] {accountKey(account), comicId}));
        // Only the first matching row counts; an empty stored value is reported as null, like a
        // missing row.
        return asins.isEmpty() || TextUtils.isEmpty(asins.get(0)) ? null : asins.get(0);
    }

    /**
     * The purchases (borrowed books included) of either account by purchase time, optionally only
     * those whose cached title starts with the given text.
     */
    public List<PurchaseTransaction> getPurchases(Account account, Account2 account2,
            String titlePrefix, SortOrder sortOrder) {
        // A null id list reads every matching row.
        return getPurchasesForIds(null, account, account2, titlePrefix, sortOrder, false);
    }

    /**
     * The purchases of either account by purchase time, limited to the given comics unless they
     * are null, to titles starting with the given text (or a digit for "#"), and to archived
     * ones when remoteOnly is set.
     */
    public List<PurchaseTransaction> getPurchasesForIds(List<String> comicIds, Account account,
            Account2 account2, String titlePrefix, final SortOrder sortOrder, boolean remoteOnly) {
        List<String> args = Lists.newArrayList();
        // The issue_summary join is LEFT, so purchases without a cached summary are still
        // returned; once a title prefix is given, tIS.title is null for them and LIKE or GLOB on
        // null is not true, so those rows drop out.
        StringBuilder sql = new StringBuilder("SELECT tP.* FROM purchase tP")
                .append(" LEFT JOIN issue_summary tIS ON tIS.issue_id = tP.comic_vid WHERE ")
                .append(accountSelection("tP.account_id", args, account, account2))
                .append(" AND (tP.state = ? OR tP.is_borrowed = 1)");
        // Added after accountSelection's arguments because its placeholder follows the account
        // terms.
        args.add(String.valueOf(AssociationState.ASSOCIATED.getValue()));
        if (remoteOnly) {
            sql.append(" AND tP.archived = 1");
        }
        // No filter text here; only the prefix term can be added, "#" turning into a GLOB for a
        // leading digit.
        sql.append(titleSelection("tIS.title", titlePrefix, null, args));
        // Each partition's query is sorted by timestamp on its own, then the partitions' rows are
        // concatenated.
        List<PurchaseTransaction> result = queryForIds(sql.toString(), args, "tP.comic_vid",
                comicIds, " ORDER BY " + SqlUtils.sortClause("tP.timestamp", sortOrder),
                c -> new PurchaseTransaction(
                        c.getString(c.getColumnIndexOrThrow("comic_vid")),
                        c.getLong(c.getColumnIndexOrThrow("timestamp")),
                        c.getInt(c.getColumnIndexOrThrow("archived")) == 1,
                        merchantAccount(c)));
        // Above 500 ids the concatenated list is re-sorted in Java by timestamp, in the direction
        // of sortOrder; at or below 500 the SQL order stands as read.
        if (comicIds != null && comicIds.size() > 500) {
            Collections.sort(result, (a, b) -> sortOrder == SortOrder.DESCENDING
                    ? b.compareTimestamps(a) : a.compareTimestamps(b));
        }
        return result;
    }

    /** The unarchived bought issues of the series, by their position in it. */
    public List<String> getUnarchivedIssueIdsForSeries(String seriesId, Account account,
            Account2 account2) {
        List<String> args = Lists.newArrayList();
        // purchasedIssuesSql pushes the account and state arguments; the series argument is added
        // afterwards because its placeholder comes last. The INNER JOIN limits the result to
        // issues whose summaries are cached, borrowed ones included.
        String sql = purchasedIssuesSql("DISTINCT tIS.issue_id", args, account, account2)
                + " AND tP.archived = 0 AND tIS.series_id = ? ORDER BY tIS.issue_position";
        args.add(seriesId);
        return readStrings(database.getReadableDatabase().rawQuery(sql, toArray(args)));
    }

    /** The bought comics whose summaries are not cached yet. */
    public List<String> getUncachedPurchasedIssueIds(Account account, Account2 account2) {
        List<String> args = Lists.newArrayList();
        // Only rows whose state is ASSOCIATED, whatever their is_borrowed flag; the NOT IN
        // subquery keeps those without an issue_summary row, newest purchase first.
        String accounts = accountSelection("tP.account_id", args, account, account2);
        args.add(String.valueOf(AssociationState.ASSOCIATED.getValue()));
        return readStrings(database.getReadableDatabase().rawQuery(
                "SELECT DISTINCT tP.comic_vid FROM purchase tP WHERE " + accounts
                        + " AND tP.state = ? AND tP.comic_vid NOT IN"
                        + " (SELECT issue_id FROM issue_summary) ORDER BY tP.timestamp DESC",
                toArray(args)));
    }

    /** The series of cached bought issues whose summaries are not cached yet. */
    public List<String> getUncachedSeriesIds(Account account, Account2 account2) {
        List<String> args = Lists.newArrayList();
        // The INNER JOIN in purchasedIssuesSql means the issue itself must be cached for its
        // series to be found; only the series_summary row is missing.
        String sql = purchasedIssuesSql("DISTINCT tIS.series_id", args, account, account2)
                + " AND tIS.series_id NOT IN (SELECT series_id FROM series_summary)";
        return readStrings(database.getReadableDatabase().rawQuery(sql, toArray(args)));
    }

    // ---------------------------------------------------------------------------------------
    // My Books: the bought, unarchived issues with cached summaries

    /** Title sort items of the bought issues, filtered by title and title prefix. */
    public List<SortKeyedItem> getMyBooks(Account account, Account2 account2, SortOrder sortOrder,
            String filterText, String titlePrefix) {
        // A null id list reads every matching row.
        return getPurchaseItemsForIds(null, account, account2, sortOrder, filterText, titlePrefix);
    }

    /** As getMyBooks, limited to the given comics unless they are null. */
    public List<SortKeyedItem> getPurchaseItemsForIds(List<String> comicIds, Account account,
            Account2 account2, SortOrder sortOrder, String filterText, String titlePrefix) {
        List<String> args = Lists.newArrayList();
        // Arguments in placeholder order: accounts, state, then prefix and filter text from
        // titleSelection.
        String sql = purchasedIssuesSql(ISSUE_COLUMNS, args, account, account2)
                + " AND tP.archived = 0"
                + titleSelection("tIS.title", titlePrefix, filterText, args);
        // Ordered by title, then by position in the series, in the direction of sortOrder.
        List<SortKeyedItem> result = queryForIds(sql, args, "tIS.issue_id", comicIds,
                issueOrder(sortOrder), c -> {
                    // Read from the INNER-joined issue_summary row; the lowercased title becomes
                    // the item's key.
                    String title = c.getString(c.getColumnIndexOrThrow("title"));
                    // Titled by its first letter, the section My Books lists it under.
                    return new SortKeyedItem(c.getString(c.getColumnIndexOrThrow("issue_id")),
                            title.toLowerCase(), title.substring(0, 1),
                            c.getInt(c.getColumnIndexOrThrow("issue_position")));
                });
        // SortKeyedItem's natural order decides the Java re-sort, which happens only above 500
        // ids.
        return sorted(result, comicIds, sortOrder);
    }

    /** Summaries of the bought issues among the given comics, by title. */
    public List<IssueSummary> getPurchasedIssueSummaries(List<String> comicIds, Account account,
            Account2 account2, SortOrder sortOrder, String titlePrefix, String filterText) {
        List<String> args = Lists.newArrayList();
        // No archived condition here, so archived issues are included, unlike
        // getPurchaseItemsForIds.
        String sql = purchasedIssuesSql(ISSUE_COLUMNS, args, account, account2)
                + titleSelection("tIS.title", titlePrefix, filterText, args);
        return sorted(queryForIds(sql, args, "tIS.issue_id", comicIds, issueOrder(sortOrder),
                issueReader()), comicIds, sortOrder);
    }

    /** Summaries of the bought issues of the series among the given comics, by position. */
    public List<IssueSummary> getSeriesIssueSummaries(String seriesId, List<String> comicIds,
            Account account, Account2 account2, SortOrder sortOrder, String titlePrefix,
            String filterText) {
        List<String> args = Lists.newArrayList();
        String sql = purchasedIssuesSql(ISSUE_COLUMNS, args, account, account2)
                + " AND tIS.series_id = ?";
        // Added before titleSelection runs because the series placeholder precedes the title terms
        // in the SQL.
        args.add(seriesId);
        sql += titleSelection("tIS.title", titlePrefix, filterText, args);
        return sorted(queryForIds(sql, args, "tIS.issue_id", comicIds,
                " ORDER BY " + SqlUtils.sortClause("tIS.issue_position", sortOrder),
                issueReader()), comicIds, sortOrder,
                Comparator.comparing(issue -> Wire.get(issue.getIssuePosition(), 0)));
    }

    /** Summaries of all bought issues of the series, by position. */
    public List<IssueSummary> getCachedSeriesIssues(String seriesId, SortOrder sortOrder,
            String titlePrefix, Account account, Account2 account2) {
        // A null id list and no filter text: every cached bought issue of the series.
        return getSeriesIssueSummaries(seriesId, null, account, account2, sortOrder, titlePrefix,
                null);
    }

    /** The series of the bought or borrowed, unarchived issues, with the ids of those issues. */
    public List<PurchasedSeriesSummary> getPurchasedSeriesSummaries(Account account,
            Account2 account2, SortOrder sortOrder, String filterText) {
        return getPurchasedSeriesSummariesForIds(null, account, account2, sortOrder, filterText);
    }

    /** As getPurchasedSeriesSummaries, limited to the given comics unless they are null. */
    public List<PurchasedSeriesSummary> getPurchasedSeriesSummariesForIds(List<String> comicIds,
            Account account, Account2 account2, SortOrder sortOrder, String filterText) {
        List<String> args = Lists.newArrayList();
        // Reads series_id and issue_id by index 0 and 1; issue_position is selected so it can
        // order the rows, and DISTINCT applies to all three columns.
        String sql = purchasedIssuesSql("DISTINCT tIS.series_id, tIS.issue_id, tIS.issue_position",
                args, account, account2) + " AND tP.archived = 0";
        // Within one partition the pairs come in position order, so each series' issue ids are
        // listed by position.
        List<String[]> pairs = queryForIds(sql, args, "tIS.issue_id", comicIds,
                " ORDER BY tIS.issue_position", c -> new String[] {c.getString(0), c.getString(1)});
        // Groups issue ids by series in order of first appearance; for example the pairs (S1, a),
        // (S2, b), (S1, c) give S1 to [a, c] and S2 to [b].
        Map<String, List<String>> issueIds = Maps.newLinkedHashMap();
        for (String[] pair : pairs) {
            if (!issueIds.containsKey(pair[0])) {
                issueIds.put(pair[0], Lists.<String>newArrayList());
            }
            issueIds.get(pair[0]).add(pair[1]);
        }
        List<PurchasedSeriesSummary> result = Lists.newArrayList();
        // Only series with a cached summary survive here; inOrder drops ids with no series_summary
        // row even when their issues are bought.
        for (SeriesSummary series : getCachedSeriesSummariesInOrder(
                Lists.newArrayList(issueIds.keySet()))) {
            // Case-insensitive substring match on the series title, using the default locale for
            // lowercasing.
            if (TextUtils.isEmpty(filterText)
                    || series.getTitle().toLowerCase().contains(filterText.toLowerCase())) {
                result.add(new PurchasedSeriesSummary(series.getId(), series.getTitle(),
                        series.getVolumeNumber(), series.getVolumeTitle(),
                        series.getCollationLetter(), series.getTotalComics(), series.getImage(),
                        issueIds.get(series.getId()), 0));
            }
        }
        // A null comparator sorts by the natural order of PurchasedSeriesSummary; DESCENDING
        // reverses it.
        Collections.sort(result, sortOrder == SortOrder.DESCENDING
                ? Collections.<PurchasedSeriesSummary>reverseOrder() : null);
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // Shopping cart, one per account

    /**
     * Adds the issues to the cart of the account, the cart's key; the user's account is not used.
     * Returns the issues that were not in it yet; nothing is added without an account.
     */
    public Set<IssueSummary> addToShoppingCart(Collection<IssueSummary> issues, Account account,
            Account2 account2) {
        // A LinkedHashSet keeps the order of the input, and issues equal to an earlier one are
        // held once.
        Set<IssueSummary> added = new LinkedHashSet<>();
        if (account == null) {
            return added;
        }
        // Computed after the null check because accountKey dereferences the account.
        String user = accountKey(account);
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (IssueSummary issue : issues) {
                ContentValues cv = toValues(issue);
                cv.put("user", user);
                // With CONFLICT_IGNORE the call returns -1 when a constraint stops the row, so
                // only newly inserted issues have their cover saved and are returned.
                if (db.insertWithOnConflict("shopping_cart", null, cv,
                        SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    // Covers go to issue_summary_covers, which the summary cache uses too, so a
                    // cart insert can replace the cover row of a cached issue.
                    saveCover(db, issue);
                    added.add(issue);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return added;
    }

    /** The issues in the account's cart, in the order they were added. */
    public Set<IssueSummary> getShoppingCartItems(Account account) {
        if (account == null) {
            return new LinkedHashSet<>();
        }
        // Aliasing shopping_cart as tIS lets ISSUE_COLUMNS and issueReader serve it; ORDER BY
        // rowid gives the order of insertion.
        return new LinkedHashSet<>(readRows(database.getReadableDatabase().rawQuery(
                "SELECT " + ISSUE_COLUMNS + " FROM shopping_cart tIS"
                        + " LEFT JOIN issue_summary_covers tC ON tC.issue_id = tIS.issue_id"
                        + " WHERE tIS.user = ? ORDER BY tIS.rowid",
                new String[] {accountKey(account)}), issueReader()));
    }

    public Set<String> getShoppingCartIssueIds(Account account) {
        // Checked first because accountKey would dereference the account; the ids come in the
        // order they were added.
        if (account == null) {
            return new LinkedHashSet<>();
        }
        return new LinkedHashSet<>(readStrings(database.getReadableDatabase().rawQuery(
                "SELECT issue_id FROM shopping_cart WHERE user = ? ORDER BY rowid",
                new String[] {accountKey(account)})));
    }

    public int getCartCount(Account account) {
        // Checked first because accountKey would dereference the account.
        if (account == null) {
            return 0;
        }
        return database.getFirstInt(database.getReadableDatabase().rawQuery(
                "SELECT count(*) FROM shopping_cart WHERE user = ?",
                new String[] {accountKey(account)}));
    }

    /** Whether the issue is in any account's cart. */
    public boolean isIssueInCart(String issueId) {
        // No account filter: an issue in any account's cart counts.
        return database.getFirstInt(database.getReadableDatabase().rawQuery(
                "SELECT count(*) FROM shopping_cart WHERE issue_id = ?",
                new String[] {issueId})) > 0;
    }

    /** Empties the account's cart; false when it was empty. */
    public boolean clearShoppingCart(Account account) {
        // The && stops before accountKey when the account is null.
        return account != null && database.getWritableDatabase().delete("shopping_cart",
                "user = ?", new String[] {accountKey(account)}) > 0;
    }

    public boolean removeFromShoppingCart(IssueSummary issue, Account account) {
        // Wraps the single issue in a one-element list so both methods share one delete path.
        return removeAllFromShoppingCart(Collections.singletonList(issue), account);
    }

    /** Removes the issues from the account's cart; false when none was in it. */
    public boolean removeAllFromShoppingCart(Collection<IssueSummary> issues, Account account) {
        if (account == null) {
            return false;
        }
        String user = accountKey(account);
        int removed = 0;
        // One DELETE per issue, matched by issue id alone, outside any transaction, so deletes
        // made before a failure stay.
        for (IssueSummary issue : issues) {
            removed += database.getWritableDatabase().delete("shopping_cart",
                    "user = ? AND issue_id = ?", new String[] {user, issue.getId()});
        }
        return removed > 0;
    }

    /** Stores the prices the server gave for the items in every cart holding them. */
    public boolean updateCartPrices(Collection<ItemProto> items) {
        // Updates by issue id only, so every cart holding the item gets the new price; the sum of
        // updated rows makes the result.
        int updated = 0;
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ItemProto item : items) {
                ContentValues cv = new ContentValues();
                // putPrice writes all price columns, with 0 or "" for the four that may not be
                // null, replacing every stored price field of the row.
                if (item.price_data != null) {
                    putPrice(cv, new PriceData(item.price_data));
                }
                if (item.seller_of_record != null) {
                    cv.put("seller_of_record", item.seller_of_record);
                }
                // An item carrying neither price nor seller is skipped, so no UPDATE with empty
                // values is issued.
                if (cv.size() > 0) {
                    // The numeric item id, or the protocol default when absent, is bound as text
                    // to match issue_id.
                    updated += db.update("shopping_cart", cv, "issue_id = ?", new String[] {
                            String.valueOf(Wire.get(item.item_id, ItemProto.DEFAULT_ITEM_ID))});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return updated > 0;
    }

    // ---------------------------------------------------------------------------------------
    // Billing transactions and SKUs

    /** Keeps a billing transaction until it is recorded with the server. */
    public void addPendingTransaction(com.elnovel.purchase.PurchaseTransaction transaction) {
        // The stored account is the merchant account's identifier, encrypted, which may differ
        // from the username accountKey uses.
        MerchantAccount merchant = transaction.getMerchantAccount();
        ContentValues cv = new ContentValues();
        cv.put("merchant_type", merchant.getType().getValue());
        cv.put("account_id", encryptValue(database, merchant.getIdentifier()));
        // The columns hold what this mapping gives them, for example sku the order id and receipt
        // the purchase token; getPendingTransactions reads the same columns back.
        cv.put("transaction_state", transaction.getTransactionState().getCode());
        cv.put("comic_vid", transaction.getProductId());
        cv.put("sku", transaction.getOrderId());
        cv.put("transaction_data", transaction.getReceiptId());
        cv.put("signature", transaction.getDeveloperPayload());
        cv.put("receipt", transaction.getPurchaseToken());
        // A row clashing on a unique constraint is replaced by this one.
        database.getWritableDatabase().insertWithOnConflict("pending_transaction", null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The billing transactions not yet completed, oldest first. */
    public List<com.elnovel.purchase.PurchaseTransaction> getPendingTransactions() {
        // complete and request_date are not written by addPendingTransaction; rows are returned
        // only while complete is 0, ordered by request_date.
        return readRows(database.getReadableDatabase().rawQuery(
                "SELECT * FROM pending_transaction WHERE complete = 0 ORDER BY request_date", null),
                c -> new com.elnovel.purchase.PurchaseTransaction(
                        com.elnovel.purchase.PurchaseTransaction.TransactionState.fromCode(
                                c.getInt(c.getColumnIndexOrThrow("transaction_state"))),
                        merchantAccount(c),
                        c.getString(c.getColumnIndexOrThrow("comic_vid")),
                        c.getString(c.getColumnIndexOrThrow("sku")),
                        c.getString(c.getColumnIndexOrThrow("transaction_data")),
                        c.getString(c.getColumnIndexOrThrow("receipt")),
                        c.getString(c.getColumnIndexOrThrow("signature")),
                        null, false));
    }

    /**
     * A second SKU row clashing on a unique constraint replaces the first.
     */
    public void addSku(String comicId, String sku) {
        ContentValues cv = new ContentValues();
        cv.put("comic_vid", comicId);
        cv.put("sku", sku);
        database.getWritableDatabase().insertWithOnConflict("comic_sku", null, cv,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getComicIdForSku(String sku) {
        List<String> ids = readStrings(database.getReadableDatabase().rawQuery(
                "SELECT comic_vid FROM comic_sku WHERE sku = ?", new String[] {sku}));
        // Only the first matching row is used; null when the SKU is unknown.
        return ids.isEmpty() ? null : ids.get(0);
    }

    // ---------------------------------------------------------------------------------------
    // Users

    /**
     * Moves the purchases, cart, markers and pending transactions of the previous account to the
     * new one; rows the new account already has win. False when an id is empty.
     */
    public boolean migrateUser(String newAccountId, String previousAccountId) {
        // Returns false, without touching the database, when validateAccountIds rejects the ids.
        if (!validateAccountIds(newAccountId, previousAccountId, LOG_TAG)) {
            return false;
        }
        // ids[0] is the new account and ids[1] the previous one, matching "SET ... = ? WHERE ... =
        // ?" in each statement.
        String[] ids = {encryptValue(database, newAccountId),
                encryptValue(database, previousAccountId)};
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // UPDATE OR IGNORE skips any row whose move would clash with a row the new account
            // already has on a unique constraint, leaving it under the previous id; for example
            // when both accounts hold comic X, the previous account's X row stays behind and the
            // delete below drops it.
            db.execSQL("UPDATE OR IGNORE purchase SET account_id = ? WHERE account_id = ?", ids);
            db.execSQL("UPDATE OR IGNORE shopping_cart SET user = ? WHERE user = ?", ids);
            db.execSQL("UPDATE OR IGNORE pending_transaction SET account_id = ?"
                    + " WHERE account_id = ?", ids);
            // A plain UPDATE, and no delete follows for markers, so every marker of the previous
            // account moves to the new one.
            db.execSQL("UPDATE markers SET account = ? WHERE account = ?", ids);
            String[] previous = {ids[1]};
            // Removes the rows the ignoring updates left behind; all steps run in one transaction,
            // so a failure keeps the previous account's data as it was.
            db.delete("purchase", "account_id = ?", previous);
            db.delete("shopping_cart", "user = ?", previous);
            db.delete("pending_transaction", "account_id = ?", previous);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // True even when the previous account had no rows.
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Issue and series summary cache

    /** Stores the summaries and their covers; returns how many were stored. */
    public int cacheIssueSummaries(List<IssueSummary> issues) {
        int stored = 0;
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (IssueSummary issue : issues) {
                ContentValues cv = toValues(issue);
                // last_modified records when the row was cached; expireCachedIssue compares
                // against it.
                cv.put("last_modified", System.currentTimeMillis());
                // CONFLICT_REPLACE swaps the whole row, so the cached summary always reflects the
                // latest call.
                if (db.insertWithOnConflict("issue_summary", null, cv,
                        SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    // Saved only after a successful insert; when the new summary has no cover, no
                    // delete is issued here for an older cover row of the issue.
                    saveCover(db, issue);
                    stored++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return stored;
    }

    /** Stores the series summaries and their thumbnails; returns how many were stored. */
    public int cacheSeriesSummaries(List<? extends SeriesSummary> seriesList) {
        int stored = 0;
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            for (SeriesSummary series : seriesList) {
                ContentValues cv = new ContentValues();
                cv.put("series_id", series.getId());
                cv.put("title", series.getTitle());
                cv.put("volume_number", series.getVolumeNumber());
                cv.put("volume_title", series.getVolumeTitle());
                cv.put("collation_letter", series.getCollationLetter());
                cv.put("total_comics", series.getTotalComics());
                cv.put("star_rating", series.getStarRating());
                cv.put("star_rating_count", series.getStarRatingCount());
                if (db.insertWithOnConflict("series_summary", null, cv,
                        SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                    // A failed insert is not counted and its thumbnail is not written.
                    continue;
                }
                stored++;
                ImageDescriptor image = series.getImage();
                // A thumbnail row needs a URI; an image without one is not stored.
                if (image != null && image.getUri() != null) {
                    cv = new ContentValues();
                    cv.put("series_id", series.getId());
                    cv.put("thumbnail_height", image.getHeight());
                    cv.put("thumbnail_width", image.getWidth());
                    cv.put("thumbnail_uri", image.getUri().toString());
                    cv.put("is_scalable", image.isScalable() ? 1 : 0);
                    db.insertWithOnConflict("series_summary_thumbnails", null, cv,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return stored;
    }

    /** The given issues that are cached. */
    public List<String> getCachedIssueIds(List<String> issueIds) {
        // "WHERE 1" lets queryForIds append its " AND column IN (...)" term to every query alike;
        // no order is applied.
        return queryForIds("SELECT issue_id FROM issue_summary WHERE 1",
                Lists.<String>newArrayList(), "issue_id", issueIds, "", stringReader());
    }

    /** The cached summaries of the given issues, by title and position. */
    public List<IssueSummary> getCachedIssueSummaries(List<String> issueIds, SortOrder sortOrder) {
        // A null id list reads every cached issue; the Java re-sort only applies above 500 ids.
        return sorted(queryForIds(cachedIssuesSql(), Lists.<String>newArrayList(), "tIS.issue_id",
                issueIds, issueOrder(sortOrder), issueReader()), issueIds, sortOrder);
    }

    /** The cached summaries of the given issues, in the given order. */
    public List<IssueSummary> getCachedIssueSummariesInOrder(List<String> issueIds) {
        // Indexed by id so the result can follow the caller's order rather than the database's.
        Map<String, IssueSummary> byId = Maps.newHashMap();
        for (IssueSummary issue : queryForIds(cachedIssuesSql(), Lists.<String>newArrayList(),
                "tIS.issue_id", issueIds, "", issueReader())) {
            byId.put(issue.getId(), issue);
        }
        // Ids without a cached summary are skipped, and a repeated id appears once.
        return inOrder(issueIds, byId);
    }

    /** The given series that are cached. */
    public List<String> getCachedSeriesIds(List<String> seriesIds) {
        return queryForIds("SELECT series_id FROM series_summary WHERE 1",
                Lists.<String>newArrayList(), "series_id", seriesIds, "", stringReader());
    }

    /** The cached summaries of the given series, in the given order. */
    public List<SeriesSummary> getCachedSeriesSummariesInOrder(List<String> seriesIds) {
        Map<String, SeriesSummary> byId = Maps.newHashMap();
        // Same pattern as getCachedIssueSummariesInOrder, with the thumbnail columns turned into
        // the series image.
        for (SeriesSummary series : queryForIds("SELECT " + SERIES_COLUMNS + SERIES_FROM
                        + " WHERE 1", Lists.<String>newArrayList(), "tS.series_id", seriesIds, "",
                c -> new SeriesSummary(
                        c.getString(c.getColumnIndexOrThrow("series_id")),
                        c.getString(c.getColumnIndexOrThrow("title")),
                        c.getString(c.getColumnIndexOrThrow("volume_number")),
                        c.getString(c.getColumnIndexOrThrow("volume_title")),
                        c.getString(c.getColumnIndexOrThrow("collation_letter")),
                        c.getInt(c.getColumnIndexOrThrow("total_comics")),
                        getInteger(c, "star_rating"),
                        c.getInt(c.getColumnIndexOrThrow("star_rating_count")),
                        readImage(c, "thumbnail_uri", "thumbnail_width",
                                "thumbnail_height", "is_scalable"),
                        0))) {
            byId.put(series.getId(), series);
        }
        return inOrder(seriesIds, byId);
    }

    /** The cached comic with the next cached issue of its series; null when not cached. */
    public CatalogEntry getIssueBadgeInfo(String comicId) {
        // Reuses the cached-summary read; a comic missing from issue_summary gives null.
        List<IssueSummary> current = getCachedIssueSummariesInOrder(Lists.newArrayList(comicId));
        if (current.isEmpty()) {
            return null;
        }
        // The next issue is the lowest position above the comic's within its series among cached
        // issues; for example with the comic at 3 and cached issues at 4 and 6, it is 4. The comic
        // id is bound twice because both subqueries look it up.
        List<IssueSummary> next = readRows(database.getReadableDatabase().rawQuery(
                cachedIssuesSql() + " AND tIS.series_id = (SELECT series_id FROM issue_summary"
                        + " WHERE issue_id = ?) AND tIS.issue_position > (SELECT issue_position"
                        + " FROM issue_summary WHERE issue_id = ?) ORDER BY tIS.issue_position"
                        + " LIMIT 1", new String[] {comicId, comicId}), issueReader());
        // Without a later cached issue the second argument is null.
        return new CatalogEntry(current.get(0), next.isEmpty() ? null : next.get(0), null, null,
                Lists.<SeriesSummary>newArrayList());
    }

    /** The comic's title and cover as a list item; null when not cached. */
    public BookItem getBookItem(String comicId, Resources resources) {
        // The title comes from the cached summary, resolved through the given resources.
        List<IssueSummary> issues = getCachedIssueSummariesInOrder(Lists.newArrayList(comicId));
        if (issues.isEmpty()) {
            return null;
        }
        // The cover row is read directly, so a row with a null URI gives an image without a URI,
        // not a null cover.
        List<ImageDescriptor> covers = readRows(database.getReadableDatabase().rawQuery(
                "SELECT * FROM issue_summary_covers WHERE issue_id = ?", new String[] {comicId}),
                c -> readImage(c, "cover_uri", "cover_width", "cover_height",
                        "cover_is_scalable"));
        return new BookItem(issues.get(0).getTitle(resources), covers.isEmpty() ? null
                : covers.get(0), comicId, 0, false);
    }

    /** Drops the cached summaries that have no cover image; returns how many. */
    public int deleteUncoveredIssues() {
        // Also drops summaries whose cover rows have a null URI; the cover rows and cart rows are
        // not deleted.
        return database.getWritableDatabase().delete("issue_summary", "issue_id NOT IN"
                + " (SELECT issue_id FROM issue_summary_covers WHERE cover_uri IS NOT NULL)", null);
    }

    /** Drops the cached summary of the comic if it was cached before the given time. */
    public boolean expireCachedIssue(String comicId, long date) {
        // Strictly earlier: a summary cached at exactly the given time stays.
        return database.getWritableDatabase().delete("issue_summary",
                "issue_id = ? AND last_modified < ?",
                new String[] {comicId, String.valueOf(date)}) > 0;
    }

    // ---------------------------------------------------------------------------------------
    // Markers and bookmarks

    /** Stores the markers of the account, first dropping its others when replace is set. */
    public boolean saveBookmarks(Account2 account, Collection<Marker> markers, boolean replace) {
        // accountKey dereferences the account, so a null account throws here.
        String user = accountKey(account);
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            if (replace) {
                // The delete runs inside the same transaction as the inserts, so a failed insert
                // also brings back the deleted markers.
                db.delete("markers", "account = ?", new String[] {user});
            }
            for (Marker marker : markers) {
                ContentValues cv = new ContentValues();
                cv.put("comic_vid", marker.comicId);
                cv.put("account", user);
                cv.put("page_number", marker.page);
                cv.put("panel_number", marker.panel);
                cv.put("timestamp", marker.timestamp);
                cv.put("type", marker.type.value);
                // The label names the type, as the table's seed row does ("unread").
                cv.put("label", marker.type.name().toLowerCase(Locale.US));
                cv.put("anonymous", marker.anonymous ? 1 : 0);
                // insertOrThrow throws on a constraint failure, skipping setTransactionSuccessful,
                // so no marker of the batch is kept; true is returned only when every insert
                // succeeded.
                db.insertOrThrow("markers", null, cv);
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** The account's newest marker of the comic, or null. */
    public Marker getLatestMarker(Account2 account, String comicId) {
        // Newest single marker of any type.
        List<Marker> markers = readRows(database.getReadableDatabase().rawQuery(
                "SELECT * FROM markers WHERE account = ? AND comic_vid = ?"
                        + " ORDER BY timestamp DESC LIMIT 1",
                new String[] {accountKey(account), comicId}), markerReader());
        return markers.isEmpty() ? null : markers.get(0);
    }

    /** The account's markers of one comic, or of all when comicId is null, newest first. */
    public List<Marker> getMarkers(Account2 account, boolean unsyncedOnly, String comicId) {
        // The account argument comes first; the comic argument is added only when its placeholder
        // is.
        List<String> args = Lists.newArrayList(accountKey(account));
        String sql = "SELECT * FROM markers WHERE account = ?";
        if (unsyncedOnly) {
            // Markers flagged by markSyncing are left out when only unsynced ones are asked for.
            sql += " AND syncing = 0";
        }
        if (comicId != null) {
            sql += " AND comic_vid = ?";
            args.add(comicId);
        }
        return readRows(database.getReadableDatabase().rawQuery(sql + " ORDER BY timestamp DESC",
                toArray(args)), markerReader());
    }

    /** The latest reading position in each book the account has borrowed. */
    public List<Bookmark> getBorrowedBookmarks(Account2 account) {
        // The INNER JOIN keeps only markers of comics the same account has borrowed, comparing the
        // encrypted keys directly. The correlated subquery picks each comic's newest POSITION
        // marker; two markers sharing that newest timestamp are both returned.
        String user = accountKey(account);
        return readRows(database.getReadableDatabase().rawQuery(
                "SELECT tM.* FROM markers tM INNER JOIN purchase tP ON tP.comic_vid = tM.comic_vid"
                        + " AND tP.account_id = tM.account AND tP.is_borrowed = 1"
                        + " WHERE tM.account = ? AND tM.type = ? AND tM.timestamp = (SELECT"
                        + " max(timestamp) FROM markers WHERE account = tM.account"
                        + " AND comic_vid = tM.comic_vid AND type = tM.type)",
                new String[] {user, String.valueOf(BookmarkType.POSITION.value)}),
                c -> new Bookmark(c.getString(c.getColumnIndexOrThrow("comic_vid")),
                        c.getInt(c.getColumnIndexOrThrow("page_number")),
                        c.getInt(c.getColumnIndexOrThrow("panel_number"))));
    }

    /**
     * The comics whose newest marker is of one of the types, optionally with the given label: a
     * book finished after it was opened is no longer in progress.
     */
    public List<String> getComicIdsByBookmarkType(Account2 account, String label,
            BookmarkType... types) {
        // Checked first because accountKey would dereference the account.
        if (account == null) {
            return Lists.newArrayList();
        }
        List<String> args = Lists.newArrayList(accountKey(account));
        // Type arguments follow the account argument, matching the IN list placeholders.
        for (BookmarkType type : types) {
            args.add(String.valueOf(type.value));
        }
        // The subquery takes the newest timestamp over all types, so a comic is listed only when
        // its newest marker overall has one of the asked types; for example a marker of type A at
        // 100 and type B at 200 exclude the comic when only A is asked for.
        String sql = "SELECT comic_vid FROM markers tM WHERE account = ? AND type IN ("
                + SqlUtils.placeholders(types.length) + ") AND timestamp = (SELECT max(timestamp)"
                + " FROM markers WHERE account = tM.account AND comic_vid = tM.comic_vid)";
        if (label != null) {
            // The label condition applies to the newest marker found, not to older ones.
            sql += " AND label = ?";
            args.add(label);
        }
        // GROUP BY lists each comic once even when several markers share its newest timestamp;
        // comics with the most recent markers come first.
        return readStrings(database.getReadableDatabase().rawQuery(
                sql + " GROUP BY comic_vid ORDER BY max(timestamp) DESC", toArray(args)));
    }

    /** The bought comics the account has not opened, or whose newest marker is UNREAD. */
    public List<String> getUnreadComicIds(Account2 account) {
        // Checked first because accountKey would dereference the account.
        if (account == null) {
            return Lists.newArrayList();
        }
        String user = accountKey(account);
        // The subquery appears twice in the SQL, so the user key is bound three times in all: once
        // for the purchase row and once per subquery, in placeholder order.
        String latestType = "(SELECT type FROM markers tM WHERE tM.account = ?"
                + " AND tM.comic_vid = tP.comic_vid ORDER BY tM.timestamp DESC LIMIT 1)";
        // Only bought, unarchived rows; a comic with no marker makes the subquery null and counts
        // as unread.
        return readStrings(database.getReadableDatabase().rawQuery(
                "SELECT tP.comic_vid FROM purchase tP WHERE tP.account_id = ? AND tP.state = ?"
                        + " AND tP.archived = 0 AND (" + latestType + " IS NULL OR "
                        + latestType + " = ?) ORDER BY tP.timestamp DESC",
                new String[] {user, String.valueOf(AssociationState.ASSOCIATED.getValue()), user,
                        user, String.valueOf(BookmarkType.UNREAD.value)}));
    }

    /** Marks the markers of the user as being sent to the server. */
    public void markSyncing(String username, Collection<Marker> markers) {
        // Encrypts the username directly, giving the same key accountKey would for that account.
        String user = encryptValue(database, username);
        ContentValues cv = new ContentValues();
        cv.put("syncing", 1);
        for (Marker marker : markers) {
            // A marker is found by account, comic, type and exact timestamp; markers not matching
            // all four stay unflagged.
            database.getWritableDatabase().update("markers", cv,
                    "account = ? AND comic_vid = ? AND type = ? AND timestamp = ?",
                    new String[] {user, marker.comicId,
                            String.valueOf(marker.type.value),
                            String.valueOf(marker.timestamp)});
        }
    }

    /** Deletes every account's markers; returns how many. */
    public int deleteAllMarkers() {
        return database.getWritableDatabase().delete("markers", "account != ''", null);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private String accountKey(Account account) {
        // Dereferences the account, so every public caller that accepts null checks it first.
        return encryptValue(database, account.getUsername());
    }

    /** The merchant account of a row with merchant_type and account_id columns. */
    private MerchantAccount merchantAccount(Cursor c) {
        // Decrypts account_id back into the identifier, the reverse of how updatePurchases and
        // addPendingTransaction store it.
        return new MerchantAccount(MerchantAccount.MerchantType.fromValue(
                c.getInt(c.getColumnIndexOrThrow("merchant_type"))),
                decryptValue(database, c.getString(c.getColumnIndexOrThrow("account_id"))));
    }

    /**
     * "(column = ? OR ...)" for the accounts given, the encrypted ids added to args; "0" if
     * none.
     */
    private String accountSelection(String column, List<String> args, Account... accounts) {
        // For two accounts it gives "(col = ? OR col = ?)" and adds two arguments; with one null
        // it gives "(col = ?)" and one argument; with none it gives "0", which SQLite treats as
        // false, and adds nothing.
        StringBuilder selection = new StringBuilder();
        for (Account account : accounts) {
            if (account != null) {
                selection.append(selection.length() == 0 ? "(" : " OR ").append(column)
                        .append(" = ?");
                args.add(accountKey(account));
            }
        }
        return selection.length() == 0 ? "0" : selection.append(")").toString();
    }

    /**
     * " AND" terms for titles starting with the prefix ("#": with a digit) and containing the
     * filter text; empty for neither.
     */
    private static String titleSelection(String column, String prefix, String filter,
            List<String> args) {
        StringBuilder selection = new StringBuilder();
        // GLOB "[0-9]*" matches a title whose first character is a digit.
        if ("#".equals(prefix)) {
            selection.append(" AND ").append(column).append(" GLOB ?");
            args.add("[0-9]*");
        } else if (!TextUtils.isEmpty(prefix)) {
            // LIKE with a trailing % is a prefix match; for example "Ba" binds "Ba%". A % or _
            // inside the prefix acts as a wildcard too.
            selection.append(" AND ").append(column).append(" LIKE ?");
            args.add(prefix + "%");
        }
        if (!TextUtils.isEmpty(filter)) {
            // Surrounded by % so the filter matches anywhere in the title; for example "man" binds
            // "%man%".
            selection.append(" AND ").append(column).append(" LIKE ?");
            args.add("%" + filter + "%");
        }
        return selection.toString();
    }

    /** The bought and borrowed issues of the accounts that have cached summaries. */
    private String purchasedIssuesSql(String columns, List<String> args, Account account,
            Account2 account2) {
        // Pushes the account arguments, then the state argument; callers may only append arguments
        // for placeholders they add after this SQL. The INNER JOIN drops uncached issues and the
        // LEFT JOIN keeps issues without covers.
        String accounts = accountSelection("tP.account_id", args, account, account2);
        args.add(String.valueOf(AssociationState.ASSOCIATED.getValue()));
        return "SELECT " + columns + " FROM purchase tP"
                + " INNER JOIN issue_summary tIS ON tIS.issue_id = tP.comic_vid"
                + " LEFT JOIN issue_summary_covers tC ON tC.issue_id = tIS.issue_id"
                + " WHERE " + accounts + " AND (tP.state = ? OR tP.is_borrowed = 1)";
    }

    private static String cachedIssuesSql() {
        // Ends with "WHERE 1" so callers and queryForIds can append " AND ..." terms.
        return "SELECT " + ISSUE_COLUMNS + " FROM issue_summary tIS"
                + " LEFT JOIN issue_summary_covers tC ON tC.issue_id = tIS.issue_id WHERE 1";
    }

    private static String issueOrder(SortOrder sortOrder) {
        // Title first, then position in the series as the tie-break, both in the direction of
        // sortOrder.
        return " ORDER BY " + SqlUtils.sortClauseWithCollate("tIS.title", sortOrder, true) + ", "
                + SqlUtils.sortClause("tIS.issue_position", sortOrder);
    }

    /**
     * Runs the query once per partition of the ids, the "AND column IN (...)" term added, or once
     * for all rows when ids is null. An empty id list gives no rows.
     */
    private <T> List<T> queryForIds(String sql, List<String> args, String column,
            List<String> ids, String orderBy, RowReader<T> reader) {
        // Without ids the query runs once over all rows with the caller's arguments.
        if (ids == null) {
            return readRows(database.getReadableDatabase().rawQuery(sql + orderBy, toArray(args)),
                    reader);
        }
        List<T> result = Lists.newArrayList();
        for (List<String> partition : SqlUtils.partition(ids)) {
            // A fresh copy per partition keeps the caller's list unchanged, with the partition's
            // ids after the base arguments because the IN term is the last clause before the
            // order.
            List<String> partitionArgs = Lists.newArrayList(args);
            partitionArgs.addAll(partition);
            // orderBy must be empty or begin with " ORDER BY", since it is appended after the IN
            // term; each partition is ordered only within itself.
            result.addAll(readRows(database.getReadableDatabase().rawQuery(sql + " AND " + column
                    + " IN (" + SqlUtils.placeholders(partition.size()) + ")" + orderBy,
                    toArray(partitionArgs)), reader));
        }
        return result;
    }

    /** Sorts results read in several partitions, which each query sorted on its own. */
    private static <T extends Comparable<? super T>> List<T> sorted(List<T> result,
            List<String> ids, SortOrder sortOrder) {
        return sorted(result, ids, sortOrder, Comparator.<T>naturalOrder());
    }

    /** As above, in the given order instead of the natural one. */
    private static <T> List<T> sorted(List<T> result, List<String> ids, SortOrder sortOrder,
            Comparator<? super T> order) {
        // Re-sorted only above 500 ids; at or below, the order from the SQL stands.
        if (ids != null && ids.size() > 500) {
            Collections.sort(result, sortOrder == SortOrder.DESCENDING
                    ? Collections.reverseOrder(order) : order);
        }
        return result;
    }

    private static <T> List<T> inOrder(List<String> ids, Map<String, T> byId) {
        List<T> result = Lists.newArrayList();
        // The LinkedHashSet keeps the first position of each id and drops repeats.
        for (String id : Sets.newLinkedHashSet(ids)) {
            if (byId.containsKey(id)) {
                result.add(byId.get(id));
            }
        }
        return result;
    }

    private static <T> List<T> readRows(Cursor cursor, RowReader<T> reader) {
        List<T> rows = Lists.newArrayList();
        // The finally closes the cursor even when the reader throws.
        try {
            while (cursor.moveToNext()) {
                rows.add(reader.read(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static List<String> readStrings(Cursor cursor) {
        return readRows(cursor, stringReader());
    }

    private static RowReader<String> stringReader() {
        // Reads the first column of the row, whatever its name.
        return c -> c.getString(0);
    }

    private static String[] toArray(List<String> args) {
        return args.toArray(new String[args.size()]);
    }

    private static Integer getInteger(Cursor c, String column) {
        // Unlike getInt, which gives 0 for a SQL null, this keeps a null column as null.
        int index = c.getColumnIndexOrThrow(column);
        return c.isNull(index) ? null : c.getInt(index);
    }

    /** The issue columns shared by issue_summary and shopping_cart. */
    private static ContentValues toValues(IssueSummary issue) {
        ContentValues cv = new ContentValues();
        cv.put("issue_id", issue.getId());
        cv.put("series_id", issue.getSeriesId());
        cv.put("title", issue.getTitle());
        cv.put("issue_number", issue.getIssueNumber());
        cv.put("volume_number", issue.getVolumeNumber());
        cv.put("volume_title", issue.getVolumeTitle());
        cv.put("collation_letter", issue.getCollationLetter());
        cv.put("star_rating", issue.getStarRating());
        cv.put("star_rating_count", issue.getStarRatingCount());
        cv.put("sku", issue.getSku());
        cv.put("price_in_cents", issue.getPriceInCents());
        cv.put("age_rating", issue.getAgeRating());
        cv.put("share_url", issue.getShareUrl());
        cv.put("language", issue.getLanguage());
        // Formats are packed into one integer, 0 when absent; issueReader unpacks them.
        cv.put("formats",
                issue.getFormats() == null ? 0 : ComicFormat.packFormats(issue.getFormats()));
        cv.put("is_gvn", issue.isForceGuided() ? 1 : 0);
        cv.put("is_mff", issue.isManga() ? 1 : 0);
        putPrice(cv, issue.getPriceData());
        cv.put("issue_position", issue.getIssuePosition());
        cv.put("seller_of_record", issue.getSellerOfRecord());
        IntRange collected = issue.getCollectedIssues();
        // Stored as "start-end", for example a range from 3 to 7 as "3-7"; issueReader splits on
        // "-" to read it back.
        cv.put("collected_issues", collected == null ? null
                : collected.getStart() + "-" + collected.getEnd());
        cv.put("page_count", issue.getPageCount());
        cv.put("is_restricted", issue.isRestricted() ? 1 : 0);
        cv.put("restriction_type", issue.getRestrictionType());
        return cv;
    }

    /** The price columns; the four the tables require are never null. */
    private static void putPrice(ContentValues cv, PriceData priceData) {
        // A missing price becomes an empty proto, so the four required columns get 0 or "" through
        // Wire.get.
        PriceDataProto price = priceData == null ? new PriceDataProto.Builder().build()
                : priceData.toProto();
        cv.put("list_price", Wire.get(price.list_price_in_micros, 0));
        cv.put("sale_price", Wire.get(price.sale_price_in_micros, 0));
        cv.put("display_price", Wire.get(price.display_price, ""));
        cv.put("currency_code", Wire.get(price.currency_code, ""));
        // The remaining columns are stored as given, null included; issueReader reads the integer
        // ones back through getInteger to keep the nulls.
        cv.put("display_list_price", price.list_price);
        cv.put("cu_memeber_price_in_micros", price.cu_member_price_in_micros);
        cv.put("cu_member_display_price", price.cu_member_display_price);
        cv.put("cu_member_percent_saved", price.cu_member_percent_saved);
        cv.put("total_percent_saved", price.total_percent_saved);
        cv.put("cu_member_total_percent_saved", price.cu_member_total_percent_saved);
    }

    private static void saveCover(SQLiteDatabase db, IssueSummary issue) {
        // Only covers with a URI are stored; the row replaces any clashing cover row of the issue.
        ImageDescriptor cover = issue.getCoverImage();
        if (cover != null && cover.getUri() != null) {
            ContentValues cv = new ContentValues();
            cv.put("issue_id", issue.getId());
            cv.put("cover_height", cover.getHeight());
            cv.put("cover_width", cover.getWidth());
            cv.put("cover_uri", cover.getUri().toString());
            cv.put("cover_is_scalable", cover.isScalable() ? 1 : 0);
            db.insertWithOnConflict("issue_summary_covers", null, cv,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** An image from its columns; an image without a URI when the URI column is null. */
    private static ImageDescriptor readImage(Cursor c, String uri, String width, String height,
            String scalable) {
        // A null URI column, as from a LEFT JOIN without a match, gives an ImageDescriptor built
        // from a null image set.
        int uriIndex = c.getColumnIndexOrThrow(uri);
        if (c.isNull(uriIndex)) {
            return new ImageDescriptor((ImageSetProto) null);
        }
        ImageSetProto.ImageRepresentation representation =
                new ImageSetProto.ImageRepresentation.Builder()
                        .url(c.getString(uriIndex))
                        .width(c.getInt(c.getColumnIndexOrThrow(width)))
                        .height(c.getInt(c.getColumnIndexOrThrow(height)))
                        .build();
        ImageSetProto.Builder set = new ImageSetProto.Builder();
        // A stored 1 makes the representation scalable; any other value stores it as the only
        // prescaled representation.
        if (c.getInt(c.getColumnIndexOrThrow(scalable)) == 1) {
            set.scalable_representation(representation);
        } else {
            set.prescaled_representation(Lists.newArrayList(representation));
        }
        return new ImageDescriptor(set.build());
    }

    private static RowReader<IssueSummary> issueReader() {
        return c -> {
            // A stored "3-7" becomes the range 3 to 7; null leaves the range null.
            String collected = c.getString(c.getColumnIndexOrThrow("collected_issues"));
            IntRange collectedIssues = null;
            if (collected != null) {
                String[] ends = collected.split("-");
                collectedIssues = new IntRange(Integer.parseInt(ends[0]),
                        Integer.parseInt(ends[1]));
            }
            // Rebuilds the price proto from the columns putPrice wrote, with nullable integer
            // columns read through getInteger.
            PriceDataProto price = new PriceDataProto.Builder()
                    .list_price_in_micros(c.getInt(c.getColumnIndexOrThrow("list_price")))
                    .sale_price_in_micros(c.getInt(c.getColumnIndexOrThrow("sale_price")))
                    .display_price(c.getString(c.getColumnIndexOrThrow("display_price")))
                    .currency_code(c.getString(c.getColumnIndexOrThrow("currency_code")))
                    .list_price(c.getString(c.getColumnIndexOrThrow("display_list_price")))
                    .cu_member_price_in_micros(getInteger(c, "cu_memeber_price_in_micros"))
                    .cu_member_display_price(
                            c.getString(c.getColumnIndexOrThrow("cu_member_display_price")))
                    .cu_member_percent_saved(getInteger(c, "cu_member_percent_saved"))
                    .total_percent_saved(getInteger(c, "total_percent_saved"))
                    .cu_member_total_percent_saved(
                            getInteger(c, "cu_member_total_percent_saved"))
                    .build();
            // Columns from issue_summary or shopping_cart, plus the cover columns from the covers
            // join.
            return new IssueSummary(
                    c.getString(c.getColumnIndexOrThrow("issue_id")),
                    c.getString(c.getColumnIndexOrThrow("series_id")),
                    c.getString(c.getColumnIndexOrThrow("title")),
                    c.getString(c.getColumnIndexOrThrow("issue_number")),
                    c.getString(c.getColumnIndexOrThrow("volume_number")),
                    c.getString(c.getColumnIndexOrThrow("volume_title")),
                    c.getString(c.getColumnIndexOrThrow("collation_letter")),
                    getInteger(c, "star_rating"),
                    c.getLong(c.getColumnIndexOrThrow("star_rating_count")),
                    c.getString(c.getColumnIndexOrThrow("sku")),
                    getInteger(c, "price_in_cents"),
                    readImage(c, "cover_uri", "cover_width", "cover_height",
                            "cover_is_scalable"),
                    getInteger(c, "age_rating"),
                    c.getInt(c.getColumnIndexOrThrow("is_gvn")) == 1,
                    ComicFormat.unpackFormats(c.getInt(c.getColumnIndexOrThrow("formats"))),
                    c.getString(c.getColumnIndexOrThrow("share_url")),
                    getInteger(c, "page_count"),
                    c.getInt(c.getColumnIndexOrThrow("is_mff")) == 1,
                    c.getString(c.getColumnIndexOrThrow("language")),
                    new PriceData(price),
                    getInteger(c, "issue_position"),
                    c.getString(c.getColumnIndexOrThrow("seller_of_record")),
                    collectedIssues,
                    c.getInt(c.getColumnIndexOrThrow("is_restricted")) == 1,
                    c.getInt(c.getColumnIndexOrThrow("restriction_type")),
                    false);
        };
    }

    private static RowReader<Marker> markerReader() {
        // Reads the columns saveBookmarks writes, except label and syncing.
        return c -> new Marker(c.getString(c.getColumnIndexOrThrow("comic_vid")),
                c.getInt(c.getColumnIndexOrThrow("page_number")),
                c.getInt(c.getColumnIndexOrThrow("panel_number")),
                BookmarkType.fromValue(c.getInt(c.getColumnIndexOrThrow("type"))),
                c.getLong(c.getColumnIndexOrThrow("timestamp")),
                c.getInt(c.getColumnIndexOrThrow("anonymous")) == 1);
    }
}
