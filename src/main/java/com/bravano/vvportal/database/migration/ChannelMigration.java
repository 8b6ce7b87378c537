/*
 * Defines and upgrades the channel table, which holds per-channel display, split, company and app
 * settings. createTableSql and createIndexSql build the statements in one place, so the two
 * createTable overloads, one for the Android SQLiteDatabase and one for the SQLCipher database,
 * produce the same schema. Every add method ALTERs in columns that createTableSql already
 * declares, so these methods apply only to tables with an older layout, and each can run at most
 * once per table.
 */
package com.bravano.vvportal.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class ChannelMigration {
    public static void createTable(SQLiteDatabase database) {
        // The table must be created before the index, because the index references its columns.
        database.execSQL(createTableSql());
        database.execSQL(createIndexSql());
    }

    /**
     * This overload uses the same SQL strings, so editing createTableSql or createIndexSql changes
     * the schema for both database types together.
     */
    public static void createTable(net.sqlcipher.database.SQLiteDatabase database) {
        database.execSQL(createTableSql());
        database.execSQL(createIndexSql());
    }

    /**
     * This column list already contains every column the add methods append; a column added only
     * through an ALTER would be missing from freshly created tables.
     */
    private static String createTableSql() {
        return "CREATE TABLE channel"
                + "(channel_id INTEGER DEFAULT 0,"
                + "channel_company INTEGER DEFAULT 0,"
                + "channel_app_id INTEGER DEFAULT 0,"
                + "channel_app_identifier TEXT DEFAULT '',"
                + "channel_company_identifier TEXT DEFAULT '',"
                + "channel_name TEXT DEFAULT '',"
                + "channel_show_type INTEGER DEFAULT 0,"
                + "channel_show_in_client INTEGER DEFAULT 0,"
                + "channel_type INTEGER DEFAULT 0,"
                + "channel_order INTEGER DEFAULT 0,"
                + "channel_series_id TEXT DEFAULT '',"
                + "channel_location INTEGER DEFAULT 0,"
                + "channel_identifier TEXT DEFAULT '',"
                + "channel_page_line_count INTEGER DEFAULT 0,"
                + "channel_second_name TEXT DEFAULT '',"
                + "channel_inside_split INTEGER DEFAULT 0,"
                + "channel_top_split_phone INTEGER DEFAULT 0,"
                + "channel_top_split_pad INTEGER DEFAULT 0,"
                + "channel_top_split_pad_land INTEGER DEFAULT 0,"
                + "channel_inside_split_phone INTEGER DEFAULT 0,"
                + "channel_inside_split_pad INTEGER DEFAULT 0,"
                + "channel_inside_split_pad_land INTEGER DEFAULT 0,"
                + "view_count INTEGER DEFAULT 0,"
                + "view_count_status INTEGER DEFAULT 0,"
                + "channel_show_style INTEGER DEFAULT 0,"
                + "in_page INTEGER DEFAULT 0,"
                + "top_split INTEGER DEFAULT 0,"
                + "model_pc INTEGER DEFAULT 0,"
                + "model_phone INTEGER DEFAULT 0,"
                + "color_phone INTEGER DEFAULT 0,"
                + "picture_position INTEGER DEFAULT 0,"
                + "logo_phone TEXT DEFAULT '',"
                + "channel_org_id INTEGER DEFAULT 0,"
                + "channel_bg_img TEXT DEFAULT '',"
                + "channel_logo TEXT DEFAULT '')";
    }

    /**
     * The leading column is channel_location, so the index helps filters on location, optionally
     * with order, but not filters on channel_id alone.
     */
    private static String createIndexSql() {
        return "CREATE INDEX " + "tbl_channel_l_o_ci ON " + "channel" + "(" + "channel_location" + "," + "channel_order" + "," + "channel_id" + ")";
    }

    /**
     * Throws if channel_page_line_count already exists, which is the case on any table built by
     * createTable.
     */
    public static void addLinePageCountColumn(SQLiteDatabase database) {
        String channelPageLineCountCol = "ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0";
        database.execSQL(channelPageLineCountCol);
    }

    /**
     * 频道添加外部机构ID 频道背景图片，频道Logo图片
     */
    public static void addOrgAndImageColumns(net.sqlcipher.database.SQLiteDatabase database) {
        // orgId
        database.execSQL("ALTER TABLE channel"
                + " ADD channel_org_id INTEGER DEFAULT 0");

        // bgImg
        database.execSQL("ALTER TABLE channel"
                + " ADD channel_bg_img TEXT DEFAULT ''");

        // logo
        database.execSQL("ALTER TABLE channel"
                + " ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Adds six display columns, one ALTER at a time: five integers defaulting to 0, and logo_phone
     * as text defaulting to an empty string. The order of these ALTERs fixes the column positions
     * on an upgraded table, and that order differs from createTableSql's.
     */
    public static void addDisplayColumns(SQLiteDatabase database) {

        // in page
        database.execSQL("ALTER TABLE channel"
                + " ADD in_page INTEGER DEFAULT 0");

        // top split
        database.execSQL("ALTER TABLE channel"
                + " ADD top_split INTEGER DEFAULT 0");

        // model pc
        database.execSQL("ALTER TABLE channel"
                + " ADD model_pc INTEGER DEFAULT 0");

        // model phone
        database.execSQL("ALTER TABLE channel"
                + " ADD model_phone INTEGER DEFAULT 0");

        // color phone
        database.execSQL("ALTER TABLE channel"
                + " ADD color_phone INTEGER DEFAULT 0");

        // logo phone
        database.execSQL("ALTER TABLE channel"
                + " ADD logo_phone TEXT DEFAULT ''");
    }

    /**
     * 图片位置
     */
    public static void addPicturePositionColumn(SQLiteDatabase database) {
        // Adds a single integer column defaulting to 0; createTableSql also declares it, so this
        // runs only on older tables.
        database.execSQL("ALTER TABLE channel"
                + " ADD picture_position INTEGER DEFAULT 0");
    }

    /**
     * This is the Android SQLite counterpart of the SQLCipher method above, and it issues the same
     * three ALTERs in the same order.
     */
    public static void addOrgAndImageColumns(SQLiteDatabase database) {

        String orgId = "ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0";
        database.execSQL(orgId);

        String bgImg = "ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''";
        database.execSQL(bgImg);

        String logo = "ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''";
        database.execSQL(logo);
    }

    /**
     * Adds channel_inside_split along with the second name and top split columns, while the phone,
     * pad and pad_land variants of inside split are added in addViewAndStyleColumns.
     */
    public static void addSplitColumns(SQLiteDatabase database) {

        String secondCol = "ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''";
        database.execSQL(secondCol);

        String insideSplitCol = "ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0";
        database.execSQL(insideSplitCol);

        String topSplitPhone = "ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0";
        database.execSQL(topSplitPhone);

        String topSplitPad = "ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0";
        database.execSQL(topSplitPad);

        String topSplitPadLand = "ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0";
        database.execSQL(topSplitPadLand);
    }

    /**
     * Adds the three inside split variants plus view count, view count status and show style, all
     * integers defaulting to 0.
     */
    public static void addViewAndStyleColumns(SQLiteDatabase database) {

        String insideSplitPhone = "ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0";
        database.execSQL(insideSplitPhone);

        String insideSplitPad = "ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0";
        database.execSQL(insideSplitPad);


        String insideSplitPadLand = "ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0";
        database.execSQL(insideSplitPadLand);


        String viewCount = "ALTER TABLE channel ADD view_count INTEGER DEFAULT 0";
        database.execSQL(viewCount);


        String viewCountStatus = "ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0";
        database.execSQL(viewCountStatus);


        String channelShowStyle = "ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0";
        database.execSQL(channelShowStyle);

    }

    /**
     * The parameter order is app identifier, company identifier, then company id, unlike the
     * category migrations. Both identifiers are Strings, so swapping them still compiles but
     * stores the wrong defaults. The company id goes into channel_company.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase database, String appIdentifier, String companyIdentifier, int companyId) {
        database.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + companyId);
        database.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));

        // channel_app_id defaults to the fixed literal here, but to 0 in createTableSql.
        database.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1489027840");
        database.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }
}
