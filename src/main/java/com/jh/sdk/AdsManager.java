package com.jh.sdk;

import com.common.common.ConfigReader;
import com.jh.utils.AdLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad layer's shared state: the adapter classes the app ships for each ad type, as the
 * settings name them ("ads.adapters.&lt;type&gt;", class names separated by commas).
 */
public class AdsManager {
    private static final String[] AD_TYPES = {"banner", "inters", "video", "splash", "hotSplash", "icon"};
    private static AdsManager instance;
    /** Banner rotation is on; the banner controller sets it each time it shows a banner. */
    public boolean fbBannerRota = false;
    private Map<String, List<Class<?>>> adapterClass;

    /**
     * Synchronized, so threads calling at the same time share one instance.
     */
    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Built once. Settings read later are not seen, and every type always gets a list, possibly
     * empty.
     */
    public synchronized Map<String, List<Class<?>>> getAdapterClass() {
        if (adapterClass == null) {
            adapterClass = new HashMap<>();
            for (String type : AD_TYPES) {
                List<Class<?>> classes = new ArrayList<>();
                // For example, "a.B, c.D" gives two names after trimming. A type with no setting
                // gets an empty list.
                for (String name : ConfigReader.getString("ads.adapters." + type, "").split(",")) {
                    if (name.trim().isEmpty()) {
                        continue;
                    }
                    try {
                        classes.add(Class.forName(name.trim()));
                    } catch (ClassNotFoundException e) {
                        AdLogUtil.LogDByDebug("adapter not shipped: " + name);
                    }
                }
                adapterClass.put(type, classes);
            }
        }
        return adapterClass;
    }
}
