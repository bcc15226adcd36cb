package com.jh.adapters;

import android.content.Context;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.IconConfig;
import com.jh.controllers.AdListeners.IconAdapterCallback;

/**
 * A network's icon ad: loaded ahead, shown over the game when the game asks.
 */
public abstract class IconAdapter extends BaseAdapter {
    protected IconAdapterCallback listener;

    public IconAdapter(Context context, IconConfig config, AdAdapterConfig adPlatConfig, IconAdapterCallback listener) {
        super(context, config, adPlatConfig);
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
