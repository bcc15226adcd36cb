/*
 * Stand-in for the consent SDK's error (see UserMessagingPlatform).
 */
package com.google.android.ump;

/**
 * No error code, unlike UMP's FormError.
 */
public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
