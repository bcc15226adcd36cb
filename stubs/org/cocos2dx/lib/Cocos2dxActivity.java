/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): an Activity
 * that shows one plain view where the game scene would be drawn, and runs engine-thread work
 * on its own looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View scene = new View(this);
        scene.setBackgroundColor(Color.rgb(46, 125, 50));
        setContentView(scene);
    }

    public void runOnGLThread(Runnable runnable) {
        // Main looper here, unlike the engine's GL thread.
        glHandler.post(runnable);
    }
}
