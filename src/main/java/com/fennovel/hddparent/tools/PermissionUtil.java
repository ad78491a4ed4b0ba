/*
 * Reports whether the app may post notifications; any exception from the check counts as disabled.
 */
package com.fennovel.hddparent.tools;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class PermissionUtil {

    public static boolean isNotificationEnabled(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



}
