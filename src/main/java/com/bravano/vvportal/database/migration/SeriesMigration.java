/*
 * Builds and upgrades the series table. createTable writes the full column set plus two indexes,
 * the second through createPageIndex. The add methods ALTER in columns that createTable already
 * declares, so they serve tables with an older layout and run once each.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesMigration {
    public static void createTable(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE series"
                + "(series_id INTEGER DEFAULT 0,"
                + "series_app_id INTEGER DEFAULT 0,"
                + "series_identifier TEXT DEFAULT '',"
                + "series_company_id INTEGER DEFAULT 0,"
                + "series_company_identifier TEXT DEFAULT '',"
                + "series_name TEXT DEFAULT '',"
                + "series_short_name TEXT DEFAULT '',"
                + "series_type INTEGER DEFAULT 0,"
                + "series_cover TEXT DEFAULT '',"
                + "series_book_id TEXT DEFAULT '',"
                + "series_sell_status INTEGER DEFAULT 0,"
                + "series_current_price REAL DEFAULT 0,"
                + "series_original_price REAL DEFAULT 0,"
                + "series_url TEXT DEFAULT '',"
                + "series_channel_cover TEXT DEFAULT '',"
                + "series_thumb TEXT DEFAULT '',"
                + "update_time INTEGER DEFAULT 0,"
                + "series_valid_period INTEGER DEFAULT 0,"
                + "series_intro TEXT DEFAULT '',"
                + "series_page_id INTEGER DEFAULT 0,"
                + "secondary_status INTEGER DEFAULT 0)";


        database.execSQL(CREATE_TABLE);

        String CREATE_INDEX_1 = "CREATE INDEX " + "tbl_series_si ON " + "series" + "(" + "series_id" + ")";
        database.execSQL(CREATE_INDEX_1);

        // createTable already builds tbl_series_pi this way, so a later createPageIndex call on
        // the same table fails because that index name is taken.
        createPageIndex(database);
    }

    /**
     * Needs the series_page_id column to exist, so on an older table run addIntroAndPageIdColumns
     * before this.
     */
    public static void createPageIndex(SQLiteDatabase database) {
        String CREATE_INDEX_4 = "CREATE INDEX " + "tbl_series_pi ON " + "series" + "(" + "series_page_id" + ")";
        database.execSQL(CREATE_INDEX_4);
    }

    public static void addValidPeriodColumn(SQLiteDatabase database) {
        String taskValidDateCol = "ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0";
        database.execSQL(taskValidDateCol);
    }

    public static void addSecondaryStatusColumn(SQLiteDatabase database) {
        String sql = "ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0";
        database.execSQL(sql);
    }

    /**
     * Both SQL strings are built before either runs; if the first ALTER throws, series_page_id is
     * not added.
     */
    public static void addIntroAndPageIdColumns(SQLiteDatabase database) {
        String sql1 = "ALTER TABLE series ADD series_intro TEXT DEFAULT ''";
        String sql2 = "ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0";
        database.execSQL(sql1);
        database.execSQL(sql2);
    }

    public static void addShortNameColumn(SQLiteDatabase database) {
        String sql1 = "ALTER TABLE series ADD series_short_name TEXT DEFAULT ''";
        database.execSQL(sql1);
    }

    /**
     * Existing rows read series_app_id as 1489027840, while createTable defaults the same column
     * to 0.
     */
    public static void addAppIdColumn(SQLiteDatabase database) {
        String addAppId = "ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1489027840";
        database.execSQL(addAppId);
    }
}
