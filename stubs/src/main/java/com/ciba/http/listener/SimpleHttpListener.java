// Stand-in for the com.ciba.http async HTTP client's empty listener (library not served).
package com.ciba.http.listener;

public class SimpleHttpListener implements HttpListener {
    @Override
    public void onRequestSuccess(String result) {
    }

    @Override
    public void onRequestFailed(int responseCode, String responseMessage) {
    }
}
