package com.common.common.act.v2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.common.statistic.StatisticsAgent;

/**
 * Follows the app's activities: the one resumed now, the first one this process created, and
 * how many are started; when the last started one stops, the app is in the background and the
 * event statistics are uploaded.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();
    private Activity currentActivity;
    private String firstActivityName;
    /**
     * This counts activities between onStart and onStop; going down to 0 means the app went to the
     * background.
     */
    private int startedCount;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public String getFirstActivityName() {
        return firstActivityName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set once per process, later creations never change it; UserApp.isRestored() compares
        // against it.
        if (firstActivityName == null) firstActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the step down to 0 triggers the upload, not every stop.
        if (--startedCount == 0) StatisticsAgent.getInstance().onBackground();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // It is cleared only when the destroyed activity is the current one, so a newer resumed
        // activity stays current.
        if (currentActivity == activity) currentActivity = null;
    }
}
