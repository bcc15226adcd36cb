package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.common.common.act.v2.ActivityTracker;

/**
 * The Application base of the SDK: keeps the running app and opens activities for it.
 */
public class UserApp extends Application {
    /**
     * This is null until a subclass calls setCurApp(); every curApp() user depends on that having
     * happened.
     */
    private static UserApp curApp;

    public static UserApp curApp() {
        return curApp;
    }

    protected static void setCurApp(UserApp app) {
        curApp = app;
    }

    /**
     * True when the system brought the app back at another activity than its launcher one, so
     * the start screen did not run in this process.
     */
    public boolean isRestored() {
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        String first = ActivityTracker.getInstance().getFirstActivityName();
        // A missing launch intent, or no activity tracked yet, counts as not restored.
        return launch != null && first != null && !first.equals(launch.getComponent().getClassName());
    }

    public static String getAppType() {
        return ConfigReader.getString("appType", "");
    }

    public static void startActivity(Activity from, Class<?> target, boolean finish, Bundle extras) {
        Intent intent = new Intent(from, target);
        if (extras != null) intent.putExtras(extras);
        from.startActivity(intent);
        if (finish) from.finish();
    }
}
