/*
 * Runs the User Messaging Platform consent flow at app launch and reports the outcome to a
 * NewGDPRDelegate. initGdpr returns at once on a stored true flag, a missing or finishing
 * activity, or no network. Otherwise it starts a three-second timer, requests a consent info
 * update, and on success hands off to loadForm, which shows the form if required. The timer, the
 * failure listener and the dismissal listener share isConnectTimeOut, so the later callbacks stay
 * silent once the timer has fired. The stored canRequestAds flag carries the result to the next
 * launch.
 */
package com.ads.consent;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.common.common.net.NetworkUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.LogUtil;
import com.common.route.privacy.NewGDPRDelegate;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

@Keep
public class GDPRHelper {

    private static final String TAG = "GDPRHelper";

    /**
     * Preference key holding the last canRequestAds value; a stored true lets initGdpr report
     * status 2 immediately, without contacting the consent service.
     */
    private static final String UMP_CAN_REQUEST_ADS_KEY = "UmpCanRequestAds";

    private static GDPRHelper instance;

    private ConsentInformation consentInformation;

    /**
     * 请求类型，app启动时
     */
    private static final int REQUEST_TYPE_APP_LAUNCH = 0;

    private boolean isInEea = false;

    private CountDownTimer mCountDown;
    private boolean  isCounting = false;
    /**
     * Set when the timer fires; the consent callbacks check it so they do not report again after
     * the timeout result.
     */
    private boolean  isConnectTimeOut = false;

    public static synchronized GDPRHelper getInstance() {
        if (instance == null) {
            synchronized (GDPRHelper.class) {
                if (instance == null) {
                    instance = new GDPRHelper();
                }
            }
        }
        return instance;
    }

    private void initCountDownTimer(final NewGDPRDelegate delegate){
        // Runs three seconds in total with a half-second tick; onTick does nothing, so only
        // onFinish has an effect.
        mCountDown = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isCounting = false;
                mCountDown = null;
                LogUtil.debug(TAG, "3秒超时，未获取到GDPR状态");
                // On timeout the stored flag is cleared, so the next launch goes through the full
                // consent request again.
                SharedPreferencesUtil.getInstance().setBoolean(UMP_CAN_REQUEST_ADS_KEY, false);
                delegate.onComplete(REQUEST_TYPE_APP_LAUNCH, 0, "网络连接失败，3秒超时，未获取到GDPR状态");
                isConnectTimeOut = true;
            }
        };

        isCounting = true;
        // Reset here because the flag lives on the singleton across calls, and a true value left
        // over from an earlier timeout would silence this run's callbacks.
        isConnectTimeOut = false;
        LogUtil.debug(TAG, "开始倒计时....>");
        mCountDown.start();
    }

    private void stopCountDown(){
        if (mCountDown != null) {
            isCounting = false;
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    /**
     * 初始化GDPR
     */
    public void initGdpr(final Activity activity, final NewGDPRDelegate delegate) {
        LogUtil.debug(TAG, "start....initGdpr");
        // The default of false means a first launch, or any launch after a stored false, goes
        // through the full flow.
        boolean canRequestAds = SharedPreferencesUtil.getInstance().getBoolean(UMP_CAN_REQUEST_ADS_KEY, false);
        if (canRequestAds) {
            delegate.onComplete(REQUEST_TYPE_APP_LAUNCH, 2, "已获得用户反馈，同意或拒绝GDPR");
            return;
        }

        // Without a usable activity no request or form can be shown, so status 0 is reported and
        // the stored flag is cleared.
        if (activity == null || activity.isFinishing()) {
            if (delegate != null) {
                SharedPreferencesUtil.getInstance().setBoolean(UMP_CAN_REQUEST_ADS_KEY, false);
                delegate.onComplete(REQUEST_TYPE_APP_LAUNCH, 0, "Context 为空");
            }
            return;
        }

        // The offline path reports status 0 but, unlike the other failure paths, leaves the stored
        // flag untouched.
        boolean hasNetConn = NetworkUtils.isNetworkAvailable(activity);
        if (!hasNetConn) {
            LogUtil.debug(TAG, "网络连接失败1");
            delegate.onComplete(REQUEST_TYPE_APP_LAUNCH, 0, "网络连接失败1");
            return;
        }

        // Marks the request as one for users under the age of consent; these parameters go with
        // the update request below.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(true)
                .build();

        // Started before the request, so the three-second limit covers both the info update and
        // any form that loadForm shows.
        initCountDownTimer(delegate);

        // Kept in a field because the dismissal listener in loadForm reads canRequestAds from it.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        LogUtil.info(TAG, "onConsentInfoUpdateSuccess.");
                        // The timer keeps running on this path; only the dismissal callback in
                        // loadForm cancels it.
                        if (isConnectTimeOut) {
                            return;
                        }
                        loadForm(activity, delegate);
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        LogUtil.debug(TAG, "网络连接失败2" + ".." + ">" + formError.getMessage());
                        // The timer is cancelled before the timeout check, so a failure that
                        // arrives first prevents the timeout report and reports status 0 itself.
                        stopCountDown();
                        if (isConnectTimeOut) {
                            return;
                        }
                        delegate.onComplete(REQUEST_TYPE_APP_LAUNCH, 0, "网络连接失败2");
                    }
                });
    }

    public boolean isInEea() {
        return isInEea;
    }

    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        return isInEea;
    }

    /**
     * 是否允许显示个性广告
     */
    public boolean isAllowShowPersonalAds(Context context) {
        // Always answers false, whatever the stored consent flag holds.
        return false;
    }

    public void loadForm(final Activity activity, final NewGDPRDelegate delegate) {
        // When no form is required, the dismissal listener is called straight away, so status 2 is
        // still reported.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                new ConsentForm.OnConsentFormDismissedListener() {
                    // A dismissal even with an error still stores the current canRequestAds value
                    // and reports status 2, unless the timeout has already reported status 0.
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError formError) {
                        // Consent form was closed
                        LogUtil.info(TAG, "onConsentFormDismissed: canRequestAds " + consentInformation.canRequestAds());
                        stopCountDown();
                        // Stored even when the timeout has already reported, so a later launch can
                        // skip the flow if ads are now allowed.
                        SharedPreferencesUtil.getInstance().setBoolean(UMP_CAN_REQUEST_ADS_KEY, consentInformation.canRequestAds());
                        if (isConnectTimeOut) {
                            return;
                        }
                        delegate.onComplete(REQUEST_TYPE_APP_LAUNCH, 2, "已获得用户反馈，同意或拒绝GDPR");
                    }
                });
    }
}
