/*
 * Checks PortalDatabase and PortalDatabaseManager together under Robolectric. Each case gets a new
 * manager and an open connection from @Before, then checks the created tables, the channel-name
 * migration and how a failing migration is logged. The io scheduler is swapped for a trampoline so
 * migrateChannelNamesAsync finishes before the assertions run.
 */
package com.bravano.vvportal.database.access.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bravano.vvportal.database.migration.SeriesChannelNameMigration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PortalDatabaseTest {
    private SQLiteDatabase db;

    @Before
    public void open() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        PortalDatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        // One open here, so a single closeDatabase brings the count to zero and closes this
        // connection.
        db = PortalDatabaseManager.getInstance().openDatabase().getWritableDatabase();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void openingCreatesTheTables() {
        // android_metadata and sqlite_sequence are made by Android and SQLite themselves, not by
        // onCreate, so they are left out.
        assertEquals(List.of("category_child_new", "category_new", "channel", "rel_web_url_series", "series",
                "series_channel_name"), rows("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT IN ('android_metadata','sqlite_sequence') ORDER BY name"));
        PortalDatabaseManager.getInstance().closeDatabase();
        assertFalse(db.isOpen());
    }

    @Test
    public void channelNamesOfTheAppAreCopied() {
        db.execSQL("INSERT INTO channel(channel_id,channel_app_id,channel_name) VALUES"
                + "(1,1489027840,'News'),(2,1489027840,'Sport'),(3,42,'Other')");
        SeriesChannelNameMigration.migrateChannelNamesAsync();
        // Channel 3 belongs to app 42 and is not copied; page_id holds the channel id.
        assertEquals(List.of("1 1489027840 News", "2 1489027840 Sport"), rows("SELECT page_id||' '||target_app_id"
                + "||' '||name_text FROM series_channel_name ORDER BY page_id"));
        PortalDatabaseManager.getInstance().closeDatabase();
        assertFalse(db.isOpen());
    }

    @Test
    public void upgradeFailureIsLogged() {
        // Dropping the target table makes the migration fail with an SQLiteException.
        db.execSQL("DROP TABLE series_channel_name");
        SeriesChannelNameMigration.migrateChannelNamesAsync();
        // The failure is caught and written through ErrorLog, since nothing is thrown out of
        // migrateChannelNamesAsync here.
        assertTrue(ShadowLog.getLogsForTag("ErrorLog").stream().anyMatch(log -> log.throwable instanceof SQLiteException));
        // A failed migration leaves this test's connection open.
        assertTrue(db.isOpen());
    }
}
