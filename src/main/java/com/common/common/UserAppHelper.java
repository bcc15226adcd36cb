package com.common.common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.common.common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.UUID;

/**
 * Static access to the running app for the SDK's helpers: its settings, its version, and the
 * ids of the device it runs on. An id Android does not give this app is the empty string.
 */
public final class UserAppHelper {
    private UserAppHelper() {
    }

    public static UserApp curApp() {
        return UserApp.curApp();
    }

    /** The app's channel, the settings key "channel". */
    public static String getAppChannelStatic() {
        return ConfigReader.getString("channel", "");
    }

    /** The channel the app reports to Umeng, the settings key "umengChannel". */
    public static String getUmengChannel() {
        return ConfigReader.getString("umengChannel", "");
    }

    /** The app's Umeng app key, the settings key "umengAppKey". */
    public static String getUmengAppKey() {
        return ConfigReader.getString("umengAppKey", "");
    }

    public static String getAppType() {
        return UserApp.getAppType();
    }

    /**
     * The device's IMEI when useImei and Android gives it; otherwise an id generated on the first
     * call and kept in the app's preferences.
     */
    public static String getDeviceId(boolean useImei) {
        // The IMEI is asked for only when useImei is set. An empty one falls through to the kept
        // id.
        String imei = useImei ? getIMEI() : "";
        if (!imei.isEmpty()) return imei;
        // curApp() must be set before this runs. The id shares "common_sp" with
        // BaseActivityHelper.
        SharedPreferences prefs = curApp().getSharedPreferences("common_sp", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", "");
        // The generated id is written once, so later calls give the same id until the app's data
        // is cleared.
        if (id.isEmpty()) {
            id = getUUID();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getIMEI() {
        try {
            // Without READ_PHONE_STATE the call is skipped. If Android still refuses it, the
            // SecurityException gives empty.
            return orEmpty(hasPhoneState() ? telephony().getDeviceId() : null);
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            return orEmpty(hasPhoneState() ? telephony().getSubscriberId() : null);
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The CPU's serial number from /proc/cpuinfo, where the kernel shows one. */
    public static String getCpuId() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Only the first line starting with "Serial" counts: "Serial : 00ab" gives "00ab",
                // the text after the first colon, trimmed.
                if (line.startsWith("Serial")) return line.substring(line.indexOf(':') + 1).trim();
            }
        } catch (IOException e) {
            // No cpuinfo: no serial.
        }
        return "";
    }

    /** The hardware address of the network interface (null: "wlan0"), as aa:bb:cc:dd:ee:ff. */
    public static String getLocalMacAddress(String interfaceName) {
        try {
            NetworkInterface face = NetworkInterface.getByName(interfaceName == null ? "wlan0" : interfaceName);
            byte[] address = face == null ? null : face.getHardwareAddress();
            // No such interface, or one without a hardware address, gives empty.
            if (address == null) return "";
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) mac.append(':');
                // Each byte becomes two lowercase hex digits; a negative byte shows unsigned, so
                // -1 gives "ff".
                mac.append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /** A new random id on each call. */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String getVersionName(Context context) {
        try {
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void LogD(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    private static boolean hasPhoneState() {
        // This checks the current runtime grant each time, so a permission revoked later is seen.
        return curApp().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) curApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
