package com.jh.utils;

import com.common.common.utils.LogUtil;

/**
 * Log lines of the ad layer and the API ad views.
 */
public class AdLogUtil {
    private static final String TAG = "DAU-ADS";
    private static final String BID_TAG = "DAU-BIDDING";

    public static void LogDByDebug(String msg) {
        LogUtil.debug(TAG, msg);
    }

    public static void LogDByBiddingDebug(String msg) {
        LogUtil.debug(BID_TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void LogW(String tag, String msg) {
        LogUtil.warn(tag, msg);
    }
}
