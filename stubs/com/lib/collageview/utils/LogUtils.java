// A small stand-in for the collage view library's debug logger (com.lib.collageview), written from its callers.
package com.lib.collageview.utils;

import android.util.Log;

/**
 * Debug-log wrapper of the collage view library.
 */
public class LogUtils {
    private static final String TAG = "CollageView";

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void logMessage(String message) {
        log(TAG, message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }
}
