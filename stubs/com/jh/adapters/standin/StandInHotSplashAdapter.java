/*
 * Stand-in for the ad networks' hot splash adapters (the networks' SDKs are not rebuilt here):
 * loads as StandInAd says and, when shown, puts a plain green panel in the container given,
 * which closes itself after SHOW_TIME or at its "x".
 */
package com.jh.adapters.standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jh.adapters.HotSplashAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.HotSplashConfig;
import com.jh.controllers.AdListeners.HotSplashAdapterCallback;

public class StandInHotSplashAdapter extends HotSplashAdapter {
    public static final int ADPLAT_ID = StandInAd.PLAT_ID;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Milliseconds the splash stays. */
    static final int SHOW_TIME = 5000;
    private View adView;
    private final Runnable close = () -> {
        StandInAd.remove(adView);
        notifyCloseAd();
    };

    public StandInHotSplashAdapter(ViewGroup container, Context context, HotSplashConfig config, AdAdapterConfig adPlatConfig, HotSplashAdapterCallback listener) {
        super(container, context, config, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        StandInAd.request(adPlatConfig, this::notifyRequestAdSuccess, this::notifyRequestAdFail);
        return true;
    }

    @Override
    public void startShowAd() {
        main.post(() -> {
            if (finished) {
                return;
            }
            adView = StandInAd.view(ctx, Color.rgb(60, 160, 60), adPlatConfig, this::notifyClickAd, () -> {
                main.removeCallbacks(close);
                close.run();
            });
            container.addView(adView);
            notifyShowAd();
            main.postDelayed(close, SHOW_TIME);
        });
    }

    @Override
    protected void onFinishClearCache() {
        main.removeCallbacks(close);
        StandInAd.remove(adView);
    }
}
