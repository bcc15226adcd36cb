/*
 * Declares the abstract set of hooks through which the app reports events, results and queries to
 * the game side, and picks the concrete handler at runtime. create() returns CocosGameCallback's
 * instance when the app type equals COCOS_GAME_APP and GameCallbackHandler's instance for every
 * other type. It also records a type label that logInfo and logDebug prefix to each message. Every
 * hook is abstract, so each concrete handler must implement all of them, including the deprecated
 * ones.
 */
package app.callback;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.LogUtil;

import java.util.List;
import java.util.Map;

public abstract class GameCallback {
    /**
     * Static and shared by all handlers; each create() call overwrites it, so log prefixes show
     * the most recently resolved type, and "Undefined" until create() first runs.
     */
    private static String appType="Undefined";
    private static String logTag="COM-GameCallbackHelper";

    /**
     * The app type is read again on every call. If getAppType() returns null, equals() is false,
     * the else branch runs and appType becomes null, so log lines start with "null ".
     */
    public static GameCallback create(){
        GameCallback handler=null;
        if(AppType.COCOS_GAME_APP.equals(UserApp.getAppType())){
            appType="Cocos";
            handler=CocosGameCallback.getInstance();
        }else{
            appType=UserApp.getAppType();
            handler= GameCallbackHandler.getInstance();
        }
        return handler;
    }

    /**
     * Example: with appType "Cocos", logInfo("ready") logs "Cocos ready" under the tag
     * COM-GameCallbackHelper.
     */
    protected void logInfo(String detailMsg){
        LogUtil.info(logTag,appType+" "+detailMsg);
    }

    protected void logDebug(String detailMsg){
        LogUtil.debug(logTag,appType+" "+detailMsg);
    }

    public abstract void onRedeemAllInfo(String code, String msg);

    /**
     * This and getSignature, isSupported, queryCode, getChannelId and getRetCode are the six hooks
     * that return a value; all others are void, so only these six must produce an answer
     * synchronously.
     */
    public abstract int getLevel();

    /**
     * Three inputs feed one String result; status is a short, so callers passing an int must
     * narrow it.
     */
    public abstract String getSignature(String nonce, String timestamp, short status);

    public abstract boolean isSupported();

    public abstract int queryCode(int errorCode, String errorMsg);

    public abstract int getChannelId();

    public abstract void onItemUpdate(int itemCount, String itemName);

    public abstract void onStatisticData(String code, String msg);

    public abstract void onPurchaseInfo(String state);

    public abstract void onLoadData(String orderId, String json);

    public abstract void onVideoButtonStatus(int status);

    public abstract void onNetworkEvent(String code, String msg);

    public abstract void onTag(String state);

    public abstract void onFeedback(int code);

    public abstract void onCopyResult(String code, String msg);

    public abstract void onPayStatus(int result);

    /**
     * Deprecation does not lift the requirement: the method is still abstract, so every subclass
     * must still implement it, as with onLegacyStatus.
     */
    @Deprecated
    public abstract void onLegacyCode(int videoFlag);

    @Deprecated
    public abstract void onLegacyStatus(int status);

    /**
     * The argument order is adType then status, and the error code comes last as a String.
     */
    public abstract void onRequestFailed(int adType, int status, String errorCode);

    public abstract void onUserChanged(String userInfo);

    public abstract void onUserInfo(String msg);

    public abstract void onRankListQueried(int code, String result);

    public abstract void onBindResult(String path);

    public abstract void onCertificationChecked(int result);

    public abstract void onRetry(int code);

    public abstract void onEventReport(String code, String msg);

    public abstract void onRegionChanged(int adzType);

    public abstract void onErrorMessage(int errorCode, String info);

    public abstract void onSizeChange(int type, int result);

    public abstract void onSdkInit(String filePath);

    public abstract void onProgress(int videoFlag, long actionTime);

    public abstract void onAdLoaded(String result);

    public abstract void onGameSave();

    public abstract void onVersionCheck(int type);

    public abstract void onAddressChanged(String state);

    public abstract int getRetCode(int increaseProgress);

    public abstract void onVisibilityChanged(boolean visible);

    public abstract void onPause();

    public abstract void onScreenChange(int width, int height);

    public abstract void onBannerEvent(int code, String key);

    public abstract void onMessageSend(String moduleName, String assetPath);

    public abstract void onSubscribe(int purchaseDetail, int subId, String subtag);

    public abstract void onGameReady();

