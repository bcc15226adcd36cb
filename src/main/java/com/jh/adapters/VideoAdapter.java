/*
 * Reports a rewarded video's loading and playback to its own AdapterCallback instead of the base
 * listener. The base still keeps the loaded and finished state and calls the overrides below when
 * a load ends. Once finished, the adapter reports nothing more.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.VideoConfig;
import com.jh.controllers.AdListeners.AdapterCallback;

/**
 * A network's rewarded video: loaded ahead, played when the game asks, rewarding a full view.
 */
public abstract class VideoAdapter extends BaseAdapter {
    protected AdapterCallback listener;

    public VideoAdapter(Context context, VideoConfig config, AdAdapterConfig adPlatConfig, AdapterCallback listener) {
        // The base gets no listener; the two overrides below send load results to the video
        // callback instead.
        super(context, config, adPlatConfig, null);
        this.listener = listener;
    }

    @Override
    protected void reportReceiveAdSuccess() {
        listener.onVideoAdLoaded(this);
    }

    @Override
    protected void reportReceiveAdFailed(String error) {
        listener.onVideoAdFailedToLoad(this, error);
    }

    protected void notifyVideoStarted() {
        if (!finished) {
            // Clearing loaded as soon as playback starts keeps isLoaded false, so the same video
            // is not shown twice.
            notifyShowAdDone();
            listener.onVideoStarted(this);
        }
    }

    protected void notifyVideoClick() {
        if (!finished) {
            listener.onVideoAdClicked(this);
        }
    }

    /** The video played to its end: it is complete and earns its reward. */
    protected void notifyVideoCompleted(String rewardName) {
        if (!finished) {
            // Completion is always reported before the reward, and a finished adapter reports
            // neither.
            listener.onVideoCompleted(this);
            listener.onVideoRewarded(this, rewardName);
        }
    }

    protected void notifyCloseVideoAd() {
        if (!finished) {
            listener.onVideoAdClosed(this);
        }
    }
}
