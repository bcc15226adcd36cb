package com.common.common.utils;

import android.content.Context;

/**
 * Small helpers shared by the SDK's views.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    /** Density-independent pixels to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values: 10dp at density 2.75 is 27.5 + 0.5,
        // which gives 28px.
        return (int) (dpValue * density + 0.5f);
    }
}
