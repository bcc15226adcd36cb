/*
 * Stand-in for Google's User Messaging Platform (consent SDK), which is not served here. The
 * consent server's answer is played on the main looper after a delay; a test sets the next
 * answer (success, failure or none) with setNextOutcome. The consent form is a plain dialog
 * with a Consent and a Do not consent button; like the real SDK, the answer is kept in the
 * app's default preferences.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class UserMessagingPlatform {
    public enum Outcome { SUCCESS, FAILURE, NO_ANSWER }

    static Outcome nextOutcome = Outcome.SUCCESS;
    static long answerDelayMs = 300;

    private UserMessagingPlatform() {
    }

    public static void setNextOutcome(Outcome outcome, long delayMs) {
        nextOutcome = outcome;
        answerDelayMs = delayMs;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            final ConsentForm.OnConsentFormDismissedListener listener) {
        final ConsentInformation consentInformation = getConsentInformation(activity);
        // Shows whenever no answer is stored; UMP shows it only when the last info update required
        // consent.
        if (consentInformation.canRequestAds()) {
            listener.onConsentFormDismissed(null);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("May this app use your data to personalise ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(consentInformation, listener))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(consentInformation, listener))
                .show();
    }

    private static void answer(ConsentInformation consentInformation,
            ConsentForm.OnConsentFormDismissedListener listener) {
        consentInformation.setObtained();
        listener.onConsentFormDismissed(null);
    }
}
