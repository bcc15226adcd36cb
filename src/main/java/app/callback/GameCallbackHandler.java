/*
 * Turns callback events into named messages for the game activity and keeps a single lazily
 * created instance of itself. Each overriding handler builds a fresh HashMap from its arguments
 * under fixed string keys, or takes a list as it is, and passes it with a callback name to
 * sendMapCallback or sendListCallback. Those static senders look up the current activity through
 * ActivityTracker on every call, cast it to MainGameAct and call commonCallbackByMap or
 * commonCallbackByList. Handlers keep nothing between calls, so the order in which they run has no
 * effect on their output. Some overrides only return a constant and some forward nothing.
 */
package app.callback;

import com.common.common.act.v2.ActivityTracker;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards SDK callbacks to the game activity as named callbacks with their data.
 */
public class GameCallbackHandler extends GameCallback {

    /**
     * Set once by getInstance. It is volatile so that a thread which sees a non-null value through
     * the unlocked first check also sees a fully built object.
     */
    private static volatile GameCallbackHandler instance;

    /**
     * Private, so getInstance is the only way to obtain a handler object.
     */
    private GameCallbackHandler() {}

    /**
     * Looks up the activity on every call instead of caching it, so the payload reaches whichever
     * activity is current at that moment. The cast requires that activity to be a MainGameAct or
     * it throws ClassCastException, and a null activity makes the next line throw
     * NullPointerException.
     */
    public static void sendListCallback(String methodName, List<Map<String, String>> data) {
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        mainGameAct.commonCallbackByList(methodName, data);
    }

    /**
     * Used by nearly every handler, with the same lookup and cast rules as sendListCallback.
     * Because the map holds Object values, primitive arguments arrive boxed: int as Integer, long
     * as Long, boolean as Boolean, double as Double. The receiver must read each value with the
     * matching wrapper type.
     */
    public static void sendMapCallback(String methodName, HashMap<String, Object> data){
        MainGameAct mainGameAct = (MainGameAct) ActivityTracker.getInstance().getCurrentActivity();
        mainGameAct.commonCallbackByMap(methodName, data);
    }

