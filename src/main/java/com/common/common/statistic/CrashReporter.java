package com.common.common.statistic;

import android.util.Log;

/**
 * Reports a problem the SDK caught and went on from: logs it with its stack trace.
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void report(Throwable throwable) {
        // This only logs; nothing is sent or rethrown, so the caller goes on.
        Log.e("CrashReporter", throwable.getMessage(), throwable);
    }
}
