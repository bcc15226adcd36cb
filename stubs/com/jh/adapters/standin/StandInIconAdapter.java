/*
 * Stand-in for the ad networks' icon ad adapters (the networks' SDKs are not rebuilt here):
 * loads as StandInAd says and, when shown, puts a plain red square with an "x" over the
 * activity's content.
 */
package com.jh.adapters.standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jh.adapters.IconAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.IconConfig;
import com.jh.controllers.AdListeners.IconAdapterCallback;

public class StandInIconAdapter extends IconAdapter {
    public static final int ADPLAT_ID = StandInAd.PLAT_ID;
    private final Handler main = new Handler(Looper.getMainLooper());
    private View adView;

    public StandInIconAdapter(Context context, IconConfig config, AdAdapterConfig adPlatConfig, IconAdapterCallback listener) {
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
            adView = StandInAd.view(ctx, Color.rgb(200, 40, 40), adPlatConfig, this::notifyClickAd, () -> {
                StandInAd.remove(adView);
                notifyCloseAd();
            });
            ((Activity) ctx).addContentView(adView, new FrameLayout.LayoutParams(200, 200, Gravity.END | Gravity.CENTER_VERTICAL));
            notifyShowAd();
        });
    }

    @Override
    protected void onFinishClearCache() {
        StandInAd.remove(adView);
    }
}