    /**
     * Each list element is one row of String keys and values; onOrderList, onListUpdate and
     * onGiftList take the same shape.
     */
    public abstract void onRankList(List<Map<String, String>> data);

    public abstract void onResumeEvent();

    public abstract void onInterstitialClose();

    public abstract void onDestroy();

    /**
     * The first three values arrive as Strings, including length, while familyId is a long.
     */
    public abstract void onRecordSave(String abr, String id, String length, long familyId);

    public abstract void onTokenUpdate(String path);

    public abstract void onVideoResult(int userName, String couponId);

    public abstract void onShareUrl(String path);

    public abstract void onShareResult(int code, String result);

    public abstract void onAccountAction(int code, String key, String value);

    public abstract void onConnectionState(int result);

    public abstract void onTaskStatus(int state);

    public abstract void onPlatformToken(String platformToken);

    public abstract void onStatus(int code);

    public abstract void onGameOver();

    public abstract void onNotice(String result);

    public abstract void onCancel(String state);

    public abstract void onLoginResult(int code, String info);

    /**
     * The two dimensions differ in type: width is a String and height an int, so implementers
     * convert width before any arithmetic.
     */
    public abstract void onPromptShow(String width, int height);

    public abstract void onWelbeViaUrl(String clickUrl);

    public abstract void onNetworkChanged(int result);

    public abstract void onLogout(String state);

    public abstract void onGameExit();

    public abstract void onGroupEvent(int code, String info);

    /**
     * Both sizes are longs in the same unit, so downloadSize / totalSize gives the fraction done;
     * totalSize of 0 must be guarded before dividing.
     */
    public abstract void onDownloadRange(String moduleName, long totalSize, long downloadSize);

    public abstract void onGameStart();

    public abstract void onExchangeCodeConfirm(String code, String msg);

    public abstract void onTimeUpdate(long progress);

    public abstract void onVoiceEvent(int userName, String dataToSave);

    public abstract void onProductDetail(String state);

    /**
     * expiresDate arrives as a String, so any date parsing is left to the implementer.
     */
    public abstract void onRoomEvent(String productId, int status, String expiresDate);

    public abstract void onMuteChanged(boolean permission);

    public abstract void onOrderList(List<Map<String, String>> data);

    public abstract void onNotifyEvent(int type, int code, String info);

    public abstract void onLogMessage(int code, String userId, String key, String info);

    public abstract void onKeyValueSet(String orderId, String msg);

    public abstract void onPlatformEvent(int code, String userInfo);

    public abstract void onStateChange(int videoFlag);

    public abstract void onListUpdate(List<Map<String, String>> list);

    public abstract void onLowMemory();

    public abstract void onMatchResult(int code, String key, String info);

    public abstract void onRedeemCode(String code, String msg);

    public abstract void onInviteSent(String code, String msg);

    public abstract void onRewardGranted(int code, String key);

    /**
     * Five String values and one long finishDate; the order of the four leading Strings must be
     * kept exactly, since all share one type and a swap would still compile.
     */
    public abstract void onPayFinished(String orderId, String productId, String purchaseToken, String payResult, long finishDate, String extra);

    public abstract void onGiftList(List<Map<String, String>> list);

    public abstract void onSessionEnd();

    public abstract void onAchievement();

    public abstract void onServerEvent(int channelId, String timestamp);

    public abstract void onDeepLink(String word);

    public abstract void onCacheClear(String code);

    public abstract void onCustomServerData(String state, String key, String info);

    /**
     * Four String place names are followed by two doubles, latitude then longitude.
     */
    public abstract void onLocationUpdate(int code, String country, String state, String city, String subLocality, double lat, double lng);

    public abstract void onSystemMessage(int channelId, String dataToCopy);

    public abstract void onRewardCancel();

    public abstract void onSceneChanged(String orderId);

    /**
     * Takes the same state and key as onCustomServerData but has no info argument.
     */
    public abstract void onUploadCustomServerData(String state, String key);

    public abstract void onRankDataAdded(int code, String result);

    public abstract void onPackageEvent(String moduleName, int errorCode);

    public abstract void onSlotChange(int status);

    /**
     * Uses the same (int code, String result) shape as onRankListQueried and onRankDataAdded, so
     * each result String is interpreted by the implementer.
     */
    public abstract void onUserRankList(int code, String result);

    public abstract void onUnbind(String state);

    public abstract void onShareApp(int platType);

    public abstract void onWatchConnectInit(int state);

}
