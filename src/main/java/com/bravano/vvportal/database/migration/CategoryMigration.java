/*
 * Creates and upgrades the category_new table. createTable gives the complete layout, including
 * the company, app and two cover columns. createLegacyTable gives the older seven-column layout,
 * which addCompanyAndAppColumns and addCoverColumns extend to the same column set. The two upgrade
 * methods touch different columns, so either can run first, though the order chosen changes the
 * resulting column positions.
 */
package com.bravano.vvportal.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryMigration {
    public static void createTable(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE category_new"
                + "(category_id INTEGER DEFAULT 0,"
                + "category_company_id INTEGER DEFAULT 0,"
                + "category_company_identifier TEXT DEFAULT '',"
                + "category_app_id INTEGER DEFAULT 0,"
                + "category_app_identifier TEXT DEFAULT '',"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '',"
                + "category_cover_pad TEXT DEFAULT '',"
                + "category_cover_phone TEXT DEFAULT '')";

        database.execSQL(CREATE_TABLE);

        // This is the same index that createLegacyTable builds; no upgrade method recreates it, so
        // tables from either path end up with it.
        String CREATE_INDEX_1 = "CREATE INDEX " + "tbl_category_new_id_ci_or ON " + "category_new" + "(" + "category_id" + "," + "category_channel_id" + "," + "category_order" + ")";
        database.execSQL(CREATE_INDEX_1);
    }

    /**
     * Run this only on a legacy table, since createTable already declares these columns and adding
     * a column a second time fails. companyId goes in as a bare number and both identifiers are
     * quoted through sqlEscapeString; existing rows take these values as defaults.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase database, int companyId, String companyIdentifier, String appIdentifier) {
        database.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + companyId);
        database.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));

        // The default is a fixed literal, unlike createTable's default of 0 for this column.
        database.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1489027840");
        database.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }

    // Table layout before the company, app and cover columns existed
    public static void createLegacyTable(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE category_new"
                + "(category_id INTEGER DEFAULT 0,"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '')";

        database.execSQL(CREATE_TABLE);

        String CREATE_INDEX_1 = "CREATE INDEX " + "tbl_category_new_id_ci_or ON " + "category_new" + "(" + "category_id" + "," + "category_channel_id" + "," + "category_order" + ")";
        database.execSQL(CREATE_INDEX_1);
    }

    /**
     * Adds the pad and phone cover columns with empty-string defaults. Like the other ALTER
     * methods, it fails if either column exists, and if the first ALTER throws, the second is not
     * attempted.
     */
    public static void addCoverColumns(SQLiteDatabase database) {

        String CATEGORY_COVER_PAD = "ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''";
        database.execSQL(CATEGORY_COVER_PAD);

        String CATEGORY_COVER_PHONE = "ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''";
        database.execSQL(CATEGORY_COVER_PHONE);
    }
}
