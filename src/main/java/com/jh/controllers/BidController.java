/*
 * Holds per-ad-type bidding state. Bidding adapters are kept in one map per bid type (S2S, C2S,
 * BKS), keyed by platform id, alongside a status that moves between DEFAULT, REQUEST, NOBID and
 * BID_FIL and references to the winning and selected adapters. addBidAdapter builds adapters from
 * the bidding platform configs through newDAUAdsdapter. clearCache resets the maps and finishes
 * every tracked adapter that is neither shown nor winning. In this class most query methods return
 * fixed answers and the notify hooks have empty bodies.
 */
package com.jh.controllers;

import android.content.Context;

import com.common.common.utils.ConfigUtils;
import com.jh.adapters.BaseAdapter;
import com.jh.controllers.AdConfigs.AdAdapterConfig;
import com.jh.controllers.AdConfigs.BidPlatformConfig;
import com.jh.utils.AdLogUtil;
import com.utils.AdsBidStatus;
import com.utils.AdsBidType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class BidController extends BaseBidController {
    private static final String TAG = "BaseBidController";
    private CountDownLatch countDownLatch;
    List<BidPlatformConfig> bidPlatVirIds;
    private BaseAdapter mWinAdapter = null;
    private BaseAdapter mSelectShowAdapter = null;
    /**
     * Keyed by platformId; a repeated platformId replaces the earlier adapter.
     */
    ConcurrentHashMap<Integer, BaseAdapter> s2sAdapters;
    ConcurrentHashMap<Integer, BaseAdapter> c2sAdapters;
    ConcurrentHashMap<Integer, BaseAdapter> bksAdapters;
    /**
     * A synchronized wrapper; clearCache empties it, finishing each entry except the shown and
     * winning adapters.
     */
    List<BaseAdapter> allAdapters = Collections.synchronizedList(new ArrayList<>());
    private AdsBidStatus status = AdsBidStatus.DEFAULT;
    /**
     * Measured in seconds: addBidAdapter multiplies it by 1000, so the default 10 gives a 10000 ms
     * request timeout per adapter.
     */
    private double  mBidRequestOutTime = 10; // 超时时间
    private boolean isS2SBack = false;
    private boolean isBKSBack = false;
    private boolean isC2SBack = false;

    public BidController() {
        s2sAdapters = new ConcurrentHashMap<>();
        c2sAdapters = new ConcurrentHashMap<>();
        bksAdapters = new ConcurrentHashMap<>();
    }

    public void initBid(Context context) {
        log("initBid");
    }

    public BaseAdapter newDAUAdsdapter(Class<?> classes, AdAdapterConfig adconfig) {
        // Returning null here means addBidAdapter stores no adapters unless this method is
        // overridden.
        return null;
    }

    public boolean isNoBid() {
        return true;
    }

    public void setBidConfig() {
        // With no config, the previous timeout and platform list stay unchanged, and bidPlatVirIds
        // may remain null.
        if(config != null) {
            mBidRequestOutTime = config.bidTimeOut;
            bidPlatVirIds = config.bidPlatVirIds;
        }
        log(" Bidding 配置:" + bidPlatVirIds);
    }

    public boolean isBidLoadSuccess() {
        return false;
    }

    public void setSelectAdapter(BaseAdapter dauAdapter) {
        log("setSelectAdapter dauAdapter : " + dauAdapter);
    }

    public void loadBid() {
        log(" loadBid mWinAdapter:" + mWinAdapter);
    }

    public BaseAdapter getBidWinAdapter() {
        log(" 出价最高adapter:" + mWinAdapter);
        return mWinAdapter;
    }

    public void setBidFalse() {
        status = AdsBidStatus.BID_FIL;
    }

    public void setRequestBid() {
        status = AdsBidStatus.NOBID;
    }

    public void notifyBidAdapterLoad(BaseAdapter adapter) {}

    public void onBidAdStarted() {}

    public boolean isBidFail() {
        log(" isBidFail:" + status);
        // Only BID_FIL counts as failure; DEFAULT, REQUEST and NOBID all give false.
        if (status == AdsBidStatus.BID_FIL) {
            return true;
        }
        return false;
    }

    public boolean isBidCached() {
        return false;
    }

    public void onAdStarted(BaseAdapter startAd) {}

    public void notifyBidResult(boolean bidComplete, double price) {}

    private void clearCache() {
        log(" clearCache");
        isS2SBack = false;
        isBKSBack = false;
        isC2SBack = false;
        s2sAdapters.clear();
        c2sAdapters.clear();
        bksAdapters.clear();
        // The explicit iterator lets each entry be removed during the walk; null entries are
        // removed without a finish() call.
        for (Iterator<BaseAdapter> itr = allAdapters.iterator(); itr.hasNext(); ) {
            BaseAdapter adapter = itr.next();
            if (adapter != null) {
                // The shown and winning adapters are not finished, although their list entries are
                // still removed.
                if (adapter != mSelectShowAdapter && adapter != mWinAdapter) {
                    adapter.finish();
                }
            }
            itr.remove();
        }
    }

    public boolean isSuccessBidAd() {
        log(" isSuccessBidAd:" + status);
        return false;
    }

    public void onBidLoad(boolean isSuccess) {}

    public void showBidAd() {}

    public void tryShowC2S() {
    }

    public void closeBid() {
        log(" closeBid");
    }

    private void addBidAdapter(List<BidPlatformConfig> list) {
        for(int i = 0; i < list.size(); i++){
            BidPlatformConfig bidPlatformConfig = list.get(i);
            Class<?> classes = getClassByBidAdPlatId(bidPlatformConfig.platformId);
            // Platforms with no registered adapter class are logged and skipped.
            if (classes == null) {
                log("添加 BidAdapter 无此适配器 : " + bidPlatformConfig.platformId);
                continue;
            }
            AdsBidType adsBidType = getPlatIdBidType(bidPlatformConfig.platformId);
            AdAdapterConfig adConfig = new AdAdapterConfig();
            adConfig.platId = bidPlatformConfig.platformId;
            adConfig.rate = ConfigUtils.toDouble(bidPlatformConfig.rate);
            adConfig.adIdVals = bidPlatformConfig.adIdVals;
            adConfig.admobPlatVirIds = bidPlatformConfig.platVirIds;
            BaseAdapter adapter = newDAUAdsdapter(classes, adConfig);
            if (adapter != null) {
                adapter.setReqOutTime(ConfigUtils.toInt(mBidRequestOutTime * 1000));
                adapter.setBiddingType(adsBidType);
                adapter.setFloorPrice(bidPlatformConfig.floorPrice);

                // Status becomes REQUEST only when an adapter of one of the three known bid types
                // is stored; an adapter of any other type is configured but kept in no map.
                if (adsBidType.equals(AdsBidType.S2S)) {
                    s2sAdapters.put(bidPlatformConfig.platformId,adapter);
                    status = AdsBidStatus.REQUEST;
                } else if (adsBidType.equals(AdsBidType.C2S)) {
                    c2sAdapters.put(bidPlatformConfig.platformId,adapter);
                    status = AdsBidStatus.REQUEST;
                } else if (adsBidType.equals(AdsBidType.BKS)) {
                    bksAdapters.put(bidPlatformConfig.platformId,adapter);
                    status = AdsBidStatus.REQUEST;
                }
            }
        }
        log(" S2S:" + s2sAdapters);
        log(" C2S:" + c2sAdapters);
        log(" BKS:" + bksAdapters);
    }

    public void checkRequestComplete() {}

    public void close() {}

    @Override
    public void init(Context context) {
        super.init(context);
    }

    private void log(String msg) {
        // Every message is prefixed with the TAG and the current AdType and goes through the
        // bidding debug logger.
        AdLogUtil.LogDByBiddingDebug(TAG + "-" + AdType + "-" + msg);
    }
}
