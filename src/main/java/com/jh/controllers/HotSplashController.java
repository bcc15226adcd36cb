/*
 * Drives hot-splash ads. The constructor stores the container, config and listener, looks up
 * adapter classes under "hotSplash", then initialises the base controller and bidding.
 * newDAUAdsdapter builds each adapter by reflection, with this controller as its callback. Adapter
 * events go to the base controller and then on to the HotSplashAdListener, and a close starts the
 * next requestAdapters. show either displays a loaded ad or tells the listener to close; a timer
 * runnable posted on a successful show is removed when the adapter reports the ad shown.
 */
package com.jh.controllers;

import com.jh.controllers.AdListeners.HotSplashAdListener;
import com.jh.controllers.AdListeners.HotSplashAdapterCallback;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.HotSplashConfig;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.BaseAdapter;
import com.jh.adapters.HotSplashAdapter;
import com.jh.sdk.AdsManager;
import com.jh.utils.AdLogUtil;

import java.lang.reflect.Constructor;

public class HotSplashController extends AdController implements HotSplashAdapterCallback {

    Context context;
    HotSplashAdListener listener;
    String tag = "DAUHotSplashController";
    ViewGroup container;
    /**
     * All fields are set before super.init and initBid; newDAUAdsdapter reads container, context
     * and config whenever it builds an adapter. The lookup key "hotSplash" differs in case from
     * AdType "HotSplash".
     */
    public HotSplashController(ViewGroup parent, HotSplashConfig hotSplashConfig, Context mContext, HotSplashAdListener adListener) {
        config = hotSplashConfig;
        context = mContext;
        listener = adListener;
        container = parent;
        AdType = "HotSplash";
        hotSplashConfig.AdType = "HotSplash";
        adapters = AdsManager.getInstance().getAdapterClass().get("hotSplash");
        super.init(mContext);
        initBid(mContext);
    }

    private void log(String msg) {
        AdLogUtil.LogDByDebug(tag+"-"+AdType+"-"+msg);

    }
    /**
     * Uses the selected adapter's own timeout when showAdapter is set, otherwise
     * defaultShowOutTime. For example, with showAdapter null the delay is defaultShowOutTime.
     */
    private int getShowOutTime(){
        int showOutTime = defaultShowOutTime;
        if (showAdapter != null){
            showOutTime = showAdapter.getShowOutTime();
        }
        return showOutTime;
    }

    @Override
    public void notifyReceiveAdFailed(String msg) {
       listener.onReceiveAdFailed(msg);
    }

    @Override
    public void onBidPrice(HotSplashAdapter adapter) {
      super.onAdBidPrice(adapter);
    }

    public void reportHotSplashRequest() {
        if (config == null) {
            return;
        }
        super.reportPlatformRequest();
    }

    public void reportHotSplashBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    private void setBidClosed(){
        super.onAdClosed(adapter);
    }

    /**
     * A missing config still calls onCloseAd, so the caller is not left waiting. The request is
     * reported before the loaded check, so an attempt with nothing loaded is still counted.
     */
    public void show() {
        if (config == null) {
            listener.onCloseAd();
            return;
        }
        reportHotSplashRequest();
        if (isLoaded()) {
            super.show(new ShowCallback() {
                @Override
                public void onAdSuccessShow() {
                    // Removed again in onShowAd once the adapter confirms the ad appeared.
                    mHandler.postDelayed(TimeShowRunnable,getShowOutTime());
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    listener.onCloseAd();
                }
            });
        } else {
            log(" show false to load ");
            // A bid result that cannot be shown is dropped, so the next round starts without that
            // adapter selected.
            if(isBidLoadSuccess()){
                setBidFalse();
                setSelectAdapter(null);
            }
            if (canRequest) {
                requestAdapters();
            }
            // Reached on every not-loaded call, whether or not canRequest allowed a new request.
            listener.onCloseAd();
        }

    }

    @Override
    public void onReceiveAdFailed(HotSplashAdapter adapter, String msg) {
        log("onReceiveAdFailed ");
        super.onAdFailedToLoad(adapter, msg);
        listener.onReceiveAdFailed(msg);
    }
    @Override
    public void onReceiveAdSuccess(HotSplashAdapter adapter) {
        log("onReceiveAdSuccess");
        super.onAdLoaded(adapter);
        listener.onReceiveAdSuccess();
    }
    @Override
    public void onShowAd(HotSplashAdapter adapter) {
        if (mHandler != null){
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        listener.onShowAd();
        reportHotSplashBack();
    }
    @Override
    public void onClickAd(HotSplashAdapter adapter) {
        listener.onClickAd();
    }
    /**
     * The listener is told first, then the base controller, and then requestAdapters starts
     * loading the next ad.
     */
    @Override
    public void onCloseAd(HotSplashAdapter adapter) {
        listener.onCloseAd();
        super.onAdClosed(adapter);
        requestAdapters();
    }

    /**
     * The adapter class needs a public constructor taking exactly (ViewGroup, Context,
     * HotSplashConfig, AdAdapterConfig, HotSplashAdapterCallback). A missing constructor, a
     * failure inside it, or a class that is not a HotSplashAdapter is caught and printed, and null
     * is returned.
     */
    @Override
    public BaseAdapter newDAUAdsdapter(Class<?> clazz, AdAdapterConfig adConfig) {
        try {
            Constructor<?> localConstructor = clazz.getConstructor(ViewGroup.class,Context.class,HotSplashConfig.class,AdAdapterConfig.class,HotSplashAdapterCallback.class);
            return (HotSplashAdapter) localConstructor.newInstance(container, context,config,adConfig,this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void remove(){
        close();
    }
}
