package app.callback;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * Base for the engine-specific game callback. create() picks the implementation, and the static
 * appType prefixes every log line.
 */
public abstract class GameCallback {
    private static String appType="Undefined";
    private static String logTag="COM-GameCallbackHelper";

    public static GameCallback create(){
        GameCallback handler=null;
        // Cocos apps get CocosGameCallback. Every other app type gets GameCallbackHandler, with
        // appType set to the raw type string.
        if(AppType.COCOS_GAME_APP.equals(UserApp.getAppType())){
            appType="Cocos";
            // Both branches return a shared instance, so repeated create() calls do not make new
            // handlers.
            handler=CocosGameCallback.getInstance();
        }else{
            // appType is static and overwritten on each create(). Log prefixes follow the most
            // recent call.
            appType=UserApp.getAppType();
            handler= GameCallbackHandler.getInstance();
        }
        return handler;
    }

    /**
     * Every message is prefixed with appType, which reads "Undefined" until create() has run.
     */
    protected void logInfo(String detailMsg){
        LogUtil.info(logTag,appType+" "+detailMsg);
    }

    protected void logDebug(String detailMsg){
        LogUtil.debug(logTag,appType+" "+detailMsg);
    }

    public abstract void onRedeemAllInfo(String code, String msg);

    public abstract int getLevel();

    /**
     * Implementations must return a signature for the given nonce, timestamp and status. The exact
     * scheme is up to each subclass.
     */
    public abstract String getSignature(String nonce, String timestamp, short status);

    public abstract boolean isSupported();

    public abstract int queryCode(int errorCode, String errorMsg);

    public abstract int getChannelId();

    public abstract void onItemUpdate(int itemCount, String itemName);

    public abstract void onStatisticData(String categoryName, String itemCount);

    public abstract void onPurchaseInfo(String presenter);

    public abstract void onLoadData(String dataName, String savedData);

    public abstract void onVideoButtonStatus(int status);

    public abstract void onNetworkEvent(String eventName, String eventAction);

    public abstract void onTag(String tagName);

    public abstract void onFeedback(int feedbackType);

    public abstract void onCopyResult(String dataToCopy, String savedData);

    public abstract void onPayStatus(int payStatus);

    /**
     * Deprecated, but still abstract, so every subclass must implement it.
     */
    @Deprecated
    public abstract void onLegacyCode(int legacyCode);

    /**
     * Deprecated like onLegacyCode, and still required of every subclass.
     */
    @Deprecated
    public abstract void onLegacyStatus(int legacyStatus);

    /**
     * The argument order is adType then status, and the error code comes last as a String.
     */
    public abstract void onRequestFailed(int adType, int status, String errorCode);

    public abstract void onUserChanged(String userId);

    public abstract void onUserInfo(String user);

    public abstract void onRankListQueried(int code, String result);

    public abstract void onBindResult(String abr);

    public abstract void onCertificationChecked(int result);

    public abstract void onRetry(int level);

    public abstract void onEventReport(String screenName, String width);

    public abstract void onRegionChanged(int current);

    public abstract void onErrorMessage(int errorCode, String errorMsg);

    public abstract void onSizeChange(int width, int height);

    public abstract void onSdkInit(String dataToSave);

    public abstract void onProgress(int progress, long codeDetail);

    public abstract void onAdLoaded(String adLoadType);

    public abstract void onGameSave();

    public abstract void onVersionCheck(int decode);

    public abstract void onAddressChanged(String family);

    public abstract int getRetCode(int increaseProgress);

    public abstract void onVisibilityChanged(boolean itemDrop);

    public abstract void onPause();

    public abstract void onScreenChange(int abr, int notifyTimeout);

    public abstract void onBannerEvent(int bannerUrl, String bannerNetType);

    public abstract void onMessageSend(String messageSlice, String fileName);

    public abstract void onSubscribe(int purchaseDetail, int subId, String subtag);

    public abstract void onGameReady();

