/*
 * Reads app resources through the context Utils holds: a string resource by id, or a whole asset
 * file as text.
 */
package com.zaltavia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ResUtils {
    private ResUtils() {
    }

    public static String getString(int resId) {
        return Utils.getAppContext().getString(resId);
    }

    /** The whole text (UTF-8) of an asset file; "" if it cannot be read. */
    public static String getAssets(String fileName) {
        try (InputStream in = Utils.getAppContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies only the n bytes each read filled, until read returns -1 at end of stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoding once after all reads keeps a UTF-8 character that spans two 8 KB chunks
            // whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
