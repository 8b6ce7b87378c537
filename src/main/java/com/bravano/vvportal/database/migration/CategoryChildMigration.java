/*
 * Builds and upgrades the category_child_new table with raw SQL on an Android SQLiteDatabase.
 * createTable produces the full current layout in one step. createLegacyTable produces the
 * narrower layout without the company and app columns, and addCompanyAndAppColumns then brings
 * that table up to the same column set through ALTER statements. The methods keep no state, and
 * each method runs its statements in order on the database it is given.
 */
package com.bravano.vvportal.database.migration;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class CategoryChildMigration {
    public static void createTable(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE category_child_new"
                + "(category_child_id INTEGER DEFAULT 0,"
                + "category_child_app_id INTEGER DEFAULT 0,"
                + "category_child_app_identifier TEXT DEFAULT '',"
                + "category_child_company_id INTEGER DEFAULT 0,"
                + "category_child_company_identifier TEXT DEFAULT '',"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_parent_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '')";

        database.execSQL(CREATE_TABLE);

        // The composite index leads with category_child_id, so it serves lookups by id alone as
        // well as by id with channel, parent and order; createLegacyTable builds the same index
        // under the same name.
        String CREATE_INDEX_1 = "CREATE INDEX " + "tbl_category_child_new_id_ci_pi_or ON " + "category_child_new" + "(" + "category_child_id" + "," + "category_channel_id" + "," + "category_parent_id" + "," + "category_order" + ")";
        database.execSQL(CREATE_INDEX_1);
    }

    /**
     * Only valid on a table from createLegacyTable: createTable already declares these columns,
     * and SQLite rejects adding a column twice. companyId is concatenated as a bare number, so 12
     * gives DEFAULT 12, while sqlEscapeString quotes each identifier, so a'b becomes 'a''b'.
     * Existing rows read these defaults.
     */
    public static void addCompanyAndAppColumns(SQLiteDatabase database, int companyId, String companyIdentifier, String appIdentifier) {
        database.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + companyId);
        database.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(companyIdentifier));

        // app_id gets the fixed literal 1489027840 rather than a parameter, whereas createTable
        // defaults this column to 0.
        database.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1489027840");
        database.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(appIdentifier));
    }

    // Table layout before the company and app columns existed
    public static void createLegacyTable(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE category_child_new"
                + "(category_child_id INTEGER DEFAULT 0,"
                + "category_channel_id INTEGER DEFAULT 0,"
                + "category_parent_id INTEGER DEFAULT 0,"
                + "category_name TEXT DEFAULT '',"
                + "category_book_count INTEGER DEFAULT 0,"
                + "category_open_book_count INTEGER DEFAULT 0,"
                + "category_order INTEGER DEFAULT 0,"
                + "category_cover_url TEXT DEFAULT '')";

        database.execSQL(CREATE_TABLE);

        String CREATE_INDEX_1 = "CREATE INDEX " + "tbl_category_child_new_id_ci_pi_or ON " + "category_child_new" + "(" + "category_child_id" + "," + "category_channel_id" + "," + "category_parent_id" + "," + "category_order" + ")";
        database.execSQL(CREATE_INDEX_1);
    }
}
