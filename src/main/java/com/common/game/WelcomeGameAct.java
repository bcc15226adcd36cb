/*
 * Shows the start screen, runs GDPR consent as it is created and hands each outcome to the
 * subclass through initSuccess or initFail.
 */
package com.common.game;

import android.app.Activity;
import android.os.Bundle;

import com.ads.consent.GDPRHelper;
import com.common.common.utils.LogUtil;
import com.common.route.privacy.NewGDPRDelegate;

/**
 * The start screen: asks for GDPR consent, then hands on to initSuccess (status 2) or
 * initFail (any other outcome).
 */
public abstract class WelcomeGameAct extends Activity {
    private static final String TAG = "WelcomeGameAct";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDPRHelper.getInstance().initGdpr(this, new NewGDPRDelegate() {
            @Override
            public void onComplete(int requestType, int status, String msg) {
                LogUtil.info(TAG, "GDPR status " + status + ": " + msg);
                // Only status 2, meaning the user has answered, counts as success; 0 and any other
                // value go to initFail.
                if (status == 2) {
                    initSuccess();
                } else {
                    initFail();
                }
            }
        });
    }

    public abstract void initSuccess();

    public abstract void initFail();
}
