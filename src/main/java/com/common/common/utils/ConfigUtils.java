package com.common.common.utils;

/**
 * Turns setting and online parameter values into numbers.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    /** The value as an int, or defaultValue when it is empty or not a whole number. */
    public static int parseInt(String value, int defaultValue) {
        if (value == null) return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
