/*
 * Stand-in for the ad networks' rewarded video adapters (the networks' SDKs are not rebuilt
 * here): loads as StandInAd says and plays a plain purple full-screen panel with an "x"; after
 * PLAY_TIME it is complete and rewards the ad unit, a close before that rewards nothing.
 */
package com.jh.adapters.standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.jh.adapters.VideoAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.VideoConfig;
import com.jh.controllers.AdListeners.AdapterCallback;

public class StandInVideoAdapter extends VideoAdapter {
    public static final int ADPLAT_ID = StandInAd.PLAT_ID;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Milliseconds the video plays. */
    static final int PLAY_TIME = 5000;
    private Dialog dialog;
    private final Runnable completed = () -> notifyVideoCompleted(adPlatConfig.adIdVals);

    public StandInVideoAdapter(Context context, VideoConfig config, AdAdapterConfig adPlatConfig, AdapterCallback listener) {
        super(context, config, adPlatConfig, listener);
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
            dialog = StandInAd.screen(ctx, StandInAd.view(ctx, Color.rgb(120, 40, 170), adPlatConfig, this::notifyVideoClick, () -> {
                main.removeCallbacks(completed);
                dialog.dismiss();
                notifyCloseVideoAd();
            }));
            notifyVideoStarted();
            main.postDelayed(completed, PLAY_TIME);
        });
    }

    @Override
    protected void onFinishClearCache() {
        main.removeCallbacks(completed);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
