package com.common.game;

import com.android.volley.VolleySingleton;
import com.common.common.UserApp;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.statistic.StatisticsAgent;
import com.common.common.utils.NamedThreadFactory;

import java.util.concurrent.Executors;

/**
 * The game's Application base: makes itself the current app, follows its activities and starts
 * reporting event statistics.
 */
public class GameApp extends UserApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the statistics setup so anything reading UserApp.curApp() from here on finds
        // this app.
        setCurApp(this);
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        StatisticsAgent.init(this, VolleySingleton.getInstance(this).getRequestQueue(),
                Executors.newCachedThreadPool(new NamedThreadFactory("StatisticsExecutor")));
        // Called only after init has given the agent its queue and executor.
        StatisticsAgent.getInstance().startReport(this);
    }
}
