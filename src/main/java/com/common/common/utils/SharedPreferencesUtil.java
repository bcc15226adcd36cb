/*
 * Reads and writes boolean flags in the private preferences file common_sp through one shared
 * instance.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserApp;

/**
 * The app's own stored flags, in one preferences file of the current app.
 */
public final class SharedPreferencesUtil {
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on each call, so it follows whatever UserApp.curApp returns at that moment;
        // that app must be set before any read or write.
        return UserApp.curApp().getSharedPreferences("common_sp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
