package dallavan.com.photoblender.utils;

import android.util.Log;

/**
 * Debug log of the app's screens.
 */
public class AppLogger {
    private static final String TAG = "PhotoBlender";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
