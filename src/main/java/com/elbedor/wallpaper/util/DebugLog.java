/*
 * Writes verbose log messages only while the enabled flag is set; it starts false and nothing here
 * sets it.
 */
package com.elbedor.wallpaper.util;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = false;
    private static String tag = "Unity";

    public static void log(String message) {
        if (enabled) Log.v(tag, message);
    }
}
