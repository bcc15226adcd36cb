package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.HotSplashConfig;
import com.jh.controllers.AdListeners.HotSplashAdapterCallback;

/**
 * A network's splash for the app's return to the front: loaded ahead, shown in the container
 * given when the game asks.
 */
public abstract class HotSplashAdapter extends BaseAdapter {
    protected ViewGroup container;
    protected HotSplashAdapterCallback listener;

    public HotSplashAdapter(ViewGroup container, Context context, HotSplashConfig config, AdAdapterConfig adPlatConfig, HotSplashAdapterCallback listener) {
        super(context, config, adPlatConfig);
        this.container = container;
        this.listener = listener;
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
