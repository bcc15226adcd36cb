/*
 * Stand-in for the consent SDK's form type (see UserMessagingPlatform).
 */
package com.google.android.ump;

/**
 * Unlike UMP's, this form has no show method.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
