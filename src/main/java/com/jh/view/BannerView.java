package com.jh.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

/**
 * The banner's container: holds the shown network's banner and the close button over it.
 */
public class BannerView extends RelativeLayout {

    public BannerView(Context context) {
        super(context);
        // Centres the network's banner in the container, whatever the banner's size.
        setGravity(Gravity.CENTER);
    }
}
