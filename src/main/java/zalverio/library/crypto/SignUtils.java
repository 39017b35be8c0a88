package zalverio.library.crypto;

import java.security.MessageDigest;

public class SignUtils {

    /** Lower-case hex MD5 of the UTF-8 text, or null when it cannot be made. */
    public static String sign(String text) {
        try {
            // A null text throws inside the try, so it yields null. The 16 digest bytes give 32
            // hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff turns byte -1 into 255, which prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
