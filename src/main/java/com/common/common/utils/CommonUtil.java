package com.common.common.utils;

import android.content.Context;

/**
 * Small helpers shared by the SDK's views.
 */
public class CommonUtil {

    /** Density-independent pixels to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
