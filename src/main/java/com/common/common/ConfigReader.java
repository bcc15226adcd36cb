package com.common.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app's settings file (config.properties, shipped with the main code). A system
 * property of the same name takes its place, so a run can point a setting elsewhere.
 */
public final class ConfigReader {
    private static Properties settings;

    private ConfigReader() {
    }

    /**
     * The file is loaded once. A missing file or a read error leaves the settings empty, and the
     * load is not retried.
     */
    private static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = ConfigReader.class.getResourceAsStream("/config.properties")) {
                if (in != null) settings.load(in);
            } catch (IOException e) {
                // No settings: every lookup gives its default.
            }
        }
        return settings;
    }

    public static String getString(String key, String defaultValue) {
        // The system property wins; the file value, then defaultValue, is only its fallback.
        return System.getProperty(key, settings().getProperty(key, defaultValue));
    }

    public static int getInt(String key, int defaultValue) {
        try {
            // Surrounding spaces are dropped; a value that is not a whole number gives
            // defaultValue, not zero.
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
