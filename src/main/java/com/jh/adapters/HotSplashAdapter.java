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

    /**
     * The container is kept for the adapter's life and used when the game asks to show.
     */
    public HotSplashAdapter(ViewGroup container, Context context, HotSplashConfig config, AdAdapterConfig adPlatConfig, HotSplashAdapterCallback listener) {
        super(context, config, adPlatConfig, listener);
        this.container = container;
    }
}
