/*
 * Keeps ad records by id and opens their links with an ACTION_VIEW intent, sending tracking URLs
 * when a link opens and again later from a delayed main-thread task. addAd must register an
 * AdInfo2 before openUrl or scheduleCheck can act on it. openUrl marks the record closable, which
 * scheduleCheck needs; scheduleCheck then marks it skippable, so a repeat call does nothing while
 * it stays skippable. A shared 5-second cooldown is restarted by each successful openUrl and by
 * isCooldownOver when it returns true.
 */
package zalverio.library.config;

import zalverio.library.ad.model.AdInfo2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkManager {
     private Handler mainHandler;
     /**
      * Keyed by getAdId; a second record with the same id replaces the first.
      */
     private Map<String, AdInfo2> adItems;
     private Map<String, DelayedCheckTask> scheduledTasks;
     private static DeepLinkManager instance;
     /**
      * Starts at 0, so the first isCooldownOver call returns true.
      */
     private long lastCheckTime;

     private DeepLinkManager() {
          this.mainHandler = new Handler(Looper.getMainLooper());
          this.adItems = new HashMap<>();
          this.scheduledTasks = new HashMap<>();
     }

     public static DeepLinkManager getInstance() {
     if (instance == null) {
     synchronized (DeepLinkManager.class) {
          if (instance == null) {
               instance = new DeepLinkManager();
          }
     }
     }
     return instance;
     }

     public void addAd(AdInfo2 info) {
          if (info != null) {
               this.adItems.put(info.getAdId(), info);
          }
     }

     /**
      * Returns true once the activity starts; if parsing or startActivity throws, it returns false
      * and neither tracking nor the cooldown restart happens.
      */
     public boolean openUrl(Context context, String url, String adId) {
     try {
     final Uri uri = Uri.parse(url);
     final Intent intent = new Intent();
     intent.setAction(Intent.ACTION_VIEW);
     intent.setData(uri);
     // Needed when context is not an Activity, such as an application context.
     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     context.startActivity(intent);
     final AdInfo2 item = adItems.get(adId);
     // Permission URLs go out only the first time for a record, because closable is set true right
     // after.
     if (item != null && !item.isClosable()) {
          TrackingUrlSender.getInstance().sendTrackingUrls
                  (item.getPermissions(), false);
          item.setClosable(true);
     }
     this.resetCooldown();
     return true;
     } catch (Exception e) {
          e.printStackTrace();
     }
     return false;
     }

     public void scheduleCheck(String adId) {
     final AdInfo2 item = adItems.get(adId);
     if (mainHandler != null && item != null && item.isClosable()
             && !item.isSkippable() && item.getTrackUrls() != null
             && !item.getTrackUrls().isEmpty()) {
     item.setSkippable(true);
     final DelayedCheckTask task = new DelayedCheckTask(item);
     this.scheduledTasks.put(item.getAdId(), task);
     // The delay is duration seconds in milliseconds with a 500 ms floor: duration 3 gives 3000
     // ms, duration 0 gives 500 ms.
     this.mainHandler.postDelayed(task, Math.max(500L,
             item.getDuration() * 1000L));
     }
     }

     public boolean isCooldownOver() {
     // Within 5000 ms of the last restart it returns false without restarting; after that it
     // restarts the window and returns true.
     if (System.currentTimeMillis() - this.lastCheckTime <= 5000L) {
          return false;
     }
     this.resetCooldown();
     return true;
     }

     private void resetCooldown() {
          this.lastCheckTime = System.currentTimeMillis();
     }

     private class DelayedCheckTask implements Runnable {
          private AdInfo2 item;

          public DelayedCheckTask(AdInfo2 item) {
               this.item = item;
          }

          @Override
          public void run() {
               if (item != null) {
                    TrackingUrlSender.getInstance().sendTrackingUrls
                            (item.getTrackUrls(), false);
               }
          }
     }
}
