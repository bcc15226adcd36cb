package com.jh.controllers;

import com.jh.adapters.BannerAdapter;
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

    public interface BannerAdListener {
        void onBidPrice(BannerAdapter adapter);
        void onReceiveAdSuccess(BannerAdapter adapter);
        void onReceiveAdFailed(BannerAdapter adapter, String error);
        void onShowAd(BannerAdapter adapter);
        void onClickAd(BannerAdapter adapter);
        void onCloseAd(BannerAdapter adapter);
    }

    public interface BannerCallback {
        void onReceiveAdSuccess();
        void onReceiveAdFailed(String error);
        void onShowAd();
        void onClickAd();
        void onCloseAd();
    }

    public interface InterstitialAdListener {
        void onBidPrice(InterstitialAdapter adapter);
        void onReceiveAdSuccess(InterstitialAdapter adapter);
        void onReceiveAdFailed(InterstitialAdapter adapter, String error);
        void onShowAd(InterstitialAdapter adapter);
        void onClickAd(InterstitialAdapter adapter);
        void onCloseAd(InterstitialAdapter adapter);
    }

    public interface InterstitialCallback {
        void onReceiveAdSuccess();
        void onReceiveAdFailed(String error);
        void onShowAd();
        void onClickAd();
        void onCloseAd();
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

    public interface VideoAdListener {
        void onVideoAdLoaded();
        void onVideoAdFailedToLoad(String error);
        void onVideoStarted();
        void onVideoAdClick();
        void onVideoCompleted();
        void onVideoRewarded(String name);
        void onVideoAdClosed();
    }

    public interface SplashAdListener {
        void onBidPrice(SplashAdapter adapter);
        void onReceiveAdSuccess(SplashAdapter adapter);
        void onReceiveAdFailed(SplashAdapter adapter, String error);
        void onShowAd(SplashAdapter adapter);
        void onClickAd(SplashAdapter adapter);
        void onCloseAd(SplashAdapter adapter);
    }

    /** What the splash and hot splash controllers report to the game. */
    public interface HotSplashAdListener {
        void onReceiveAdSuccess();
        void onReceiveAdFailed(String error);
        void onShowAd();
        void onClickAd();
        void onCloseAd();
    }

    public interface HotSplashAdapterCallback {
        void onBidPrice(HotSplashAdapter adapter);
        void onReceiveAdSuccess(HotSplashAdapter adapter);
        void onReceiveAdFailed(HotSplashAdapter adapter, String error);
        void onShowAd(HotSplashAdapter adapter);
        void onClickAd(HotSplashAdapter adapter);
        void onCloseAd(HotSplashAdapter adapter);
    }

    public interface IconAdListener {
        void onReceiveAdSuccess();
        void onReceiveAdFailed(String error);
        void onShowAd();
        void onShowAdError(String error);
        void onClickAd();
        void onCloseAd();
    }

    public interface IconAdapterCallback {
        void onBidPrice(IconAdapter adapter);
        void onReceiveAdSuccess(IconAdapter adapter);
        void onReceiveAdFailed(IconAdapter adapter, String error);
        void onShowAd(IconAdapter adapter);
        void onClickAd(IconAdapter adapter);
        void onCloseAd(IconAdapter adapter);
    }
}
