package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds rel_web_url_series in one of two layouts: the current one, or the older one that
 * addColumns later brings up to date.
 */
public class WebUrlSeriesMigration {
    public static void createTable(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE rel_web_url_series" +
                "(web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0," +
                "series_secondary_status INTEGER DEFAULT 0," +
                "app_id INTEGER " +
                " DEFAULT 1489027840)";
        database.execSQL(CREATE_TABLE);

        // This index has the same name as the one in createLegacyTable, so only one of the two
        // create methods may run per database. A second CREATE INDEX with the same name fails.
        String CREATE_INDEX_2 = "CREATE INDEX " + "tbl_rel_web_url_series_id_ty_or_st_si ON " + "rel_web_url_series" + "(" + "web_url_id" + "," + "series_id" + "," + "service_id" + "," + "service_type" + ")";
        database.execSQL(CREATE_INDEX_2);
    }

    // Table layout before the secondary status and app id columns existed
    public static void createLegacyTable(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE rel_web_url_series"
                + "(web_url_id INTEGER DEFAULT 0,"
                + "series_id INTEGER DEFAULT 0,"
                + "web_order INTEGER DEFAULT 0,"
                + "service_type INTEGER DEFAULT 0,"
                + "service_id INTEGER DEFAULT 0)";

        database.execSQL(CREATE_TABLE);

        String CREATE_INDEX_2 = "CREATE INDEX " + "tbl_rel_web_url_series_id_ty_or_st_si ON " + "rel_web_url_series" + "(" + "web_url_id" + "," + "series_id" + "," + "service_id" + "," + "service_type" + ")";
        database.execSQL(CREATE_INDEX_2);
    }

    /**
     * Run this once, and only on a table built by createLegacyTable. Each ALTER throws if its
     * column already exists. Existing rows read app_id 1489027840, as createTable's default, and
     * series_secondary_status 0. The columns end up as
     * app_id then series_secondary_status, the reverse of createTable's order.
     */
    public static void addColumns(SQLiteDatabase database) {
        String COL = "ALTER TABLE rel_web_url_series ADD ";
        database.execSQL(COL + "app_id INTEGER DEFAULT 1489027840");
        database.execSQL(COL + "series_secondary_status INTEGER DEFAULT 0");
    }
}
