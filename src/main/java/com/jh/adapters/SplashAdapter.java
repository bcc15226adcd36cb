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

    /**
     * Start splash uses HotSplashConfig too; AdConfigs has no separate splash config.
     */
    public SplashAdapter(ViewGroup container, Context context, HotSplashConfig config, AdAdapterConfig adPlatConfig, SplashAdListener listener) {
        super(context, config, adPlatConfig, listener);
        this.container = container;
    }
}
