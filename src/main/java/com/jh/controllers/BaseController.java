package com.jh.controllers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jh.adapters.BannerAdapter;
import com.jh.adapters.BaseAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.utils.AdLogUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Request-and-show controllers (banner, splash): a request walks the config's platforms in order,
 * each failed platform handing on to the next, until one loads and shows. A shown banner is
 * refreshed on {@code scheduler} by a {@link BidRequestTask}.
 */
public abstract class BaseController extends BidController {
    /** The adapter on screen. */
    protected BaseAdapter adapter;
    protected ScheduledExecutorService scheduler;
    protected BidRequestTask bidRequestTask;
    /**
     * BidRequestTask runs on the scheduler's thread; posting here moves each round onto the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The adapter of the platform being requested, and that platform's place in the config. */
    private BaseAdapter requestAdapter;
    private int requestIndex;
    /**
     * All networks are allowed until setHighMemorySDK(false) is called.
     */
    private boolean highMemorySDK = true;

    private final BaseAdapter.ReqAdListener reqAdListener = new BaseAdapter.ReqAdListener() {
        @Override
        public void onReceiveAdSuccess(BaseAdapter loaded) {
            // Reports from a platform no longer being requested are ignored.
            if (loaded != requestAdapter) {
                return;
            }
            // Cleared first, so a later startRequestAd does not finish the ad now on screen.
            requestAdapter = null;
            loaded.startShowAd();
            if (loaded instanceof BannerAdapter) {
                // A shown banner's next round comes 30000 ms later.
                scheduleRefresh(((BannerAdapter) loaded).getBannerRefreshTime());
            }
        }

        @Override
        public void onReceiveAdFailed(BaseAdapter failed, String error) {
            if (failed != requestAdapter) {
                return;
            }
            requestAdapter = null;
            log("platform " + requestIndex + " failed: " + error);
            requestPlatform(requestIndex + 1, error);
        }
    };

    /** Runs one refresh round of the banner on the main thread. */
    class BidRequestTask implements Runnable {
        @Override
        public void run() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // the banner was closed since this task was scheduled
                    if (bidRequestTask != BidRequestTask.this || getBannerRootView() == null) {
                        return;
                    }
                    // Bids are asked first, then the walk restarts from the first platform.
                    startRequestBid();
                    startRequestAd(0);
                }
            });
        }
    }

    /** Whether the device may run networks that need much memory. */
    public void setHighMemorySDK(boolean isHighMemory) {
        highMemorySDK = isHighMemory;
    }

    /** Asks the bidding platforms, when the config has any. */
    public void startRequestBid() {
        setBidConfig();
        if (isNoBid()) {
            return;
        }
        setRequestBid();
        loadBid();
    }

    /** Requests the config's platforms in order from {@code index} until one shows. */
    public void startRequestAd(int index) {
        if (config == null) {
            return;
        }
        // a round still waiting for its platform gives way to this one
        if (requestAdapter != null) {
            // Finishing the waiting adapter makes its late reports drop out through the identity
            // checks.
            requestAdapter.finish();
            requestAdapter = null;
        }
        requestPlatform(index, "no platform");
    }

    private void requestPlatform(int index, String lastError) {
        List<AdAdapterConfig> platforms = config.adPlatDistribConfigs;
        for (; index < platforms.size(); index++) {
            AdAdapterConfig platform = platforms.get(index);
            Class<?> clazz = getClassByAdPlatId(platform.platId);
            BaseAdapter next = clazz == null ? null : newDAUAdsdapter(clazz, platform);
            // Networks that need much memory are skipped on a device that has not allowed them.
            if (next == null || (!highMemorySDK && next.isHighMemorySDK())) {
                log("no adapter for platform " + platform.platId);
                lastError = "no adapter for platform " + platform.platId;
                continue;
            }
            requestAdapter = next;
            requestIndex = index;
            // Set before the request starts, so a report made during startRequestAd still reaches
            // the walk.
            next.setReaAdListener(reqAdListener);
            if (next.startRequestAd()) {
                return;
            }
            requestAdapter = null;
            next.finish();
            lastError = "platform " + platform.platId + " could not request";
        }
        // a banner tries again at its next refresh
        scheduleRefresh(BannerAdapter.BANNER_REFRESH_TIME);
        notifyReceiveAdFailed(lastError);
    }

    /** Schedules the next banner round; a paused banner's round waits for resume. */
    private void scheduleRefresh(int delay) {
        // Controllers without a banner view schedule no rounds, so a splash is never retried.
        if (getBannerRootView() == null) {
            return;
        }
        if (scheduler == null) {
            // A single thread is created lazily; every round is posted on to the main thread
            // anyway.
            scheduler = Executors.newScheduledThreadPool(1);
        }
        // Once the scheduler is shut down, no further rounds are scheduled.
        if (scheduler.isShutdown()) {
            return;
        }
        // Replacing the task makes any earlier scheduled task stale, so the check in
        // BidRequestTask drops it.
        bidRequestTask = new BidRequestTask();
        scheduler.schedule(bidRequestTask, delay, TimeUnit.MILLISECONDS);
    }

    /** The banner's view; null for controllers that show no banner. */
    protected View getBannerRootView() {
        return null;
    }

    protected abstract void notifyReceiveAdFailed(String error);

    private void log(String msg) {
        AdLogUtil.LogDByDebug("BaseController-" + AdType + "-" + msg);
    }
}
