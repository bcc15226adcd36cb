package com.jh.adapters;

import android.content.Context;
import android.content.Intent;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.BaseConfig;
import com.jh.controllers.AdListeners.AdapterListener;
import com.utils.AdsBidType;

/**
 * One ad network's adapter for one platform of a config. A network subclass starts the request,
 * shows the ad and releases it; the base keeps the loaded and finished state and tells the
 * controller's request listener how the request ended. A finished adapter reports nothing more.
 */
public abstract class BaseAdapter {
    /** Milliseconds a shown ad has to report that it is on screen. */
    public static final int SHOW_OUT_TIME = 10000;
    protected Context ctx;
    protected BaseConfig adzConfig;
    protected AdAdapterConfig adPlatConfig;
    protected boolean finished;
    private boolean loaded;
    /**
     * Null until setReaAdListener is called. Cleared by finish so the walk hears nothing from a
     * finished adapter.
     */
    private ReqAdListener reqAdListener;
    /** The controller's listener of this ad type; video reports through its own. */
    private final AdapterListener<BaseAdapter> listener;

    /** How one platform's request ended, for the controller walking the platforms. */
    public interface ReqAdListener {
        void onReceiveAdSuccess(BaseAdapter adapter);
        void onReceiveAdFailed(BaseAdapter adapter, String error);
    }

    /**
     * The cast is unchecked; the comment below gives why it holds.
     */
    @SuppressWarnings("unchecked")
    public BaseAdapter(Context context, BaseConfig config, AdAdapterConfig adPlatConfig, AdapterListener<? extends BaseAdapter> listener) {
        this.ctx = context;
        this.adzConfig = config;
        this.adPlatConfig = adPlatConfig;
        // the listener is only ever handed this adapter, which is of its type
        this.listener = (AdapterListener<BaseAdapter>) listener;
    }

    /** Starts loading this platform's ad; false when the request could not be started. */
    public abstract boolean startRequestAd();

    /** Shows the loaded ad. */
    public abstract void startShowAd();

    /** Releases the network's ad and its views. */
    protected abstract void onFinishClearCache();

    public boolean isLoaded() {
        // Finishing overrides a loaded state, so a finished adapter never counts as loaded.
        return loaded && !finished;
    }

    public void finish() {
        // finish is idempotent: onFinishClearCache runs at most once, even when a controller
        // finishes the same adapter twice.
        if (finished) {
            return;
        }
        finished = true;
        loaded = false;
        // Dropped so a late network callback cannot reach the platform walk.
        reqAdListener = null;
        // Runs after the flags are set, so reports made while releasing are ignored.
        onFinishClearCache();
    }

    public void setReaAdListener(ReqAdListener listener) {
        reqAdListener = listener;
    }

    /** BidController's bid settings; no adapter here uses them, so none is kept. */
    public void setReqOutTime(int millis) {
    }

    public void setBiddingType(AdsBidType type) {
    }

    public void setFloorPrice(double price) {
    }

    public int getShowOutTime() {
        return SHOW_OUT_TIME;
    }

    /** True for networks that need a device with much memory. */
    public boolean isHighMemorySDK() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The network has its ad: the controller hears it first, then the platform walk. */
    protected void notifyRequestAdSuccess() {
        if (finished) {
            return;
        }
        // Set before the reports, so listeners already see isLoaded() as true.
        loaded = true;
        reportReceiveAdSuccess();
        if (reqAdListener != null) {
            reqAdListener.onReceiveAdSuccess(this);
        }
    }

    /** The network has no ad: the platform walk hands on first, then the controller hears it. */
    protected void notifyRequestAdFail(String error) {
        if (finished) {
            return;
        }
        // With BaseController's listener this starts the next platform synchronously, before the
        // controller listener hears of the failure.
        if (reqAdListener != null) {
            reqAdListener.onReceiveAdFailed(this, error);
        }
        reportReceiveAdFailed(error);
    }

    /** Tells this ad type's controller listener that the ad loaded. */
    protected void reportReceiveAdSuccess() {
        listener.onReceiveAdSuccess(this);
    }

    /** Tells this ad type's controller listener that the ad did not load. */
    protected void reportReceiveAdFailed(String error) {
        listener.onReceiveAdFailed(this, error);
    }

    protected void notifyShowAd() {
        if (!finished) {
            // Cleared before the listener runs, so it already sees the ad as no longer loaded.
            notifyShowAdDone();
            listener.onShowAd(this);
        }
    }

    protected void notifyClickAd() {
        if (!finished) {
            listener.onClickAd(this);
        }
    }

    protected void notifyCloseAd() {
        if (!finished) {
            listener.onCloseAd(this);
        }
    }

    /** Called once the ad is on screen: a shown ad cannot be shown again. */
    protected void notifyShowAdDone() {
        // Only clears the loaded flag. The adapter is not finished, so click and close reports
        // still get through.
        loaded = false;
    }
}
