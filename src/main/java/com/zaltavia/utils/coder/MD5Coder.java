package com.zaltavia.utils.coder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of UTF-8 text as lowercase hex. */
public final class MD5Coder {
    private MD5Coder() {
    }

    /** MD5, 32 hex characters (the request sign header is encode(body + body.length)). */
    public static String encode(String text) {
        return hex(digest("MD5", text));
    }

    /** SHA-256, 64 hex characters. */
    public static String getSHA256StrJava(String text) {
        return hex(digest("SHA-256", text));
    }

    /**
     * The sign of a task-platform login: MD5 of userId, appId, appId and appKey joined in that
     * order, the same string the task SDK signs its own login to that server with
     * (com.yj.zbsdk.core.flow.DeviceInfoTask).
     */
    public static String loginSign(int userId, String appId, String appKey) {
        // int + String concatenates: userId 7, appId "a" and appKey "k" sign the text "7aak".
        return encode(userId + appId + appId + appKey);
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and SHA-256, so this should not occur.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // & 0xF drops the sign extension of negative bytes. 0xAB gives "ab", and 0x05 keeps
            // its zero as "05".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
