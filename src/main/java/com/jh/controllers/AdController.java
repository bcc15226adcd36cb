package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jh.adapters.BaseAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.utils.AdLogUtil;

import java.util.List;

/**
 * Load-keep-show controllers (interstitial, video, hot splash, icon): a request walks the
 * config's platforms in order until one loads, the loaded ad is kept, and show() shows it.
 */
public abstract class AdController extends BidController {
    /** The loaded adapter kept for the next show. */
    protected BaseAdapter adapter;
    /** The adapter of the platform being requested, or the last one loaded. */
    protected BaseAdapter currentAdapter;
    /** The adapter shown last. */
    protected BaseAdapter showAdapter;
    /**
     * Created in init on the main looper. init must run before close() or onAdClosed, which both
     * use it.
     */
    protected Handler mHandler;
    /** Milliseconds from a show to the request of the next ad. */
    protected int requestDelay = 2000;
    /** Whether show() with nothing loaded requests again. */
    protected boolean reloadOnEmpty = true;
    /** False while a request walks the platforms. */
    protected boolean canRequest = true;
    protected int defaultShowOutTime = BaseAdapter.SHOW_OUT_TIME;
    /**
     * The place of currentAdapter in the config; a failure hands on to the next index.
     */
    private int requestIndex;

    public interface ShowCallback {
        void onAdSuccessShow();

        void onAdFailedToShow(String error);
    }

    /** The shown ad did not report being on screen in time: it is given up. */
    protected Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            log("show out time");
            if (showAdapter != null) {
                showAdapter.finish();
                showAdapter = null;
            }
            // The failure is reported first; a new round starts right after.
            notifyReceiveAdFailed("show out time");
            requestAdapters();
        }
    };

    protected Runnable RequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            requestAdapters();
        }
    };

    /** A request the caller queued; kept apart from RequestAdRunnable so each can be cancelled alone. */
    protected Runnable DelayRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            requestAdapters();
        }
    };

    @Override
    public void init(Context context) {
        super.init(context);
        mHandler = new Handler(Looper.getMainLooper());
        // runs once the controller's constructor is done
        mHandler.post(RequestAdRunnable);
    }

    /** Requests the config's platforms in order until one loads; nothing when one is loaded or loading. */
    public void requestAdapters() {
        // A kept ad is never replaced, and only one walk runs at a time.
        if (config == null || !canRequest || isLoaded()) {
            return;
        }
        // Set back to true only when a platform loads, every platform fails, or close() runs.
        canRequest = false;
        requestPlatform(0, "no platform");
    }

    private void requestPlatform(int index, String lastError) {
        List<AdAdapterConfig> platforms = config.adPlatDistribConfigs;
        // Platforms with no adapter class or no adapter are skipped. lastError keeps the most
        // recent reason.
        for (; index < platforms.size(); index++) {
            AdAdapterConfig platform = platforms.get(index);
            Class<?> clazz = getClassByAdPlatId(platform.platId);
            BaseAdapter next = clazz == null ? null : newDAUAdsdapter(clazz, platform);
            if (next == null) {
                lastError = "no adapter for platform " + platform.platId;
                continue;
            }
            currentAdapter = next;
            requestIndex = index;
            // A started request waits for onAdLoaded or onAdFailedToLoad.
            if (next.startRequestAd()) {
                return;
            }
            // Finished so the adapter that could not start reports nothing later.
            next.finish();
            lastError = "platform " + platform.platId + " could not request";
        }
        // Every platform was tried.
        currentAdapter = null;
        canRequest = true;
        notifyReceiveAdFailed(lastError);
    }

    public boolean isLoaded() {
        return adapter != null && adapter.isLoaded();
    }

    protected void show(ShowCallback callback) {
        if (!isLoaded()) {
            callback.onAdFailedToShow("no ad loaded");
            return;
        }
        showAdapter = adapter;
        // Cleared before showing, so the same ad is never shown twice and a new request may start.
        adapter = null;
        showAdapter.startShowAd();
        callback.onAdSuccessShow();
    }

    protected void onAdLoaded(BaseAdapter loaded) {
        // Reports from an adapter that is no longer being requested are ignored.
        if (loaded != currentAdapter) {
            return;
        }
        // currentAdapter still points at it, matching its field comment.
        adapter = loaded;
        canRequest = true;
    }

    /** A failed platform hands on to the next; the last failure reaches notifyReceiveAdFailed. */
    protected void onAdFailedToLoad(BaseAdapter failed, String error) {
        if (failed != currentAdapter) {
            return;
        }
        log("platform " + requestIndex + " failed: " + error);
        // Finished before moving on, so a late success from it is dropped.
        failed.finish();
        requestPlatform(requestIndex + 1, error);
    }

    protected void onAdClosed(BaseAdapter closed) {
        if (closed == null) {
            return;
        }
        // Closing cancels the show timeout.
        mHandler.removeCallbacks(TimeShowRunnable);
        closed.finish();
        if (closed == showAdapter) {
            showAdapter = null;
        }
    }

    protected void onAdBidPrice(BaseAdapter bidAdapter) {
        notifyBidAdapterLoad(bidAdapter);
    }

    protected void reportPlatformRequest() {
        report("request", adapter);
    }

    protected void reportPlatformBack() {
        report("show", showAdapter);
    }

    protected void reportPlatformClick() {
        report("click", showAdapter);
    }

    protected void reportPlatformIconClick() {
        report("icon click", showAdapter);
    }

    private void report(String event, BaseAdapter reported) {
        log("report " + event + (reported == null ? "" : " " + reported.getClass().getSimpleName()));
    }

    @Override
    public void close() {
        mHandler.removeCallbacks(TimeShowRunnable);
        mHandler.removeCallbacks(RequestAdRunnable);
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        // currentAdapter and adapter may be the same object; finishing twice does nothing the
        // second time.
        for (BaseAdapter each : new BaseAdapter[]{currentAdapter, adapter, showAdapter}) {
            if (each != null) {
                each.finish();
            }
        }
        currentAdapter = null;
        adapter = null;
        showAdapter = null;
        // Lets a later requestAdapters start a new walk.
        canRequest = true;
    }

    public void pause() {
        if (showAdapter != null) {
            showAdapter.onPause();
        }
    }

    public void resume() {
        if (showAdapter != null) {
            showAdapter.onResume();
        }
    }

    public void onBackPressed() {
        if (showAdapter != null) {
            showAdapter.onBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (showAdapter != null) {
            showAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected abstract void notifyReceiveAdFailed(String error);

    private void log(String msg) {
        AdLogUtil.LogDByDebug("AdController-" + AdType + "-" + msg);
    }
}
