/*
 * Creates the series_channel_name table and starts a channel name upgrade in the background.
 * migrateChannelNamesAsync returns at once, and the work runs on an RxJava io thread. That work
 * opens the portal database through its manager, passes it to ChannelNameUpgrader with a fixed
 * literal, logs any exception and closes the database in a finally block.
 */
package com.bravano.vvportal.database.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.portal.PortalDatabase;
import com.bravano.vvportal.database.access.portal.PortalDatabaseManager;
import com.bravano.vvportal.logs.ErrorLog;
import com.bravano.vvportal.upgrade.ChannelNameUpgrader;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameMigration {
    public static void createTable(SQLiteDatabase database) {
        String CREATE_TABLE = "CREATE TABLE series_channel_name"
                + "(page_id INTEGER DEFAULT 0,"
                + "target_app_id INTEGER DEFAULT 0,"
                + "name_text TEXT DEFAULT '')";

        database.execSQL(CREATE_TABLE);

        String CREATE_INDEX_1 = "CREATE INDEX " + "tbl_series_channel_name_pi_tai ON " + "series_channel_name" + "(" + "page_id" + "," + "target_app_id" + ")";
        database.execSQL(CREATE_INDEX_1);
    }

    // Runs the channel name upgrade on a background thread
    @SuppressLint("CheckResult")
    public static void migrateChannelNamesAsync() {
        Completable.create(emitter -> {
            // openDatabase sits outside the try, so if it throws, closeDatabase is skipped and
            // Completable.create routes the exception to ErrorLog::record through subscribe.
            PortalDatabase db = PortalDatabaseManager.getInstance().openDatabase();

            try {
                ChannelNameUpgrader.upgrade(db, 1489027840);
            } catch (Exception e) {
                ErrorLog.record(e);
            } finally {
                PortalDatabaseManager.getInstance().closeDatabase();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, ErrorLog::record);
    }
}
