package com.zalbero.qilv.utils.player;

/**
 * Provides static functions to write time format strings.
 */
public class Formatter {
    /**
     * Convert video time to string
     *
     * @param millis Video time in milliseconds
     * @return the time as [hh:]mm:ss
     */
    public static String formatTime(int millis) {
        // Integer division truncates, so 61999 ms gives hour 0, minute 1, second 1, shown as
        // "01:01".
        int second= millis / 1000 % 60;
        int minute = millis / 1000 / 60 % 60;
        int hour = millis / 1000 / 60 / 60;
        String result = "";
        // Hours are only shown when at least one hour has passed, and are not capped, so 100 hours
        // prints "100:".
        if (hour > 9) {
            result = hour + ":";
        } else if (hour > 0) {
            result = "0" + hour + ":";
        }

        if (minute > 9) {
            result += minute + ":";
        } else if (minute > 0) {
            result += "0" + minute + ":";
        } else {
            result += "00:";
        }

        if (second > 9) {
            result += second;
        } else if (second > 0) {
            result += "0" + second;
        } else{
            result += "00";
        }
        return result;
    }

}