    /**
     * Double-checked locking. The outer test skips the lock once the instance exists, and the
     * inner test stops a second creation. Example: threads A and B both see null, A takes the lock
     * and creates the handler, then B takes the lock, finds it set and returns A's object.
     */
    public static GameCallbackHandler getInstance() {
        if (instance == null){
            synchronized (GameCallbackHandler.class){
                if (instance == null){
                    instance = new GameCallbackHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the constant 0. getChannelId, queryCode and getRetCode do the same, and none of them
     * reads any state.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public void onPromptShow(String claimReason, int duration) {

    }

    @Override
    public void onAdLoaded(String result) {
        // The game routes on the name passed here, checkThirdSensitiveInfoCallback, not on this
        // method's name. The string goes under "result" exactly as received.
        logDebug("checkThirdSensitiveInfoCallback---result:"+result);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", result);
        sendMapCallback("checkThirdSensitiveInfoCallback",hashMap);
    }

    @Override
    public int getChannelId() {
        return 0;
    }

    @Override
    @Deprecated
    public void onLegacyCode(int videoFlag) {
        // actionTime is taken from the clock when this handler runs, not when the event happened.
        // videoFlag is boxed as Integer and actionTime as Long.
        logDebug("视频展示回调, videoFlag:"+videoFlag);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("videoFlag", videoFlag);
        hashMap.put("actionTime", System.currentTimeMillis());
        sendMapCallback("videoShow",hashMap);
    }

    @Override
    public String getSignature(String appName, String articleId, short version) {
        return "";
    }

    @Override
    public void onMuteChanged(boolean permission) {
        logDebug("图片相册和拍照获取成功的回调, permission:"+permission);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("permission", permission);
        sendMapCallback("cameraAlbumPermissionCallback",hashMap);
    }

    @Override
    public void onSizeChange(int type, int result) {
        logDebug("图片相册和拍照获取成功的回调, type:"+type
                +"result:"+result
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", type);
        hashMap.put("result", result);
        sendMapCallback("showPhotoCameraAuthorizationCallback",hashMap);
    }

    /**
     * The int goes under "code" and the string under "key".
     */
    @Override
    public void onBannerEvent(int code, String key) {
        logInfo("serverLoginUploadDataCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("key", key);
        sendMapCallback("serverLoginUploadDataCallBack",hashMap);
    }

    @Override
    public void onNetworkEvent(String code, String msg) {
        // Here code is a String, unlike the int codes in most handlers, so aigcAskCallback
        // delivers a String under "code".
        logDebug("aigcAskCallback---code:"+code+",msg:"+msg);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        sendMapCallback("aigcAskCallback",hashMap);
    }

    @Override
    public void onUserInfo(String msg) {
        // The log text names receiveMessageFromWatchCallBack, while the game receives
        // receiveDataFromWatchOnMessageCallBack. Search the logs by the logged text.
        logDebug("receiveMessageFromWatchCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("msg", msg);
        sendMapCallback("receiveDataFromWatchOnMessageCallBack",hashMap);
    }

    /**
     * Sent as "code" and "key", matching the key pairs in the other login upload callbacks.
     */
    @Override
    public void onRewardGranted(int code, String key) {
        logDebug("loginUploadUserDataCallback, code:"+code
                +",key:"+key
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("key", key);
        sendMapCallback("loginUploadUserDataCallback",hashMap);
    }

    @Override
    public void onVoiceEvent(int time, String path) {

    }

    @Override
    public void onTimeUpdate(long progress) {
        // progress is a long, so it lands in the map as a Long. A receiver that casts it to
        // Integer fails.
        logDebug("querySendFileToWatchProgress");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("progress", progress);
        sendMapCallback("querySendFileToWatchProgress", hashMap);
    }

    @Override
    public void onStatisticData(String code, String msg) {
        // Uses the same code and msg String layout as onExchangeCodeConfirm. Only the callback
        // name tells verify from confirm.
        logDebug("exchangeCodeVerifyCallback---code:"+code+",msg:"+msg);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        sendMapCallback("exchangeCodeVerifyCallback",hashMap);
    }

    @Override
    public void onExchangeCodeConfirm(String code, String msg) {
        logDebug("exchangeCodeConfirmCallback---code:"+code+",msg:"+msg);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        sendMapCallback("exchangeCodeConfirmCallback",hashMap);
    }

    @Override
    public void onRoomEvent(String productId, int status, String expiresDate) {
        // The receiver must use the keys pProductID and iStatue exactly as written. status arrives
        // as an Integer and expiresDate as the string passed in.
        logInfo("getSubscriptionResultCallBack, pProductID:"+productId
                +",iStatue:"+status
                +",expiresDate:"+expiresDate
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pProductID", productId);
        hashMap.put("iStatue", status);
        hashMap.put("expiresDate", expiresDate);
        sendMapCallback("getSubscriptionResultCallBack",hashMap);
    }

    @Override
    public void onUserChanged(String userInfo) {
        logDebug("loginGetUserInfoCallback---userInfo:"+userInfo);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userInfo", userInfo);
        sendMapCallback("loginGetUserInfoCallback",hashMap);
    }

    @Override
    public void onPackageEvent(String moduleName, int errorCode) {
        // Shares the moduleName key with onMessageSend and onDownloadRange, so the game can match
        // fail, success and schedule reports by module.
        logDebug("downloadGoogleAssetFailCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("moduleName", moduleName);
        hashMap.put("errorCode", errorCode);
        sendMapCallback("downloadGoogleAssetFailCallBack", hashMap);
    }

    @Override
    public void onVersionCheck(int type) {
        // type arrives as an Integer under serverLoginResultCallBack.
        logInfo("serverLoginResultCallBack---type:"+type);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", type);
        sendMapCallback("serverLoginResultCallBack",hashMap);
    }

    @Override
    public void onPayStatus(int result) {
        // Stamps actionTime from the clock, as onLegacyCode does. The name sent is
        // showInterstitialResult, without the Callback suffix that the log line shows.
        logDebug("插屏广告展示回调 showInterstitialResultCallback---result:"+result);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", result);
        hashMap.put("actionTime", System.currentTimeMillis());
        sendMapCallback("showInterstitialResult",hashMap);
    }

    @Override
    public void onSdkInit(String filePath) {
        // The log text is receiveFileFromWatchCallBack, but the game gets
        // receiveDataFromWatchOnFileCallback with the path under "filePath".
        logDebug("receiveFileFromWatchCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("filePath", filePath);
        sendMapCallback("receiveDataFromWatchOnFileCallback", hashMap);
    }

    @Override
    public void onPlatformEvent(int code, String userInfo) {
        logDebug("gameServiceGetUserInfoCallback---code:"+code
                +",userInfo:"+userInfo
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("userInfo", userInfo);
        sendMapCallback("gameServiceGetUserInfoCallback",hashMap);
    }

    /**
     * Writes no log. It shares the "result" key with onCertificationChecked and onLegacyStatus,
     * and only the callback name separates the three.
     */
    @Override
    public void onConnectionState(int result) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", result);
        sendMapCallback("certificationCallback",hashMap);
    }

    @Override
    public void onCertificationChecked(int result) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", result);
        sendMapCallback("checkCertificationedCallback",hashMap);
    }

    @Override
    public void onTaskStatus(int state) {
        // onTaskStatus and onWatchConnectInit both send an Integer under "state". They differ only
        // in callback name.
        logDebug("receiveMessageConnectStateCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        sendMapCallback("receiveDataFromWatchOnConnectCallback", hashMap);
    }

    @Override
    public void onWatchConnectInit(int state) {
        logDebug("initWatchConnect");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        sendMapCallback("initWatchConnectCallBack", hashMap);
    }

    @Override
    public void onEventReport(String code, String msg) {
        // code and msg are both Strings here and are sent as locationByIpCallback.
        logDebug("locationByIpCallback---code:"+code+",msg:"+msg);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        sendMapCallback("locationByIpCallback",hashMap);
    }

    @Override
    public void onErrorMessage(int errorCode, String info) {
        logDebug("unZipPathToPathCallback");
        HashMap<String, Object> hashMap = new HashMap<>();
        // The parameter errorCode is stored under "code", not "errorCode", so receivers must look
        // up "code".
        hashMap.put("code", errorCode);
        hashMap.put("info", info);
        sendMapCallback("unZipPathToPathCallback",hashMap);
    }

    @Override
    public void onStateChange(int videoFlag) {
        // Reuses notifyVideoResult with result fixed at 1. onStateChange(5) sends afterVideo
        // {videoFlag=5, result=1} with no actionTime key.
        notifyVideoResult(videoFlag, 1);
    }

    @Override
    public void onListUpdate(List<Map<String, String>> list) {
        // List events skip logging and map building. The list goes straight to sendListCallback
        // under startRestoreStaticCallback.
        sendListCallback("startRestoreStaticCallback", list);
    }

    @Override
    public void onGameSave() {
        // Sends an empty map, so the callback name serverLoginStateInvalidCallBack alone carries
        // the event. The logged text is serverLoginResultCallBack.
        logInfo("serverLoginResultCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("serverLoginStateInvalidCallBack",hashMap);
    }

    @Override
    public void onShareResult(int code, String result) {
        // Uses the same code (Integer) and result (String) layout as the other three ranklist
        // handlers below. Only the callback name differs.
        logDebug("ranklistQueryRankCallback, code:"+code
                +",result:"+result
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("result", result);
        sendMapCallback("ranklistQueryRankCallback",hashMap);
    }

    @Override
    public void onRankDataAdded(int code, String result) {
        logDebug("ranklistAddRankDataCallback, code:"+code
                +",result:"+result
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("result", result);
        sendMapCallback("ranklistAddRankDataCallback",hashMap);
    }

    @Override
    public void onUserRankList(int code, String result) {
        logDebug("ranklistQueryUserRankListCallback, code:"+code
                +",result:"+result
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("result", result);
        sendMapCallback("ranklistQueryUserRankListCallback",hashMap);
    }

    @Override
    public void onRankListQueried(int code, String result) {
        logDebug("ranklistQueryRankListCallback, code:"+code
                +",result:"+result
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("result", result);
        sendMapCallback("ranklistQueryRankListCallback",hashMap);
    }

    @Override
    public void onGameReady() {
        // Sends an empty map under onFeedAdShow. Receivers get no keys at all.
        logDebug("onFeedAdShow");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("onFeedAdShow",hashMap);
    }

    @Override
    public void onSessionEnd() {
        // Sends afterShareApp with an empty map, while onShareApp sends the same name with
        // platType. The receiver must cope with platType being absent.
        logDebug("好评回调了");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("afterShareApp",hashMap);
    }

    @Override
    public void onShareApp(int platType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("platType", platType);
        sendMapCallback("afterShareApp",hashMap);
    }

    @Override
    public void onVideoResult(int code, String msg) {

    }

    @Override
    public void onRetry(int code) {
        // onRetry, onFeedback and onStatus each send one Integer under "code". Only the
        // watch-related callback name tells them apart.
        logDebug("sendMessageToWatchSendResultCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        sendMapCallback("sendMessageToWatchOnSendResultCallBack",hashMap);
    }

    @Override
    public void onNotice(String result) {
        // Writes no log and sends the string under "result" as OnlineIsoCountryCodeCallback.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", result);
        sendMapCallback("OnlineIsoCountryCodeCallback",hashMap);
    }

    @Override
    public void onFeedback(int code) {
        logDebug("sendFileToWatchSendResultCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        sendMapCallback("sendFileToWatchOnSendResultCallBack",hashMap);
    }

    @Override
    public void onSceneChanged(String orderId) {
        // Forwards orderId unchanged as startNewOrderCallback and logs it at info level.
        logInfo("startNewOrderCallback, orderId:"+orderId);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", orderId);
        sendMapCallback("startNewOrderCallback",hashMap);
    }

    @Override
    public void onBindResult(String path) {
        // Uses the same "path" key as onTokenUpdate and onShareUrl. Here the name is
        // createQRcodeCallback.
        logDebug("获取二维码的回调, path:"+path);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("path", path);
        sendMapCallback("createQRcodeCallback",hashMap);
    }

    @Override
    public void onOrderList(List<Map<String, String>> list) {
        // The list passes through as getFailedOrdersByPlatCallback. onGiftList and onRankList use
        // getFixOrdersByPlatCallback and getRefundProductCallback.
        sendListCallback("getFailedOrdersByPlatCallback", list);
    }

    @Override
    public void onTokenUpdate(String path) {
        // Sends the path as imagePickCallback. The log text matches the one in onMuteChanged and
        // onSizeChange, so log lines alone do not show which handler ran.
        logDebug("图片相册和拍照获取成功的回调, path:"+path);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("path", path);
        sendMapCallback("imagePickCallback",hashMap);
    }

    @Override
    public void onGiftList(List<Map<String, String>> list) {
        sendListCallback("getFixOrdersByPlatCallback", list);
    }

    @Override
    public void onStatus(int code) {
        logDebug("cancelFileToWatchCancelResultCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        sendMapCallback("cancelFileToWatchCancelResultCallBack", hashMap);
    }

    @Override
    public void onGameStart() {
        // Sends an empty map under onBannerShow.
        logDebug("onBannerShow");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("onBannerShow",hashMap);
    }

    @Override
    public void onCacheClear(String code) {
        // code is a String here and is sent as checkTestModeCallback.
        logDebug("checkTestModeCallback---code:"+code);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        sendMapCallback("checkTestModeCallback",hashMap);
    }

    @Override
    public void onNetworkChanged(int result) {
        // Writes no log and sends an Integer under "result" as requestGameOverBigAdsCallback.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", result);
        sendMapCallback("requestGameOverBigAdsCallback",hashMap);
    }

    /**
     * Public, so code outside the overrides can report a video outcome. It sends afterVideo with
     * only videoFlag and result. Whether an actionTime key is present is what separates it from
     * notifyVideoResultWithTime on the receiving side.
     */
    public void notifyVideoResult(int videoFlag, int result) {
        logDebug("视频播放回调, videoFlag:"+videoFlag
                +",result:"+result
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("videoFlag", videoFlag);
        hashMap.put("result", result);
        sendMapCallback("afterVideo",hashMap);
    }

    /**
     * Unlike onLegacyCode, it takes actionTime from the caller rather than the clock. Its log line
     * omits the time.
     */
    public void notifyVideoResultWithTime(int videoFlag, int result, long actionTime) {
        logDebug("视频播放回调, videoFlag:"+videoFlag
                +",result:"+result
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("videoFlag", videoFlag);
        hashMap.put("result", result);
        hashMap.put("actionTime", actionTime);
        sendMapCallback("afterVideo",hashMap);
    }

    @Override
    public void onLogMessage(int code, String userId, String key, String info) {
        // The log text reads loginGetUserDataCallback, the same as onMatchResult. The game,
        // however, receives loginGetUserDataWithUserIdCallback, which carries the extra userId
        // entry.
        logDebug("loginGetUserDataCallback, code:"+code
                +",userId:"+userId
                +",key:"+key
                +",info:"+info
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("userId", userId);
        hashMap.put("key", key);
        hashMap.put("info", info);
        sendMapCallback("loginGetUserDataWithUserIdCallback",hashMap);
    }

    @Override
    public void onAccountAction(int code, String key, String value) {
        // Sends code as an Integer, with key and value as Strings, under
        // serverLoginGetDataCallBack.
        logInfo("serverLoginGetDataCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("key", key);
        hashMap.put("value", value);
        sendMapCallback("serverLoginGetDataCallBack",hashMap);
    }

    @Override
    public void onVideoButtonStatus(int status) {
        // Sends status as an Integer under setVideoButtonStatus.
        logDebug("设置激励视频按钮状态, status:"+status);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("status", status);
        sendMapCallback("setVideoButtonStatus",hashMap);
    }

    /**
     * Each parameter goes under the key of its own name. Changing the order of these puts moves
     * values under the wrong keys.
     */
    @Override
    public void onLocationUpdate(int code, String country, String state, String city,String subLocality, double lat,double lng) {
        logDebug("locationCallback, code:"+code
                +",country:"+country
                +",state:"+state
                +",city:"+city
                +",subLocality:"+subLocality
                +",lat:"+lat
                +",lng:"+lng
        );
        // lat and lng are boxed as Double, so a value such as 37.7749 reaches the receiver at full
        // double precision.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("country", country);
        hashMap.put("state", state);
        hashMap.put("city", city);
        hashMap.put("subLocality", subLocality);
        hashMap.put("lat", lat);
        hashMap.put("lng", lng);
        sendMapCallback("locationCallback", hashMap);
    }

    @Override
    public void onAchievement() {

    }

    @Override
    public int queryCode(int index, String visibleAction) {
        return 0;
    }

    @Override
    public void onMatchResult(int code, String key, String info) {
        // Sends the same entries as onLogMessage except userId, under loginGetUserDataCallback.
        logDebug("loginGetUserDataCallback, code:"+code
                +",key:"+key
                +",info:"+info
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("key", key);
        hashMap.put("info", info);
        sendMapCallback("loginGetUserDataCallback",hashMap);
    }

    @Override
    public void onPlatformToken(String token) {

    }

    @Override
    public void onSystemMessage(int result, String message) {

    }

    @Override
    public void onServerEvent(int code, String msg) {

    }

    @Override
    public void onRecordSave(String pkg, String productList, String fcb, long callSid) {

    }

    @Override
    public void onCopyResult(String code, String msg) {
        // onCopyResult, onRedeemAllInfo, onRedeemCode and onInviteSent all send String code and
        // msg. Each uses its own redeem callback name.
        logDebug("redeemVerifyCodeCallback---code:"+code
                +",msg:"+msg
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        sendMapCallback("redeemVerifyCodeCallback",hashMap);
    }

    @Override
    public void onRedeemAllInfo(String code, String msg) {
        logDebug("redeemGetAllInfoCallback---code:"+code
                +",msg:"+msg
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        sendMapCallback("redeemGetAllInfoCallback",hashMap);
    }

    @Override
    public void onRedeemCode(String code, String msg) {
        logDebug("redeemGetCodeCallback---code:"+code
                +",msg:"+msg
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        sendMapCallback("redeemGetCodeCallback",hashMap);
    }

    @Override
    public void onRegionChanged(int adzType) {
        // Sends adzType as an Integer under adsClickCallback.
        logDebug("onAdsClick---adzType: "+adzType);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("adzType", adzType);
        sendMapCallback("adsClickCallback",hashMap);
    }

    @Override
    public void onTag(String state) {
        // Several handlers send a single "state" String with a serverNoUi callback name: onTag,
        // onLogout, onCancel, onUnbind, onProductDetail, onPurchaseInfo and onAddressChanged.
        logInfo("serverNoUiLogoutCancelCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        sendMapCallback("serverNoUiLogoutCancelCallBack",hashMap);
    }

    @Override
    public void onLogout(String state) {
        // Sends the state string under serverNoUiLogoutCallBack.
        logInfo("serverNoUiLogoutCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        sendMapCallback("serverNoUiLogoutCallBack",hashMap);
    }

    @Override
    public void onRequestFailed(int adType, int status, String errorCode) {
        logDebug("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onCancel(String state) {
        // Sends the state string under serverNoUiLoginBindCallBack.
        logInfo("serverNoUiLoginBindCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        sendMapCallback("serverNoUiLoginBindCallBack",hashMap);
    }

    @Override
    public void onUnbind(String state) {
        // Sends the state string under serverNoUiLoginUnBindCallBack.
        logInfo("serverNoUiLoginUnBindCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        sendMapCallback("serverNoUiLoginUnBindCallBack",hashMap);
    }

    @Override
    public void onProgress(int videoFlag, long actionTime) {
        // Passes result 0 along with the caller's time. onProgress(2, 1000L) sends afterVideo
        // {videoFlag=2, result=0, actionTime=1000}.
        notifyVideoResultWithTime(videoFlag, 0, actionTime);
    }

    @Override
    public void onDownloadRange(String moduleName, long totalSize, long downloadSize) {
        // Sends raw sizes as Longs with no ratio. For totalSize 2048 and downloadSize 512, the
        // receiver computes 0.25 itself.
        logDebug("downloadGoogleAssetScheduleCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("moduleName", moduleName);
        hashMap.put("totalSize", totalSize);
        hashMap.put("downloadSize", downloadSize);
        sendMapCallback("downloadGoogleAssetScheduleCallBack",hashMap);
    }

    @Override
    @Deprecated
    public void onLegacyStatus(int status) {
        // status is stored under "result", matching the key used by the other certification
        // callbacks.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("result", status);
        sendMapCallback("needCertificationCallback",hashMap);
    }

    @Override
    public void onDeepLink(String word) {
        // Sends the word under checkSensitiveWordCallback.
        logDebug("checkSensitiveWordCallback---word:"+word);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("word", word);
        sendMapCallback("checkSensitiveWordCallback",hashMap);
    }

    @Override
    public void onProductDetail(String state) {
        // Sends the state string under serverNoUiLoginGetUnionCodeCallBack.
        logInfo("serverNoUiLoginGetUnionCodeCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        sendMapCallback("serverNoUiLoginGetUnionCodeCallBack",hashMap);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        logDebug("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    @Override
    public void onLowMemory() {
        // Sends an empty map, so the name serverNoUiLoginAccountExitCallBack is the whole message.
        logInfo("serverNoUiLoginAccountExitCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("serverNoUiLoginAccountExitCallBack",hashMap);
    }

    @Override
    public void onLoginResult(int code, String info) {
        // info is stored under "userInfo", the same key onGroupEvent uses. Only the name
        // loginCallback tells them apart.
        logDebug("游戏登入回调, code:"+code
                +",userInfo:"+info
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("userInfo", info);
        sendMapCallback("loginCallback",hashMap);
    }

    @Override
    public void onSubscribe(int level, int number, String period) {

    }

    @Override
    public void onNotifyEvent(int type, int code, String info) {

    }

    @Override
    public void onShareUrl(String path) {
        // Sends the path under serverFileSelectorCallBack.
        logDebug("serverFileSelectorCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("path", path);
        sendMapCallback("serverFileSelectorCallBack",hashMap);
    }

    @Override
    public void onWelbeViaUrl(String clickUrl) {
        // Sends clickUrl under setWelbeViaUrl, which is also the text of the log line.
        logDebug("setWelbeViaUrl---clickUrl:"+clickUrl);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("clickUrl", clickUrl);
        sendMapCallback("setWelbeViaUrl",hashMap);
    }

    @Override
    public void onSlotChange(int status) {
        // Writes no log and sends an Integer under "status" as copy2SystemDCIMCallback.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("status", status);
        sendMapCallback("copy2SystemDCIMCallback",hashMap);
    }

    /**
     * Returns the constant true.
     */
    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void onPurchaseInfo(String state) {
        // Sends the state string under serverNoUiLoginUpdatePhoneMailCallBack.
        logInfo("serverNoUiLoginUpdatePhoneMailCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        sendMapCallback("serverNoUiLoginUpdatePhoneMailCallBack",hashMap);
    }

    @Override
    public void onUploadCustomServerData(String state, String key) {
        // Sends state and key as Strings. onCustomServerData adds info to the same pair.
        logInfo("serverNoUiUploadCustomServerDataCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        hashMap.put("key", key);
        sendMapCallback("serverNoUiUploadCustomServerDataCallBack",hashMap);
    }

    @Override
    public void onCustomServerData(String state, String key, String info) {
        // Sends state, key and info under serverNoUiGetCustomServerDataCallBack.
        logInfo("serverNoUiGetCustomServerDataCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        hashMap.put("key", key);
        hashMap.put("info", info);
        sendMapCallback("serverNoUiGetCustomServerDataCallBack",hashMap);
    }

    @Override
    public void onGameExit() {
        // Sends an empty map under serverLoginUserOverCallBack.
        logInfo("serverLoginUserOverCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("serverLoginUserOverCallBack",hashMap);
    }

    @Override
    public void onLoadData(String orderId, String json) {
        // The json string is forwarded as received, with no parsing or checking here.
        logInfo("platSucceedCallback, orderId:"+orderId
                +",json:"+json
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", orderId);
        hashMap.put("json", json);
        sendMapCallback("platSucceedCallback",hashMap);
    }

    @Override
    public void onRankList(List<Map<String, String>> list) {
        sendListCallback("getRefundProductCallback", list);
    }

    @Override
    public void onAddressChanged(String state) {
        // Sends the state string under serverNoUiLoginCallBack.
        logInfo("serverNoUiLoginCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("state", state);
        sendMapCallback("serverNoUiLoginCallBack",hashMap);
    }

    @Override
    public int getRetCode(int level) {
        return 0;
    }

    @Override
    public void onItemUpdate(int threshold, String bonusList) {

    }

    @Override
    public void onKeyValueSet(String orderId, String msg) {
        // The log labels the message erroMsg, but in the map it sits under "msg".
        logInfo("payFailedCallback, orderId:"+orderId
                +",erroMsg:"+msg
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", orderId);
        hashMap.put("msg", msg);
        sendMapCallback("payFailedCallback",hashMap);
    }

    @Override
    public void onScreenChange(int width, int height) {
        // width and height arrive as two Integers. A 1080 by 1920 change gives {width=1080,
        // height=1920}.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("width", width);
        hashMap.put("height", height);
        sendMapCallback("notifyScreenSizeChanged",hashMap);
    }

    @Override
    public void onPause() {
        // Sends an empty map under onAppEnterBackground. The foreground message comes from
        // onInterstitialClose.
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("onAppEnterBackground",hashMap);
    }

    @Override
    public void onRewardCancel() {
        // Sends an empty map under serverNoUiLoginTokenInvalidCallBack.
        logInfo("serverNoUiLoginTokenInvalidCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("serverNoUiLoginTokenInvalidCallBack",hashMap);
    }

    @Override
    public void onInviteSent(String code, String msg) {
        // Sends code and msg as Strings under redeemOffCodeCallback.
        logDebug("redeemOffCodeCallback---code:"+code
                +",msg:"+msg
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("msg", msg);
        sendMapCallback("redeemOffCodeCallback",hashMap);
    }

    @Override
    public void onGroupEvent(int code, String info) {
        // Uses the same key layout as onLoginResult, with info under "userInfo", but is sent as
        // loginAppServerCallback.
        logDebug("loginAppServerCallback, code:"+code
                +",userInfo:"+info
        );
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", code);
        hashMap.put("userInfo", info);
        sendMapCallback("loginAppServerCallback",hashMap);
    }

    @Override
    public void onMessageSend(String moduleName, String assetPath) {
        // Completes the moduleName trio with the asset path under "assetPath".
        logDebug("downloadGoogleAssetSuccessCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("moduleName", moduleName);
        hashMap.put("assetPath", assetPath);
        sendMapCallback("downloadGoogleAssetSuccessCallBack",hashMap);
    }

    @Override
    public void onGameOver() {
        // Sends an empty map under showInterstitialClose.
        logDebug("插屏广告关闭回调 showInterstitialCloseCallback");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("showInterstitialClose",hashMap);
    }

    @Override
    public void onInterstitialClose() {
        // Sends an empty map under onAppEnterForeground, pairing with onPause.
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("onAppEnterForeground",hashMap);
    }

    @Override
    public void onPayFinished(String orderId, String productId, String purchaseToken, String payResult, long finishDate, String extra) {
        // Only finishDate is logged. None of the other arguments are forwarded, and no message
        // reaches the game activity.
        logInfo("Pay finishDate:"+finishDate);
    }

    @Override
    public void onDestroy() {
        // Sends an empty map under serverLoginUserCenterCloseCallBack.
        logInfo("serverLoginUserCenterCloseCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("serverLoginUserCenterCloseCallBack",hashMap);
    }

    @Override
    public void onResumeEvent() {
        // Sends an empty map under serverLoginStateExitCallBack.
        logInfo("serverLoginStateExitCallBack");
        HashMap<String, Object> hashMap = new HashMap<>();
        sendMapCallback("serverLoginStateExitCallBack",hashMap);
    }
}
