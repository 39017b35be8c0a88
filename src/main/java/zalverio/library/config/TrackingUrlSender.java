/*
 * Fires tracking URLs through HTTP clients created once with the singleton, one on
 * ExecutorManager's main pool and one on the background pool. sendTrackingUrls cleans each URL and
 * sends it through defaultClient, skipping nulls. An exception in one URL stops the rest of the
 * list but is printed, not thrown to the caller.
 */
package zalverio.library.config;

import zalverio.library.contract.AdHttpClient;
import zalverio.library.http.HttpClientManager;

import java.util.List;

public class TrackingUrlSender {
     private final AdHttpClient pooledClient = HttpClientManager.getInstance()
         .getClient(ExecutorManager.getInstance().getMainPool());
     private final AdHttpClient defaultClient;
     private static TrackingUrlSender instance;

     private TrackingUrlSender() {
          defaultClient = HttpClientManager.getInstance().getDefaultClient();
     }

     public static TrackingUrlSender getInstance() {
     if (instance == null) {
     synchronized (TrackingUrlSender.class) {
          if (instance == null) {
               instance = new TrackingUrlSender();
          }
     }
     }
     return instance;
     }

     /** execute 为 true 时跳过含 {play_time} 的地址 */
     public void sendTrackingUrls(List<String> trackUrls, boolean execute) {
     try {
     if (trackUrls != null && trackUrls.size() > 0) {
          if (defaultClient != null) {
               for (int i = 0; i < trackUrls.size(); i++) {
                    String trackUrl = trackUrls.get(i);
                    if (trackUrl != null) {
                         // Brackets are percent-encoded and spaces removed: "a b[1]" becomes
                         // "ab%5b1%5d".
                         trackUrl = trackUrl.replace("[", "%5b")
                                 .replace("]", "%5d").replace(" ", "");
                         // Both branches use put, which HttpClientImpl sends as a GET after
                         // prepareUrl.
                         if (execute) {
                              if (!trackUrl.contains("{play_time}")) {
                                   defaultClient.put(trackUrl, null, null);
                              }
                         } else {
                              defaultClient.put(trackUrl, null, null);
                         }
                    }
               }
          }
     }
     } catch (Exception e) {
          e.printStackTrace();
     }
     }

     public AdHttpClient getPooledClient() {
     return pooledClient;
     }

     public AdHttpClient getDefaultClient() {
     return defaultClient;
     }
}
