package com.common.common.utils;

import com.common.common.ConfigReader;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's protocol cipher. An upload body is encrypted with AES/CBC/PKCS5Padding under the
 * settings key "crypto.key" (16, 24 or 32 characters), a random IV put before the cipher text,
 * all in Base64; it is signed with HMAC-SHA256 under the settings key "crypto.signKey", in hex.
 */
public final class CryptoUtils {
    private static final String CIPHER = "AES/CBC/PKCS5Padding";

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

    public static String encrypt(String body) throws GeneralSecurityException {
        // Each call makes a fresh 16-byte IV, sent as the first 16 bytes, so the receiver splits
        // it off before decrypting.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        // The key text's UTF-8 bytes are the AES key; a length other than 16, 24 or 32 bytes makes
        // init throw.
        SecretKeySpec key = new SecretKeySpec(ConfigReader.getString("crypto.key", "").getBytes(StandardCharsets.UTF_8), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(body.getBytes(StandardCharsets.UTF_8));
        // The output is the IV followed by the cipher text: a 20-byte body pads to 32, giving 48
        // bytes, or 64 Base64 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String sign(String body) throws GeneralSecurityException {
        return sign(body, ConfigReader.getString("crypto.signKey", ""));
    }

    public static String sign(String body, String signKey) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so the 32-byte HMAC-SHA256 makes 64
        // characters.
        for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
