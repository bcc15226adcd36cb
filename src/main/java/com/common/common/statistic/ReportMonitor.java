package com.common.common.statistic;

import com.common.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the SDK's reporting.
 */
public final class ReportMonitor {
    private ReportMonitor() {
    }

    /**
     * Local bookkeeping of how often each kind of report was started and how often one of its
     * uploads was accepted in this process.
     */
    public static final class LocalStatCache {
        public static final String STAT_EVENT = "event";
        /**
         * The counts are per process, start at zero on each launch, and are never cleared or sent.
         */
        private static final Map<String, int[]> counts = new HashMap<>();

        private LocalStatCache() {
        }

        public static void onReportStart(String type) {
            count(type, 0);
        }

        public static void onReportSuccess(String type) {
            count(type, 1);
        }

        /** counts[type] holds {starts, successes}. */
        private static synchronized void count(String type, int which) {
            int[] count = counts.get(type);
            // The first report of a type creates its {0, 0} pair before counting.
            if (count == null) counts.put(type, count = new int[2]);
            count[which]++;
            LogUtil.debug("ReportMonitor", type + " report starts/successes: " + count[0] + "/" + count[1]);
        }
    }
}
