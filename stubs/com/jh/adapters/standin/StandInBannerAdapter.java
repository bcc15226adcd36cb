/*
 * Stand-in for the ad networks' banner adapters (the networks' SDKs are not rebuilt here): loads
 * as StandInAd says and shows a plain blue panel in the banner view; it asks for the
 * controller's close button.
 */
package com.jh.adapters.standin;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.jh.adapters.BannerAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.BannerConfig;
import com.jh.controllers.AdListeners.BannerAdListener;

public class StandInBannerAdapter extends BannerAdapter {
    public static final int ADPLAT_ID = StandInAd.PLAT_ID;
    private View adView;

    public StandInBannerAdapter(ViewGroup view, Context context, BannerConfig config, AdAdapterConfig adPlatConfig, BannerAdListener listener) {
        super(view, context, config, adPlatConfig, listener);
        showCloseBtn = true;
    }

    @Override
    public boolean startRequestAd() {
        StandInAd.request(adPlatConfig, this::notifyRequestAdSuccess, this::notifyRequestAdFail);
        return true;
    }

    @Override
    public void startShowAd() {
        adView = StandInAd.view(ctx, Color.rgb(30, 90, 200), adPlatConfig, this::notifyClickAd, null);
        addAdView(adView);
    }

    @Override
    protected void onFinishClearCache() {
        StandInAd.remove(adView);
    }
}
