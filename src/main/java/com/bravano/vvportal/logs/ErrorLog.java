/*
 * Sends a caught throwable to the Android error log under the tag ErrorLog, which
 * PortalDatabaseTest looks up.
 */
package com.bravano.vvportal.logs;

import android.util.Log;

/**
 * Writes errors that the app catches to the Android log.
 */
public class ErrorLog {
    private static final String TAG = "ErrorLog";

    public static void record(Throwable throwable) {
        Log.e(TAG, "Error", throwable);
    }
}
