/*
 * Runs the portal database end to end under Robolectric: it creates the database, seeds three
 * channels, runs the channel-name migration synchronously and prints the table names and the
 * copied rows.
 */
package com.bravano.vvportal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.portal.PortalDatabaseManager;
import com.bravano.vvportal.database.migration.SeriesChannelNameMigration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host app's part, opening the portal database and running the channel name
 * upgrade, then prints what the database holds. Run it with mvn -B -q test -Dtest=PortalExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalExample {
    @Test
    public void run() {
        // Runs the background work on this thread, so that it is done when the call returns
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Must come before getInstance, which would otherwise return null.
        PortalDatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());

        SQLiteDatabase db = PortalDatabaseManager.getInstance().openDatabase().getWritableDatabase();
        // Two channels belong to app 1489027840 and one to app 42, so only News and Sport should
        // reach series_channel_name.
        db.execSQL("INSERT INTO channel(channel_id,channel_app_id,channel_name) VALUES"
                + "(1,1489027840,'News'),(2,1489027840,'Sport'),(3,42,'Other app')");
        // Brings the open count back to zero, which closes the connection before the migration
        // runs.
        PortalDatabaseManager.getInstance().closeDatabase();

        SeriesChannelNameMigration.migrateChannelNamesAsync();

        // Reopening the helper reopens the same portal.db, so the seeded and copied rows are still
        // there.
        db = PortalDatabaseManager.getInstance().openDatabase().getWritableDatabase();
        print(db, "Tables:", "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name");
        print(db, "series_channel_name (page_id|target_app_id|name_text):",
                "SELECT page_id||'|'||target_app_id||'|'||name_text FROM series_channel_name ORDER BY page_id");
        PortalDatabaseManager.getInstance().closeDatabase();
        // Restores RxJava's default io scheduler so the trampoline does not leak into later tests.
        RxJavaPlugins.reset();
    }

    private static void print(SQLiteDatabase db, String title, String sql) {
        System.out.println(title);
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            System.out.println("  " + cursor.getString(0));
        }
        cursor.close();
    }
}
