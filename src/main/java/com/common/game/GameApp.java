package com.common.game;

import com.common.common.UserApp;
import com.common.common.act.v2.ActivityTracker;

/**
 * The game's Application base: makes itself the current app and follows its activities.
 */
public class GameApp extends UserApp {

    @Override
    public void onCreate() {
        super.onCreate();
        setCurApp(this);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
