package com.zalbero.qilv.utils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Time-zone helpers for times that the server writes in China time (GMT+8).
 */
public class TimeZoneUtil {

    /**
     * Whether the device's zone is at GMT+8 now.
     */
    public static boolean isInEasternEightZones() {
        // Compares the device's current offset, daylight saving included, with the fixed GMT+8
        // offset.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis())
                == TimeZone.getTimeZone("GMT+08").getRawOffset();
    }

    /**
     * Corrects a date whose text was written in zone from but parsed in zone to, giving the
     * instant the text meant; null stays null.
     */
    public static Date transformTime(Date date, TimeZone from, TimeZone to) {
        if (date == null) {
            return null;
        }
        long time = date.getTime();
        // Example: "10:00" written in GMT+8 but parsed in GMT gives 10:00Z. Subtracting 8 h and
        // adding 0 h gives 02:00Z, the instant the text meant.
        return new Date(time - from.getOffset(time) + to.getOffset(time));
    }
}
