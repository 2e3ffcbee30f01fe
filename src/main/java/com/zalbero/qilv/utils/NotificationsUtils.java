package com.zalbero.qilv.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the user lets the app post notifications (set in the system's app settings).
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        // Reads only the app-wide switch, not the settings of single notification channels.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
