package com.common.route.google;

/**
 * Delivers the app's Google Play asset packs: their size, where they lie, and their download.
 */
public interface GoogleAssetDeliveryProvider {
    long getGoogleAssetTotalSize(String pack);

    String getGoogleAssetPath(String pack);

    /**
     * Progress, the finished path and failure codes all arrive through callBack.
     */
    void downloadGoogleAsset(String pack, GoogleAssetDownloadCallBack callBack);

    /**
     * Bytes of the pack downloaded so far.
     */
    long getGoogleAssetDownloadSize(String pack);
}
