package com.common.common.utils;

import android.content.Context;

import com.common.common.ConfigReader;

/**
 * The ids an SDK build of the app reports itself by, from the settings.
 */
public final class AppIdUtils {
    private AppIdUtils() {
    }

    /** The SDK's own app id, the settings key "appId". */
    public static String getAppId(Context context) {
        // context is not used; the value comes only from the settings.
        return ConfigReader.getString("appId", "");
    }

    /** The app's afid, the settings key "afid". */
    public static String getAfid(Context context) {
        return ConfigReader.getString("afid", "");
    }
}
