package com.common.common.utils;

/**
 * Turns setting and online parameter values into numbers.
 */
public final class ConfigUtils {
    private ConfigUtils() {
    }

    /** The value as an int, or defaultValue when it is empty or not a whole number. */
    public static int parseInt(String value, int defaultValue) {
        // null gives defaultValue; spaces around the number are ignored.
        if (value == null) return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The value (a number or its text) as a double; 0 when it is missing or not a number. */
    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // null turns into the text "null" here and so gives 0.
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as an int, the fraction dropped; 0 when it is missing or not a number. */
    public static int toInt(Object value) {
        // The cast truncates toward zero: "2.9" gives 2 and "-2.9" gives -2.
        return (int) toDouble(value);
    }
}
