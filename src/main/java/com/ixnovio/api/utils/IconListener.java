package com.ixnovio.api.utils;

import android.view.View;

import com.ixnovio.api.icon.IconItem;

import java.util.List;

/**
 * Callbacks of the API ad views (banner and icons).
 */
public interface IconListener {

    /** The ad is laid out in view and ready to show. */
    void onReceiveAdSuccess(View view);

    /** No ad could be shown; error says why. */
    void onReceiveAdFailed(String error);

    /** The first list of icon ads has arrived, sorted by priority. */
    void onReceiveIconsSuccess(View view, List<IconItem> iconItems);

    /** The icon ad with this id is on screen. */
    void onShowIconView(String id);

    /** The ad (or icon ad) with this id was tapped and its link opened. */
    void onClickAd(String id);

    /** The user closed the ad. */
    void onClosedAd(View view);
}
