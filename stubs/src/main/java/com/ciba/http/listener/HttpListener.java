// Stand-in for the com.ciba.http async HTTP client's listener (library not served): only the members the app calls.
package com.ciba.http.listener;

/** Result of one request, delivered on the main thread. */
public interface HttpListener {
    void onRequestSuccess(String result);

    void onRequestFailed(int responseCode, String responseMessage);
}
