/*
 * Opens portal.db at schema version 1 through SQLiteOpenHelper, which calls onCreate on the first
 * getReadableDatabase or getWritableDatabase of a file that has no version yet. onCreate then has
 * each migration class build its table and indexes in the current layout. PortalDatabaseManager
 * holds the one instance the app uses.
 */
package com.bravano.vvportal.database.access.portal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.migration.CategoryChildMigration;
import com.bravano.vvportal.database.migration.CategoryMigration;
import com.bravano.vvportal.database.migration.ChannelMigration;
import com.bravano.vvportal.database.migration.SeriesChannelNameMigration;
import com.bravano.vvportal.database.migration.SeriesMigration;
import com.bravano.vvportal.database.migration.WebUrlSeriesMigration;

/**
 * The portal database, portal.db. A new database gets the current layout of all six tables.
 */
public class PortalDatabase extends SQLiteOpenHelper {
    public PortalDatabase(Context context) {
        // No cursor factory is given; raising the version number makes the helper call onUpgrade
        // for files that already exist.
        super(context, "portal.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        CategoryMigration.createTable(database);
        CategoryChildMigration.createTable(database);
        ChannelMigration.createTable(database);
        SeriesMigration.createTable(database);
        SeriesChannelNameMigration.createTable(database);
        WebUrlSeriesMigration.createTable(database);
    }

    // Version 1 is the first version, so there is nothing to upgrade from yet.
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
