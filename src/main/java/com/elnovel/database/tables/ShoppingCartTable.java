/*
 * Defines the `shopping_cart` table, whose rows pair an issue with a user. The columns mirror
 * `issue_summary`, adding a user column and leaving out last_modified. A single shared instance is
 * created on the first `getInstance` call. It adds an index on (issue_id, user) and declares no
 * triggers.
 */
package com.elnovel.database.tables;

import com.elnovel.database.DatabaseTable;

public class ShoppingCartTable extends DatabaseTable
{
    private static ShoppingCartTable instance;

    private ShoppingCartTable()
    {
        super("shopping_cart");
    }

    public static ShoppingCartTable getInstance()
    {
        if(instance == null)
            instance = new ShoppingCartTable();
        return instance;
    }

    @Override
    protected String getCreateStatement()
    {
        // The primary key (issue_id, user) allows an issue once per user, while different users
        // can hold the same issue. As in issue_summary, series_id, title and the four pricing
        // fields list_price, sale_price, display_price and currency_code are NOT NULL.
        return  "CREATE TABLE shopping_cart ("
                + "issue_id TEXT NOT NULL,"
                + "user TEXT NOT NULL,"
                + "series_id TEXT NOT NULL,"
                + "title TEXT NOT NULL,"
                + "issue_number TEXT,"
                + "volume_number TEXT,"
                + "volume_title TEXT,"
                + "collation_letter TEXT,"
                + "star_rating INTEGER,"
                + "star_rating_count INTEGER,"
                + "sku TEXT,"
                + "price_in_cents INTEGER,"
                + "age_rating INTEGER,"
                + "share_url TEXT,"
                + "language TEXT,"
                + "formats INTEGER,"
                + "is_gvn INTEGER,"
                + "is_mff INTEGER,"
                + "list_price INTEGER NOT NULL,"
                + "sale_price INTEGER NOT NULL,"
                + "display_price TEXT NOT NULL,"
                + "currency_code TEXT NOT NULL,"
                + "display_list_price TEXT,"
                + "issue_position INTEGER,"
                + "seller_of_record TEXT,"
                + "collected_issues TEXT,"
                + "page_count INTEGER,"
                + "is_restricted INTEGER,"
                + "restriction_type INTEGER,"
                + "cu_memeber_price_in_micros INTEGER,"
                + "cu_member_display_price TEXT,"
                + "cu_member_percent_saved INTEGER,"
                + "total_percent_saved INTEGER,"
                + "cu_member_total_percent_saved INTEGER,"
                + "PRIMARY KEY (issue_id, user)"
                + ");";
    }

    @Override
    protected String[] getIndexStatements()
    {
        // The index covers the same two columns, in the same order, as the primary key.
        return new String[]{createIndexStatement("issue_id", "user")};
    }

    @Override
    protected String[] getTriggerStatements()
    {
        return null;
    }
}
