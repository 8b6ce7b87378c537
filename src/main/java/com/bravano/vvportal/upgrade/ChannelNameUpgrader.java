/*
 * Copies one app's channels into series_channel_name with one INSERT … SELECT.
 */
package com.bravano.vvportal.upgrade;

import com.bravano.vvportal.database.access.portal.PortalDatabase;

/**
 * Fills series_channel_name from the names of the channel table.
 */
public class ChannelNameUpgrader {
    // Each channel of the app gets a row that names its page, the channel, for that app
    public static void upgrade(PortalDatabase db, int appId) {
        // appId binds twice, as the stored target_app_id and as the filter, so channel (1, appId,
        // 'News') becomes row (1, appId, 'News').
        db.getWritableDatabase().execSQL("INSERT INTO series_channel_name(page_id,target_app_id,name_text)"
                + " SELECT channel_id,?,channel_name FROM channel WHERE channel_app_id=?", new Object[]{appId, appId});
    }
}
