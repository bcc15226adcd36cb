/*
 * Passes a tag and message straight to Android's Log at debug, info or warning level; the private
 * constructor stops instances.
 */
package com.common.common.utils;

import android.util.Log;

/**
 * The SDK's log lines.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
