/*
 * Runs icon ads through the shared AdController flow. Adapters are found under the "icon" key and
 * created by reflection with this class as their IconAdapterCallback. Load and show events from
 * adapters pass to the base controller and then to the IconAdListener, and a close starts a fresh
 * requestAdapters. show first schedules a request when nothing is loaded, then shows an ad or
 * reports an error, and finally records the orientation. Clicks reported by the host go both to
 * the platform and to a statistics event, while pause, resume, onBackPressed and onActivityResult
 * only delegate to the base class.
 */
package com.jh.controllers;

import com.jh.controllers.AdListeners.IconAdListener;
import com.jh.controllers.AdListeners.IconAdapterCallback;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.IconConfig;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.common.common.utils.StatisticUtils;
import com.jh.adapters.BaseAdapter;
import com.jh.adapters.IconAdapter;
import com.jh.sdk.AdsManager;
import com.jh.utils.AdLogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public class IconController extends AdController implements IconAdapterCallback{

    Context context;
    IconAdListener listener;
    String tag = "DAUIconController";
    /**
     * Both values start as portrait. mLoadOrientation is refreshed by setOrientation after each
     * show, and mShowOrientation by onConfigChanged.
     */
    private int mLoadOrientation = Configuration.ORIENTATION_PORTRAIT;
    private int mShowOrientation = Configuration.ORIENTATION_PORTRAIT;
    private static final String ICON_ADS_CLICK_EVENT = "ad_native_feed_entry_click";
    /**
     * context and config are stored before super.init, because newDAUAdsdapter passes both to
     * every adapter it builds.
     */
    public IconController(IconConfig icConfig, Context mContext, IconAdListener adListener) {
        config = icConfig;
        context = mContext;
        listener = adListener;
        AdType = "icon";
        icConfig.AdType = "icon";
        adapters = AdsManager.getInstance().getAdapterClass().get(AdType);
        super.init(mContext);
        initBid(mContext);
    }

    private void log(String msg) {
        AdLogUtil.LogDByDebug(tag+"-"+AdType+"-"+msg);

    }

    /**
     * Returns the selected adapter's timeout, or defaultShowOutTime when no adapter is selected.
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
    public void onBidPrice(IconAdapter adapter) {
        super.onAdBidPrice(adapter);
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The host reports a new orientation here; the method only updates mShowOrientation.
     */
    public void onConfigChanged(int orientation) {
        mShowOrientation = orientation;
    }

    /**
     * 记录当前屏幕方向
     */
    private void setOrientation(){
        if (context != null && context.getResources() != null){
            mLoadOrientation = context.getResources().getConfiguration().orientation;
        }
    }

    /**
     * With a null config nothing is reported. Otherwise the click goes to the platform and to the
     * ad_native_feed_entry_click event with icon_event set to click; the int array is passed to
     * StatisticUtils unchanged.
     */
    public void reportIconClick() {
        log("DAUIconController reportIconClick");
        if (config == null) {
            return;
        }
        reportPlatformIconClick();
        HashMap<String, Object> map = new HashMap<>();
        map.put("icon_event", "click");
        StatisticUtils.onNewEvent(ICON_ADS_CLICK_EVENT, map, new int[]{1, 4});
        AdLogUtil.LogDByDebug("reportIconEvent: " + "click");
    }

    private void reportIconBack() {
        log("DAUIconController reportIconBack");
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    /**
     * Removing before posting leaves at most one pending DelayRequestAdRunnable, so repeated show
     * calls do not stack requests. A delay of 0 runs it on the handler's next turn, not inline.
     */
    private void iconRequest() {
        log("DAUIconController iconRequest");
        if (!isLoaded() && canRequest) {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            mHandler.postDelayed(DelayRequestAdRunnable, 0);
        }
    }

    /**
     * A null config reports an error and returns before setOrientation. Otherwise a request is
     * scheduled before the loaded check, and the not-loaded branch may also call requestAdapters
     * directly.
     */
    public void show() {
        if (config == null) {
            listener.onShowAdError("config null");
            return;
        }

        iconRequest();
        if (isLoaded()) {
            log(" show ");
            super.show(new ShowCallback() {
                @Override
                public void onAdSuccessShow() {
                    mHandler.postDelayed(TimeShowRunnable,getShowOutTime());
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    listener.onShowAdError(msg);
                }
            });
        } else {
            // The listener hears the error before the bid selection is cleared and new requests
            // start.
            listener.onShowAdError("isLoaded false");
            log(" show false to load ");
            if(isBidLoadSuccess()){
                setBidFalse();
                setSelectAdapter(null);
            }
            if (canRequest) {
                requestAdapters();
            }
        }
        // Runs after either branch, so mLoadOrientation holds the orientation from the latest show
        // attempt that had a config.
        setOrientation();
    }

    /**
     * Only the base controller learns of the failure; the listener is told only through
     * notifyReceiveAdFailed.
     */
    @Override
    public void onReceiveAdFailed(IconAdapter adapter, String msg) {
        super.onAdFailedToLoad(adapter, msg);
    }
    @Override
    public void onReceiveAdSuccess(IconAdapter adapter) {
        super.onAdLoaded(adapter);
        listener.onReceiveAdSuccess();
    }
    /**
     * The show timeout is cancelled first. Unlike the hot-splash flow, the platform back report
     * goes out before the listener callback.
     */
    @Override
    public void onShowAd(IconAdapter adapter) {
        if (mHandler != null){
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIconBack();
        listener.onShowAd();
    }
    @Override
    public void onClickAd(IconAdapter adapter) {
        listener.onClickAd();
    }
    @Override
    public void onCloseAd(IconAdapter adapter) {
        listener.onCloseAd();
        super.onAdClosed(adapter);
        requestAdapters();
    }

    /**
     * The adapter class needs a public constructor taking exactly (Context, IconConfig,
     * AdAdapterConfig, IconAdapterCallback). Any reflection failure, or a class that is not an
     * IconAdapter, is caught and printed, and null is returned.
     */
    @Override
    public BaseAdapter newDAUAdsdapter(Class<?> clazz, AdAdapterConfig adConfig) {
        try {
            Constructor<?> localConstructor = clazz.getConstructor(Context.class,IconConfig.class,AdAdapterConfig.class,IconAdapterCallback.class);
            return (IconAdapter) localConstructor.newInstance(context, config,adConfig,this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
