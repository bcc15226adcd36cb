package com.common.common.utils;

/**
 * Reads config values that come as numbers or as text.
 */
public class ConfigUtils {

    /** The value as a double; 0 when it is missing or not a number. */
    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as an int, the fraction dropped; 0 when it is missing or not a number. */
    public static int toInt(Object value) {
        return (int) toDouble(value);
    }
}
