/*
 * Builds AdHttpClient wrappers around an AsyncHttpClient with a shared TLS socket factory, strict
 * hostname checking and a chosen thread pool. The singleton sets up TLS once; each getClient call
 * returns a new wrapper, falling back to ExecutorManager's background pool when no executor is
 * given. Each request method first applies a 3-second connect timeout and the user agent from
 * AdRequestParams, then maps onto the client: get sends signed, encrypted parameters, put and
 * delete issue GETs, post and patch issue POSTs. Exceptions in every method are printed and
 * swallowed, so a failed request just does not happen.
 */
package zalverio.library.http;

import zalverio.library.contract.AdHttpClient;
import zalverio.library.config.AdRequestParams;
import zalverio.library.config.ExecutorManager;
import zalverio.library.crypto.RandomStrings;
import zalverio.library.crypto.SignUtils;
import zalverio.library.utils.UrlUtils2;
import zalverio.library.utils.encrypt.ApiInfoEncryptor;
import zalverio.library.utils.encrypt.ApiSecretEncoder;

import android.os.Build;

import com.ciba.http.client.AsyncHttpClient;
import com.ciba.http.listener.HttpListener;
import com.ciba.http.listener.SimpleHttpListener;
import com.ciba.http.manager.AsyncThreadPoolManager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

public class HttpClientManager {
     /**
      * Strict checking: the certificate name must match the host, and a wildcard covers only one
      * subdomain level.
      */
     private static final HostnameVerifier strictHostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
     /**
      * Null trust managers make SSLContext.init use the platform's default trust store.
      */
     private static final TrustManager[] trustManagers = null;
     private javax.net.ssl.SSLSocketFactory sslSocketFactory;
     private static HttpClientManager instance;

     public static HttpClientManager getInstance() {
     if (instance == null) {
     synchronized (HttpClientManager.class) {
          if (instance == null) {
               instance = new HttpClientManager();
          }
     }
     }
     return instance;
     }

     private HttpClientManager() {
          try {
               // If TLS setup throws, the exception is dropped and sslSocketFactory stays null,
               // which getSslSocketFactory then returns to each client.
               final SSLContext sslContext = SSLContext.getInstance("TLS");
               sslContext.init(null, trustManagers, new SecureRandom());
               sslSocketFactory = sslContext.getSocketFactory();
          } catch (Exception e) {
               e.getMessage();
          }
     }

     public AdHttpClient getDefaultClient() {
          return getClient(null);
     }

     /**
      * Always a new wrapper, so clients can share a pool but each has its own headers map.
      */
     public AdHttpClient getClient(ThreadPoolExecutor executor) {
     if (executor == null) {
          return new HttpClientImpl(ExecutorManager.getInstance().getBackgroundPool());
     }
     return new HttpClientImpl(executor);
     }

     public HostnameVerifier getHostnameVerifier() {
     return strictHostnameVerifier;
     }

     public javax.net.ssl.SSLSocketFactory getSslSocketFactory() {
     return sslSocketFactory;
     }

     private static class HttpClientImpl implements AdHttpClient{
          private AsyncHttpClient client;
          /**
           * Per-wrapper header map, filled by configureClient before each request.
           */
          private Map<String, String> headers;

          public HttpClientImpl(ThreadPoolExecutor executor) {
               client = new AsyncHttpClient();
               headers = new HashMap<>();
               client.setHostnameVerifier(HttpClientManager.getInstance()
                       .getHostnameVerifier());
               client.setSslSocketFactory(HttpClientManager.getInstance()
                       .getSslSocketFactory());
               client.setThreadPool(executor);
          }

          /**
           * Uses the AsyncThreadPoolManager pool instead of an ExecutorManager pool.
           */
          public HttpClientImpl() {
               this(AsyncThreadPoolManager.getInstance().getThreadPool());
          }

          /** 参数签名后加密，作为 apiSecret/apiInfo 发送 */
          @Override
          public void get(String url, Map<String, String> params, HttpListener listener) {
               // params must be non-null and mutable: appid, ts, sign and vendor are added to the
               // caller's own map, and a null map throws, which is caught so nothing is sent.
               try {
                  if (client != null ) {
                     configureClient();
                     final long ts = System.currentTimeMillis();
                     params.put("appid", AdRequestParams.getInstance().getAppId());
                     params.put("ts", "" + ts);
                     // The signature covers only the timestamp joined with the sign key; a null
                     // result is sent as an empty sign.
                     String sign = SignUtils.sign(ts
                             + AdRequestParams.getInstance().getSignKey());
                     if (sign != null) {
                         params.put("sign", sign);
                     } else {
                         params.put("sign", "");
                     }
                     params.put("vendor", Build.MANUFACTURER);
                     // A fresh 32-character key per request: apiSecret carries the encoded key and
                     // apiInfo the JSON of all params encrypted with it, so the params are sent
                     // only inside apiInfo.
                     String key = RandomStrings.generate(32);
                     String apiSecret = ApiSecretEncoder.encode(key);
                     String apiInfo = ApiInfoEncryptor.encrypt(new JSONObject(params)
                             .toString(), key);
                     Map<String, String> headerParams = new HashMap<>();
                     headerParams.put("apiVersion", "1.0");
                     headerParams.put("apiSecret", apiSecret);
                     headerParams.put("apiInfo", apiInfo);
                     // A null listener is replaced so the underlying client always gets one.
                     client.get(url, headerParams, listener == null
                             ? new SimpleHttpListener() : listener);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
          }

          @Override
          public void post(String url, Map<String, String> params, HttpListener listener) {
               try {
                    if (client != null ) {
                         configureClient();
                         // Sends params as given, without the signing and encryption that get
                         // applies.
                         client.post(url, params, listener == null
                                 ? new SimpleHttpListener() : listener);
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }

          @Override
          public void put(String url, Map<String, String> params, HttpListener listener) {
               try {
                    if (client != null ) {
                         configureClient();
                         // The URL passes through UrlUtils2.prepareUrl and goes out as a GET;
                         // TrackingUrlSender sends through this path.
                         String newUrl = UrlUtils2.prepareUrl(url);
                         client.get(newUrl, params, listener == null
                                 ? new SimpleHttpListener() : listener);
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }

          @Override
          public void delete(String url, Map<String, String> params, HttpListener listener) {
               try {
                    if (client != null ) {
                         configureClient();
                         // Unlike get, post and put, a null listener is passed through unchanged
                         // here and in patch.
                         client.get(url, params, listener);
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }

          @Override
          public void patch(String url, Map<String, String> params, HttpListener listener) {
               try {
                    if (client != null ) {
                         configureClient();
                         client.post(url, params, listener);
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }

          @Override
          public void setListener(HttpListener listener) {
               try {
                    if (client != null ) {
                         // Cancels the requests tied to the given listener on the underlying
                         // client.
                         client.cancel(listener);
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }

          @Override
          public void cancelAll() {
               try {
                    if (client != null ) {
                         client.cancelAll();
                    }
               } catch (Exception e) {
                    e.printStackTrace();
               }
          }

          /**
           * Runs before each request; the headers map is reused, so a user agent once set stays in
           * place even when a later call finds none.
           */
          private void configureClient() {
               client.setConnectTimeout(3000L);
               final String userAgent = AdRequestParams.getInstance().getUserAgent();
               if (userAgent != null) {
                    headers.put("User-Agent", userAgent);
                    client.setHeaders(headers);
               }
          }
     }
}
