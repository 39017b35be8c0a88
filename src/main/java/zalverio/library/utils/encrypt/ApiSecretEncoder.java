package zalverio.library.utils.encrypt;

import android.util.Base64;

/** Encodes the per-request key sent beside the encrypted parameters. */
public class ApiSecretEncoder {

    public static String encode(String key) throws Exception {
        // This is plain Base64 of the UTF-8 key on one line, and decoding it gives the key back.
        return Base64.encodeToString(key.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
