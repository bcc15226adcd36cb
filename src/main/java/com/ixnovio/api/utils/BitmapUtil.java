package com.ixnovio.api.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Sizes of ad images in the banner.
 */
public final class BitmapUtil {
    /** Height of the banner in dp; an image fills it unless that makes it wider than the screen. */
    private static final int BANNER_HEIGHT_DP = 100;

    private BitmapUtil() {
    }

    /** The bitmap scaled, keeping its proportions, so that its longer side is size. */
    public static Bitmap resizeImage(Context context, Bitmap bitmap, int size) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, 400x200 with size 100 gives a scale of 0.25 and a result of 100x50. Neither
        // side drops below 1 px.
        float scale = (float) size / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * Size in pixels of an image of width x height shown in the banner: the banner's height and
     * the width that keeps the image's proportions, both scaled down if wider than the screen.
     */
    public static BannerSize getBannerSize(Context context, int width, int height) {
        int bannerHeight = DeviceUtil.changeDensity(context, BANNER_HEIGHT_DP);
        // Integer math, rounded down, and height must not be 0. If 100 dp is 300 px, a 600x300
        // image comes out 600x300.
        int bannerWidth = width * bannerHeight / height;
        int screenWidth = DeviceUtil.getDeviceSceenWidth(context);
        if (bannerWidth > screenWidth) {
            // For example, 1200x300 on a 1080 px screen: height 300*1080/1200 = 270 and width
            // 1080.
            bannerHeight = bannerHeight * screenWidth / bannerWidth;
            bannerWidth = screenWidth;
        }
        return new BannerSize(bannerWidth, bannerHeight);
    }
}
