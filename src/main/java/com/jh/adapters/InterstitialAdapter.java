package com.jh.adapters;

import android.content.Context;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.InterstitialConfig;
import com.jh.controllers.AdListeners.InterstitialAdListener;

/**
 * A network's interstitial: loaded ahead, shown full screen when the game asks.
 */
public abstract class InterstitialAdapter extends BaseAdapter {

    public InterstitialAdapter(Context context, InterstitialConfig config, AdAdapterConfig adPlatConfig, InterstitialAdListener listener) {
        super(context, config, adPlatConfig, listener);
    }

    /** True for networks whose ad must be loaded again when the screen turned since loading. */
    public boolean reLoadByConfigChang() {
        // False by default, so a loaded interstitial is kept across screen turns unless a network
        // overrides this.
        return false;
    }
}
