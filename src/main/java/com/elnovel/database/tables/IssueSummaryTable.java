/*
 * Defines the `issue_summary` table, which holds one row of catalog details per issue id. Those
 * details are titles, numbering, ratings, format flags, pricing, restrictions and member-pricing
 * figures. A single shared instance is created on the first `getInstance` call. MetaDatabase's
 * series query reads this table as pDB.issue_summary, joining its issue_id to purchase.comic_vid
 * to reach series_id.
 */
package com.elnovel.database.tables;

import com.elnovel.database.DatabaseTable;

public class IssueSummaryTable extends DatabaseTable
{
    private static IssueSummaryTable instance;
    public static IssueSummaryTable getInstance()
    {
        if(instance == null)
            instance = new IssueSummaryTable();
        return instance;
    }

    private IssueSummaryTable()
    {
        super("issue_summary");
    }

    @Override
    protected String getCreateStatement()
    {
        // issue_id is the primary key, so there is one summary per issue. Inserts must supply
        // series_id, title, list_price, sale_price, display_price and currency_code, which are NOT
        // NULL. All other columns may be left NULL.
        return  "CREATE TABLE issue_summary ("+
                "issue_id TEXT NOT NULL PRIMARY KEY," +
                "series_id TEXT NOT NULL," +
                "title TEXT NOT NULL," +
                "issue_number TEXT," +
                "volume_number TEXT," +
                "volume_title TEXT," +
                "collation_letter TEXT," +
                "star_rating INTEGER," +
                "star_rating_count INTEGER," +
                "sku TEXT," +
                "price_in_cents INTEGER," +
                "age_rating INTEGER," +
                "share_url TEXT," +
                "language TEXT," +
                "formats INTEGER," +
                "is_gvn INTEGER," +
                "is_mff INTEGER," +
                "list_price INTEGER NOT NULL," +
                "sale_price INTEGER NOT NULL," +
                "display_price TEXT NOT NULL," +
                "currency_code TEXT NOT NULL," +
                "display_list_price TEXT," +
                "issue_position INTEGER," +
                "seller_of_record TEXT," +
                "collected_issues TEXT," +
                "page_count INTEGER," +
                "is_restricted INTEGER," +
                "restriction_type INTEGER," +
                "last_modified INTEGER," +
                "cu_memeber_price_in_micros INTEGER," +
                "cu_member_display_price TEXT," +
                "cu_member_percent_saved INTEGER," +
                "total_percent_saved INTEGER," +
                "cu_member_total_percent_saved INTEGER" +
                ");";

    }

    @Override
    protected String[] getIndexStatements()
    {
        // No indexes beyond the primary key and no triggers are declared, so both methods return
        // null.
        return null;
    }

    @Override
    protected String[] getTriggerStatements()
    {
        return null;
    }
}
