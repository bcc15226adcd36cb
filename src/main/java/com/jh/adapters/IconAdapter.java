package com.jh.adapters;

import android.content.Context;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.IconConfig;
import com.jh.controllers.AdListeners.IconAdapterCallback;

/**
 * A network's icon ad: loaded ahead, shown over the game when the game asks.
 */
public abstract class IconAdapter extends BaseAdapter {

    /**
     * Unlike the splash adapters, this takes no container.
     */
    public IconAdapter(Context context, IconConfig config, AdAdapterConfig adPlatConfig, IconAdapterCallback listener) {
        super(context, config, adPlatConfig, listener);
    }
}
