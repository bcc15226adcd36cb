package com.common.route.google;

/**
 * Hears how an asset pack's download goes: progress in bytes, its path once done, or a failure
 * code.
 */
public interface GoogleAssetDownloadCallBack {
    /**
     * Both sizes are byte counts; 50 of 200 means 25% done.
     */
    void downloadProgressCallBack(String pack, long totalSize, long downloadSize);

    void downloadSuccessCallBack(String pack, String assetPath);

    void downloadFailCallBack(String pack, int code);
}
