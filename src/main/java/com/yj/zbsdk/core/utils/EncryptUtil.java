package com.yj.zbsdk.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts the body of the CPA/ASO endpoints: DES (ECB, PKCS5 padding) with the 8-character key
 * TaskApi builds, the result in Base64 without line breaks. The server decrypts with the same key.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses the key's first 8 UTF-8 bytes. A shorter key fails and surfaces as
            // IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            // Padding rounds up to whole 8-byte blocks, so 10 bytes of text give 16 bytes, which
            // is 24 Base64 characters.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
