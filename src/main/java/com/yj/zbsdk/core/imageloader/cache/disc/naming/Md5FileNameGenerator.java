package com.yj.zbsdk.core.imageloader.cache.disc.naming;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Names a cached image file by the MD5 of its address. */
public class Md5FileNameGenerator {

    public String generate(String imageUri) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(imageUri.getBytes("UTF-8"));
            // Signum 1 keeps the number non-negative. Base 36 drops leading zeros, so name lengths
            // vary.
            return new BigInteger(1, hash).toString(36);
        } catch (Exception e) {
            // Fallback name. It can be negative and is shared by any addresses with equal hash
            // codes.
            return String.valueOf(imageUri.hashCode());
        }
    }
}
