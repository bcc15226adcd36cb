/*
 * Stand-in for the consent SDK's consent information (see UserMessagingPlatform).
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String OBTAINED_KEY = "ump_consent_obtained";
    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    void setObtained() {
        prefs.edit().putBoolean(OBTAINED_KEY, true).apply();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener onSuccess,
            final OnConsentInfoUpdateFailureListener onFailure) {
        final UserMessagingPlatform.Outcome outcome = UserMessagingPlatform.nextOutcome;
        if (outcome == UserMessagingPlatform.Outcome.NO_ANSWER) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (outcome == UserMessagingPlatform.Outcome.SUCCESS) {
                onSuccess.onConsentInfoUpdateSuccess();
            } else {
                onFailure.onConsentInfoUpdateFailure(new FormError("consent server unreachable"));
            }
        }, UserMessagingPlatform.answerDelayMs);
    }

    /** Ads may be requested once the user has answered the form. */
    public boolean canRequestAds() {
        // In this stub this stays false until the form is answered, whereas the real SDK also
        // allows ads once an update finds consent is not required.
        return prefs.getBoolean(OBTAINED_KEY, false);
    }
}
