package com.jh.adapters;

import android.content.Context;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.InterstitialConfig;
import com.jh.controllers.AdListeners.InterstitialAdListener;

/**
 * A network's interstitial: loaded ahead, shown full screen when the game asks.
 */
public abstract class InterstitialAdapter extends BaseAdapter {
    protected InterstitialAdListener listener;

    public InterstitialAdapter(Context context, InterstitialConfig config, AdAdapterConfig adPlatConfig, InterstitialAdListener listener) {
        super(context, config, adPlatConfig);
        this.listener = listener;
    }

    /** True for networks whose ad must be loaded again when the screen turned since loading. */
    public boolean reLoadByConfigChang() {
        return false;
    }

    @Override
    protected void reportReceiveAdSuccess() {
        listener.onReceiveAdSuccess(this);
    }

    @Override
    protected void reportReceiveAdFailed(String error) {
        listener.onReceiveAdFailed(this, error);
    }

    protected void notifyShowAd() {
        if (!finished) {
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
}
