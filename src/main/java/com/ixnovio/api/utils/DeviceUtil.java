package com.ixnovio.api.utils;

import android.content.Context;

/**
 * Screen facts of the device for the API ad views.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** dp to pixels with the screen's density, rounded. */
    public static int changeDensity(Context context, int dp) {
        // The cast truncates, so adding 0.5 rounds to the nearest pixel for non-negative results:
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in pixels in the current orientation. */
    public static int getDeviceSceenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels in the current orientation. */
    public static int getDeviceSceenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
