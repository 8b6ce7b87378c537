/*
 * Shares one PortalDatabase per process through a static instance; initializeInstance must run
 * first, as getInstance returns null until then.
 */
package com.bravano.vvportal.database.access.portal;

import android.content.Context;

/**
 * Shares one PortalDatabase between its users. Each openDatabase is paired with a closeDatabase,
 * and the database closes when the last user is done with it.
 */
public class PortalDatabaseManager {
    private static PortalDatabaseManager instance;

    private final PortalDatabase database;
    private int openCounter;

    private PortalDatabaseManager(PortalDatabase database) {
        this.database = database;
    }

    public static synchronized void initializeInstance(Context context) {
        // Every call replaces the instance with a new helper and a zero count.
        instance = new PortalDatabaseManager(new PortalDatabase(context));
    }

    public static synchronized PortalDatabaseManager getInstance() {
        return instance;
    }

    public synchronized PortalDatabase openDatabase() {
        // Opens the file now, running onCreate if it is new; callers then call getWritableDatabase
        // on the returned helper to get the same connection.
        database.getWritableDatabase();
        openCounter++;
        return database;
    }

    public synchronized void closeDatabase() {
        openCounter--;
        if (openCounter == 0) {
            database.close();
        }
    }
}
