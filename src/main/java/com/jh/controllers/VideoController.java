/*
 * Coordinates video ads. Adapters are looked up under the "video" key and built by reflection with
 * this class as their AdapterCallback. Their load, start, reward, completion, click and close
 * events are forwarded to the base controller and the VideoAdListener. Load results reach the
 * listener only through setVideoStateCallBack, which reports the controller's isLoaded state at
 * that moment. show displays a loaded ad and, on success, schedules both a show timeout and the
 * next request; when nothing is loaded it only clears the bid selection.
 */
package com.jh.controllers;

import com.jh.controllers.AdListeners.AdapterCallback;
import com.jh.controllers.AdListeners.VideoAdListener;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.VideoConfig;

import android.content.Context;
import android.content.Intent;

import com.jh.adapters.BaseAdapter;
import com.jh.adapters.VideoAdapter;
import com.jh.sdk.AdsManager;
import com.jh.utils.AdLogUtil;

import java.lang.reflect.Constructor;

public class VideoController extends AdController implements AdapterCallback {

    Context context;
    VideoAdListener listener;
    String tag = "DAUVideoController";

    /**
     * config and context are set before super.init; newDAUAdsdapter hands both to each adapter it
     * builds.
     */
    public VideoController(VideoConfig videoConfig, Context mContext, VideoAdListener adListener) {
        config = videoConfig;
        context = mContext;
        listener = adListener;
        AdType = "video";
        videoConfig.AdType = "video";
        adapters = AdsManager.getInstance().getAdapterClass().get(AdType);
        super.init(mContext);
        initBid(mContext);
    }

    private void log(String msg) {
        AdLogUtil.LogDByDebug(tag+"-"+AdType+"-"+msg);

    }

    /**
     * A failure becomes a state report. If isLoaded is still true the listener gets
     * onVideoAdLoaded; otherwise it gets onVideoAdFailedToLoad with an empty message.
     */
    @Override
    public void notifyReceiveAdFailed(String msg) {
      setVideoStateCallBack();
    }

    @Override
    public void onBidPrice(VideoAdapter adapter) {
      super.onAdBidPrice(adapter);
    }

    @Override
    public boolean isLoaded() {
        return super.isLoaded();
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

    public void reportVideoRequest() {
        if (config == null) {
            return;
        }
        super.reportPlatformRequest();
    }

    public void reportVideoBack() {
        if (config == null) {
            return;
        }
        super.reportPlatformBack();
    }

    public void reportVideoClick() {
        log("DAUVideoController reportVideoClick");
        if (config == null) {
            return;
        }
        super.reportPlatformClick();
    }

    private int getShowOutTime(){
        int showOutTime = defaultShowOutTime;
        if (showAdapter != null){
            showOutTime = showAdapter.getShowOutTime();
        }
        return showOutTime;
    }

    /**
     * There is no config check here. When nothing is loaded, the listener is not called and no
     * request is started.
     */
    public void show() {
        if (isLoaded()) {
            log(" show ");
            super.show(new ShowCallback() {
                @Override
                public void onAdSuccessShow() {
                    // The timeout is cancelled in onVideoStarted. Posting RequestAdRunnable after
                    // requestDelay is the only request this class schedules.
                    mHandler.postDelayed(TimeShowRunnable,getShowOutTime());
                    mHandler.postDelayed(RequestAdRunnable,requestDelay);
                }

                @Override
                public void onAdFailedToShow(String msg) {
                    // A failed show is reported to the listener as the current load state, not as
                    // a show error.
                    setVideoStateCallBack();
                }
            });
        }else{
            log(" show false to load ");
            if(isBidLoadSuccess()){
                setBidFalse();
                setSelectAdapter(null);
            }
        }
    }

    @Override
    public void onVideoRewarded(VideoAdapter adapter, String name) {
        listener.onVideoRewarded(name);
    }

    @Override
    public void onVideoAdClicked(VideoAdapter adapter) {
        listener.onVideoAdClick();
    }

    /**
     * No request is started on close; the next load comes from the RequestAdRunnable posted when
     * the show succeeded.
     */
    @Override
    public void onVideoAdClosed(VideoAdapter adapter) {
        listener.onVideoAdClosed();
        super.onAdClosed(adapter);
    }

    /**
     * The listener is not called here and hears of the failure only through notifyReceiveAdFailed.
     */
    @Override
    public void onVideoAdFailedToLoad(VideoAdapter adapter, String msg) {

        super.onAdFailedToLoad(adapter, msg);
    }

    @Override
    public void onVideoAdLoaded(VideoAdapter adapter) {
        // super.onAdLoaded runs first, so setVideoStateCallBack reads isLoaded only after the base
        // controller has handled this adapter.
        super.onAdLoaded(adapter);
        setVideoStateCallBack();
    }

    /**
     * Shared by notifyReceiveAdFailed, a failed show and onVideoAdLoaded. The answer depends on
     * isLoaded at call time, not on which adapter triggered the call.
     */
    private void setVideoStateCallBack() {
        if (isLoaded()) {
            listener.onVideoAdLoaded();
        } else {
            listener.onVideoAdFailedToLoad("");
        }
    }


    @Override
    public void onVideoCompleted(VideoAdapter adapter) {
        listener.onVideoCompleted();
    }

    /**
     * Cancels the timeout posted in show once playback starts, then hands the start to the base
     * controller.
     */
    @Override
    public void onVideoStarted(VideoAdapter adapter) {
        listener.onVideoStarted();
        if (mHandler != null){
            mHandler.removeCallbacks(TimeShowRunnable);
        }
       super.onAdStarted(adapter);
    }

    /**
     * The adapter class needs a public constructor taking exactly (Context, VideoConfig,
     * AdAdapterConfig, AdapterCallback). Any reflection failure, or a class that is not a
     * VideoAdapter, is caught and printed, and null is returned.
     */
    @Override
    public BaseAdapter newDAUAdsdapter(Class<?> clazz, AdAdapterConfig adConfig) {
        try {
            Constructor<?> localConstructor = clazz.getConstructor(Context.class,VideoConfig.class,AdAdapterConfig.class,AdapterCallback.class);
            return (VideoAdapter) localConstructor.newInstance(context, config,adConfig,this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
