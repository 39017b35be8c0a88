/*
 * Declares the network layer the ad code sends requests through: a listener setter, one call per
 * HTTP verb taking a URL, a string map and an HttpListener, and cancelAll.
 */
package zalverio.library.contract;

import com.ciba.http.listener.HttpListener;

import java.util.Map;

/**
 * 网络请求抽象层
 */
public interface AdHttpClient {

    void setListener(HttpListener listener);

    void get(String url, Map<String, String> headers, HttpListener listener);

    void post(String url, Map<String, String> params, HttpListener listener);

    void put(String url, Map<String, String> params, HttpListener listener);

    void patch(String url, Map<String, String> params, HttpListener listener);

    void delete(String url, Map<String, String> params, HttpListener listener);

    void cancelAll();
}
