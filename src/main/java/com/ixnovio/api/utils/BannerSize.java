package com.ixnovio.api.utils;

/**
 * Width and height in pixels that an ad image takes in a banner.
 */
public class BannerSize {
    public final int width;
    public final int height;

    /**
     * Pixels, as computed by BitmapUtil.getBannerSize.
     */
    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
