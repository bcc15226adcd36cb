/*
 * Stand-in for the ad networks' interstitial adapters (the networks' SDKs are not rebuilt here):
 * loads as StandInAd says and shows a plain orange full-screen panel with an "x".
 */
package com.jh.adapters.standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.jh.adapters.InterstitialAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.InterstitialConfig;
import com.jh.controllers.AdListeners.InterstitialAdListener;

public class StandInInterstitialAdapter extends InterstitialAdapter {
    public static final int ADPLAT_ID = StandInAd.PLAT_ID;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public StandInInterstitialAdapter(Context context, InterstitialConfig config, AdAdapterConfig adPlatConfig, InterstitialAdListener listener) {
        super(context, config, adPlatConfig, listener);
    }

    /**
     * Returns true at once in this stub, whatever happens; whether the load worked reaches the
     * caller only through the success or fail callback that StandInAd invokes.
     */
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
            dialog = StandInAd.screen(ctx, StandInAd.view(ctx, Color.rgb(230, 120, 20), adPlatConfig, this::notifyClickAd, () -> {
                dialog.dismiss();
                notifyCloseAd();
            }));
            notifyShowAd();
        });
    }

    @Override
    protected void onFinishClearCache() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
