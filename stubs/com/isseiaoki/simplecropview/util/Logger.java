// Small stand-in for the SimpleCropView library's util.Logger, written from its callers: an info
// line in the log.
package com.isseiaoki.simplecropview.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String msg) {
        Log.i("SimpleCropView", msg);
    }
}
