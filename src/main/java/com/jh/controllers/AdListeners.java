package com.jh.controllers;

import com.jh.adapters.BannerAdapter;
import com.jh.adapters.BaseAdapter;
import com.jh.adapters.HotSplashAdapter;
import com.jh.adapters.IconAdapter;
import com.jh.adapters.InterstitialAdapter;
import com.jh.adapters.SplashAdapter;
import com.jh.adapters.VideoAdapter;

/**
 * The listeners of the ad layer: each adapter reports to its controller through an adapter
 * listener, and each controller reports to the game through a callback.
 */
public class AdListeners {

    /** What an adapter of a shown ad type reports to its controller. */
    public interface AdapterListener<A extends BaseAdapter> {
        /**
         * A is the adapter type of the ad type, so each listener receives its own adapter class.
         */
        void onBidPrice(A adapter);
        void onReceiveAdSuccess(A adapter);
        void onReceiveAdFailed(A adapter, String error);
        void onShowAd(A adapter);
        void onClickAd(A adapter);
        void onCloseAd(A adapter);
    }

    /** What a controller of a shown ad type reports to the game. */
    public interface AdCallback {
        void onReceiveAdSuccess();
        void onReceiveAdFailed(String error);
        void onShowAd();
        void onClickAd();
        void onCloseAd();
    }

    public interface BannerAdListener extends AdapterListener<BannerAdapter> {
    }

    public interface BannerCallback extends AdCallback {
    }

    public interface InterstitialAdListener extends AdapterListener<InterstitialAdapter> {
    }

    public interface InterstitialCallback extends AdCallback {
    }

    /** What a video adapter reports to its controller. */
    public interface AdapterCallback {
        void onBidPrice(VideoAdapter adapter);
        void onVideoAdLoaded(VideoAdapter adapter);
        void onVideoAdFailedToLoad(VideoAdapter adapter, String error);
        void onVideoStarted(VideoAdapter adapter);
        void onVideoAdClicked(VideoAdapter adapter);
        void onVideoCompleted(VideoAdapter adapter);
        void onVideoRewarded(VideoAdapter adapter, String name);
        void onVideoAdClosed(VideoAdapter adapter);
    }

    /**
     * The game's side of AdapterCallback: the same events without the adapter, and the reward name
     * passed on.
     */
    public interface VideoAdListener {
        void onVideoAdLoaded();
        void onVideoAdFailedToLoad(String error);
        void onVideoStarted();
        void onVideoAdClick();
        void onVideoCompleted();
        void onVideoRewarded(String name);
        void onVideoAdClosed();
    }

    /**
     * Adapter side for the start splash; the game hears the splash through HotSplashAdListener.
     */
    public interface SplashAdListener extends AdapterListener<SplashAdapter> {
    }

    /** What the splash and hot splash controllers report to the game. */
    public interface HotSplashAdListener extends AdCallback {
    }

    public interface HotSplashAdapterCallback extends AdapterListener<HotSplashAdapter> {
    }

    public interface IconAdListener extends AdCallback {
        /**
         * The one extra callback icons have over AdCallback.
         */
        void onShowAdError(String error);
    }

    public interface IconAdapterCallback extends AdapterListener<IconAdapter> {
    }
}
