package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.HotSplashConfig;
import com.jh.controllers.AdListeners.SplashAdListener;

/**
 * A network's splash at app start: shown in the container given as soon as it loads.
 */
public abstract class SplashAdapter extends BaseAdapter {
    protected ViewGroup container;
    protected SplashAdListener listener;

    public SplashAdapter(ViewGroup container, Context context, HotSplashConfig config, AdAdapterConfig adPlatConfig, SplashAdListener listener) {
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
