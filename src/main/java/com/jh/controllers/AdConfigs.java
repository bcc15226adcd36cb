package com.jh.controllers;

import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad configs the game hands to the controllers: one config per ad type, each listing the
 * platforms to request in order.
 */
public class AdConfigs {

    /**
     * What every ad type's config has: the type label, the ad zone code, the bidding timeout and
     * bidding platforms, and the platforms to request one after another.
     */
    public static class BaseConfig {
        public String AdType;
        /**
         * The zone code starts blank until the game sets it.
         */
        public String adzCode = "";
        /** Bidding timeout in seconds. */
        public double bidTimeOut = 10;
        /**
         * Has no initial list, unlike adPlatDistribConfigs.
         */
        public List<BidPlatformConfig> bidPlatVirIds;
        /** The platforms in the order they are requested. */
        public List<AdAdapterConfig> adPlatDistribConfigs = new ArrayList<>();
    }

    /**
     * One platform of a config: its id, its share and its ad ids (comma separated).
     */
    public static class AdAdapterConfig {
        public int platId;
        public double rate;
        public String adIdVals;
        public String admobPlatVirIds;
    }

    /**
     * One bidding platform: its id, share, ad ids, the platforms it bids for, its floor price and
     * the way it bids.
     */
    public static class BidPlatformConfig {
        public int platformId;
        /**
         * Kept as text here, while AdAdapterConfig.rate is a double.
         */
        public String rate;
        public String adIdVals;
        public String platVirIds;
        public double floorPrice;
        /**
         * C2S is also the bid type getPlatIdBidType falls back to.
         */
        public AdsBidType bidType = AdsBidType.C2S;
    }

    public static class BannerConfig extends BaseConfig {
        /** 1 adds a close button to the banner. */
        public int closeBtn;
        /** Seconds the banner stays hidden after its close button is tapped. */
        public double banCloseTime;
    }

    public static class InterstitialConfig extends BaseConfig {
    }

    public static class VideoConfig extends BaseConfig {
    }

    public static class HotSplashConfig extends BaseConfig {
    }

    public static class IconConfig extends BaseConfig {
    }
}
