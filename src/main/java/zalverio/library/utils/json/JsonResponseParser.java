package zalverio.library.utils.json;

import android.util.Base64;

import org.json.JSONObject;

public class JsonResponseParser {

    /** Decodes Base64 JSON text into an object; null when it is not both. */
    public static JSONObject parse(String base64) {
        try {
            // Bad Base64, a null input, or text that isn't a JSON object all give null.
            return new JSONObject(new String(Base64.decode(base64, Base64.NO_WRAP), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
