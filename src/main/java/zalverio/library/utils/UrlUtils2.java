package zalverio.library.utils;

/** Fills the time macro of a tracking URL. */
public class UrlUtils2 {

    public static String prepareUrl(String url) {
        // Trims the URL, then replaces every __TS__ with the current epoch milliseconds.
        return url == null ? null : url.trim().replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }
}
