package com.common.common.utils;

import com.common.common.statistic.StatisticsAgent;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * The SDK's own events (ad entries and the like) for the statistics agent.
 */
public final class StatisticUtils {
    private StatisticUtils() {
    }

    /**
     * One event; its parameters' values, in key order and joined by ",", are its label.
     * {@code platforms} names the statistics platforms the event is meant for; this app reports
     * to StatisticsAgent alone, which takes every event.
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] platforms) {
        StringBuilder label = new StringBuilder();
        if (params != null) {
            // TreeMap orders by key, so HashMap order can't change the label: {b=2, a=1} gives
            // "1,2". A null key throws here.
            for (Object value : new TreeMap<>(params).values()) {
                if (label.length() > 0) label.append(',');
                label.append(value);
            }
        }
        // No params or an empty map sends a null label, not "".
        StatisticsAgent.onEventLabel(eventId, label.length() == 0 ? null : label.toString());
    }
}
