package zalverio.library.utils.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts the request's JSON with AES (ECB, PKCS5 padding) under the 32-character key, as Base64. */
public class ApiInfoEncryptor {

    public static String encrypt(String json, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32, and other lengths make init throw. A
        // 32-character ASCII key gives AES-256.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // NO_WRAP keeps the Base64 on one line, with no newlines.
        return Base64.encodeToString(cipher.doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
