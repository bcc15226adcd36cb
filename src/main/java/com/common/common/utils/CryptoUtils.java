package com.common.common.utils;

/**
 * The SDK's protocol cipher.
 */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    /**
     * Would decode the hidden string data with key and iv. The code ships only a placeholder key
     * ("REPLACE_WITH_KEY"), from which no key is made, and no decoder for the hidden strings is
     * written: nothing is decoded and the result is always the empty string.
     */
    public static String decrypt(String data, String key, String iv) {
        return "";
    }
}
