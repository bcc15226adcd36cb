/*
 * Stand-in for the ad networks' SDKs (not rebuilt here): what the stand-in adapters share. A
 * request is answered on the main looper as a network would answer it: a platform with no ad
 * ids gets no fill, any other loads. A shown ad is one plain coloured panel naming its ad unit;
 * a tap on it is a click, and its "x", where it has one, closes it.
 */
package com.jh.adapters.standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.controllers.AdConfigs.AdAdapterConfig;

import java.util.function.Consumer;

final class StandInAd {
    /** The platform id of the stand-in network, for every ad type. */
    static final int PLAT_ID = 900;

    private StandInAd() {
    }

    static void request(AdAdapterConfig platform, Runnable loaded, Consumer<String> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // No other failure is possible here, such as no network or a timeout, unlike real
            // networks.
            if (platform.adIdVals == null || platform.adIdVals.trim().isEmpty()) {
                failed.accept("no fill: platform " + platform.platId + " has no ad id");
            } else {
                loaded.run();
            }
        });
    }

    /** The placeholder ad; without onClose it has no "x". */
    static View view(Context ctx, int color, AdAdapterConfig platform, Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(ctx);
        TextView body = new TextView(ctx);
        body.setText("Ad " + platform.adIdVals);
        body.setGravity(Gravity.CENTER);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(color);
        body.setMinHeight(120);
        body.setOnClickListener(v -> onClick.run());
        frame.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClose != null) {
            TextView close = new TextView(ctx);
            close.setText("x");
            close.setPadding(24, 8, 24, 8);
            close.setOnClickListener(v -> onClose.run());
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /** A full-screen ad shown over the activity. */
    static Dialog screen(Context ctx, View view) {
        Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
