package com.jh.controllers;

import android.content.Context;

import com.jh.controllers.AdConfigs.BaseConfig;
import com.jh.controllers.AdConfigs.BidPlatformConfig;
import com.jh.utils.AdLogUtil;
import com.utils.AdsBidType;

import java.util.List;

/**
 * What every ad controller has: its config, its ad type label and the adapter classes the app
 * ships for that type, and the lookup of a platform's adapter class.
 */
public class BaseBidController {
    /** Name of the static int each adapter class declares as its platform id. */
    private static final String PLAT_ID_FIELD = "ADPLAT_ID";
    protected BaseConfig config;
    protected String AdType;
    /** The adapter classes of this ad type, from AdsManager. */
    protected List<Class<?>> adapters;

    public void init(Context context) {
        AdLogUtil.LogDByDebug("init " + AdType + " adapters: " + adapters);
    }

    /** The adapter class serving this platform id, or null when the app ships none. */
    protected Class<?> getClassByAdPlatId(int platId) {
        // With no classes for this type, every platform lookup finds nothing.
        if (adapters == null) {
            return null;
        }
        for (Class<?> clazz : adapters) {
            try {
                // Reads the public static field. A class without it is logged and skipped. When
                // two classes share an id, the first in the list wins.
                if (clazz.getField(PLAT_ID_FIELD).getInt(null) == platId) {
                    return clazz;
                }
            } catch (ReflectiveOperationException e) {
                AdLogUtil.LogDByDebug(clazz.getName() + " declares no " + PLAT_ID_FIELD);
            }
        }
        return null;
    }

    protected Class<?> getClassByBidAdPlatId(int platformId) {
        // Bidding platforms use the same lookup by id.
        return getClassByAdPlatId(platformId);
    }

    /** The way a bidding platform bids, as its bid config says. */
    protected AdsBidType getPlatIdBidType(int platformId) {
        for (BidPlatformConfig bidPlatformConfig : config.bidPlatVirIds) {
            if (bidPlatformConfig.platformId == platformId) {
                return bidPlatformConfig.bidType;
            }
        }
        // Platforms missing from the bid config bid as C2S.
        return AdsBidType.C2S;
    }
}
