package com.jh.utils;

import com.common.common.utils.LogUtil;

/**
 * Log lines of the ad SDK (also known as JhLogUtil and com.ixnovio.api.utils.AdLogUtil).
 */
public final class AdLogUtil {
    /** The tag of the lines that name no tag of their own. */
    private static final String TAG = "AdLog";
    /**
     * Bidding lines get a tag of their own, so they can be filtered apart from the other ad lines.
     */
    private static final String BID_TAG = "AdLog-Bidding";

    /**
     * Only static methods, so no instance is made.
     */
    private AdLogUtil() {
    }

    public static void LogD(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void LogW(String tag, String msg) {
        LogUtil.warn(tag, msg);
    }

    public static void LogDByDebug(String msg) {
        LogUtil.debug(TAG, msg);
    }

    /** Lines of the bidding, under their own tag. */
    public static void LogDByBiddingDebug(String msg) {
        LogUtil.debug(BID_TAG, msg);
    }
}
