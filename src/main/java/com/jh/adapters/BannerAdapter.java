package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.BannerConfig;
import com.jh.controllers.AdListeners.BannerAdListener;

/**
 * A network's banner: shown in the controller's banner view as soon as it loads.
 */
public abstract class BannerAdapter extends BaseAdapter {
    /** Milliseconds between two banner requests. */
    public static final int BANNER_REFRESH_TIME = 30000;
    /**
     * The view the banner is placed in; null means nothing is ever added.
     */
    protected ViewGroup rootView;
    /** Set by networks whose banner has no close control of its own. */
    public boolean showCloseBtn;

    public BannerAdapter(ViewGroup view, Context context, BannerConfig config, AdAdapterConfig adPlatConfig, BannerAdListener listener) {
        super(context, config, adPlatConfig, listener);
        this.rootView = view;
    }

    public int getBannerRefreshTime() {
        return BANNER_REFRESH_TIME;
    }

    public int getBannerCloseTime() {
        // Seconds to milliseconds; for example 1.5 gives 1500. Any fraction of a millisecond is
        // dropped.
        return (int) (((BannerConfig) adzConfig).banCloseTime * 1000);
    }

    /** Puts the network's banner in the banner view, in place of the one shown before. */
    protected void addAdView(View adView) {
        // A finished adapter, or one with no view, adds nothing and reports no show.
        if (finished || rootView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Clears the earlier banner so the view holds one banner at a time.
        rootView.removeAllViews();
        rootView.addView(adView, lp);
        // Reported only after the banner is in the view.
        notifyShowAd();
    }
}
