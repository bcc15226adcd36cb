package com.common.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's app-level values: online parameters, ad and advertising ids, and what the app keeps
 * from its first start.
 */
public final class BaseActivityHelper {
    /**
     * Both keys live in the "common_sp" preferences, which UserAppHelper also uses for
     * "device_id".
     */
    private static final String FIRST_PLAY_TIME = "first_play_time";
    private static final String INSTALL_VERSION = "install_version";

    private BaseActivityHelper() {
    }

    /**
     * An online parameter: the settings key "online." + key (this app fetches no parameters from
     * a server); empty when it is not set.
     */
    public static String getOnlineConfigParams(String key) {
        return ConfigReader.getString("online." + key, "");
    }

    /**
     * The OAID (the MSA advertising id of Chinese devices) needs the MSA SDK, which this app does
     * not ship: there is none, so it is empty.
     */
    public static String getOAID() {
        return "";
    }

    /** The app's id in the ad configuration, the settings key "adzConfigAppId". */
    public static String getAdzConfigAppId() {
        return ConfigReader.getString("adzConfigAppId", "");
    }

    /** When the app was first started (ms since the epoch), kept from the first call on. */
    public static long getFirstPlayTime(Context context) {
        SharedPreferences prefs = prefs(context);
        // Only the first call writes. apply() saves in the background, but the in-memory
        // preferences hold the value at once, so the read below already sees it.
        if (!prefs.contains(FIRST_PLAY_TIME)) {
            prefs.edit().putLong(FIRST_PLAY_TIME, System.currentTimeMillis()).apply();
        }
        return prefs.getLong(FIRST_PLAY_TIME, 0);
    }

    /** The app version that was installed when the app first started, kept from the first call on. */
    public static String getInstallVersion(Context context) {
        SharedPreferences prefs = prefs(context);
        // The version seen on the first call is kept, so it stays the same after later updates.
        if (!prefs.contains(INSTALL_VERSION)) {
            prefs.edit().putString(INSTALL_VERSION, UserAppHelper.getVersionName(context)).apply();
        }
        return prefs.getString(INSTALL_VERSION, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("common_sp", Context.MODE_PRIVATE);
    }
}