    /**
     * The list carries one string map per entry. An empty list is a valid value.
     */
    public abstract void onRankList(List<Map<String, String>> data);

    public abstract void onResumeEvent();

    public abstract void onInterstitialClose();

    public abstract void onDestroy();

    public abstract void onRecordSave(String abr, String id, String length, long familyId);

    public abstract void onTokenUpdate(String dataToCopy);

    public abstract void onVideoResult(int userName, String couponId);

    public abstract void onShareUrl(String shareUrl);

    public abstract void onShareResult(int couponId, String shareUrl);

    public abstract void onAccountAction(int facebookUserName, String notifyTimeout, String womUserName);

    public abstract void onConnectionState(int connectionState);

    public abstract void onTaskStatus(int taskStatus);

    public abstract void onPlatformToken(String platformToken);

    public abstract void onStatus(int status);

    public abstract void onGameOver();

    public abstract void onNotice(String cpExtParams);

    public abstract void onCancel(String channelUserName);

    public abstract void onLoginResult(int code, String info);

    public abstract void onPromptShow(String width, int height);

    public abstract void onWelbeViaUrl(String clickUrl);

    public abstract void onNetworkChanged(int networkType);

    public abstract void onLogout(String state);

    public abstract void onGameExit();

    public abstract void onGroupEvent(int teamId, String info);

    public abstract void onDownloadRange(String newScreenName, long family, long messageSlice);

    public abstract void onGameStart();

    public abstract void onExchangeCodeConfirm(String code, String msg);

    public abstract void onTimeUpdate(long messageSlice);

    public abstract void onVoiceEvent(int userName, String dataToSave);

    public abstract void onProductDetail(String loadDetail);

    public abstract void onRoomEvent(String dataToCopy, int promptType, String eventPayload);

    public abstract void onMuteChanged(boolean isUserMute);

    public abstract void onOrderList(List<Map<String, String>> data);

    public abstract void onNotifyEvent(int type, int code, String info);

    public abstract void onLogMessage(int code, String userId, String key, String info);

    public abstract void onKeyValueSet(String dataToCopy, String categoryName);

    public abstract void onPlatformEvent(int messageSlice, String sdkVersion);

    public abstract void onStateChange(int userBind);

    public abstract void onListUpdate(List<Map<String, String>> eventTag);

    public abstract void onLowMemory();

    public abstract void onMatchResult(int errorCode, String dataToCopy, String messageSlice);

    public abstract void onRedeemCode(String code, String msg);

    public abstract void onInviteSent(String amount, String currencyName);

    public abstract void onRewardGranted(int couponId, String adLoadType);

    /**
     * Six arguments are passed positionally. Callers must keep this exact order, since several are
     * Strings and would compile if swapped.
     */
    public abstract void onPayFinished(String orderId, String productId, String purchaseToken, String payResult, long finishDate, String extra);

    public abstract void onGiftList(List<Map<String, String>> gifts);

    public abstract void onSessionEnd();

    public abstract void onAchievement();

    public abstract void onServerEvent(int channelId, String timestamp);

    public abstract void onDeepLink(String eventToken);

    public abstract void onCacheClear(String dataToCopy);

    public abstract void onCustomServerData(String state, String key, String info);

    /**
     * Two Strings named dataToCopy appear here. Only their position distinguishes them.
     */
    public abstract void onLocationUpdate(int promptType, String dataToCopy, String abr, String dataToSave, String dataToCopy1, double codeDetail, double locationData);

    public abstract void onSystemMessage(int channelId, String dataToCopy);

    public abstract void onRewardCancel();

    public abstract void onSceneChanged(String dataToCopy);

    public abstract void onUploadCustomServerData(String state, String key);

    public abstract void onRankDataAdded(int code, String result);

    public abstract void onPackageEvent(String gid, int p1);

    public abstract void onSlotChange(int status);

    public abstract void onUserRankList(int code, String result);

    public abstract void onUnbind(String state);

    public abstract void onShareApp(int platType);

    public abstract void onWatchConnectInit(int state);

}
