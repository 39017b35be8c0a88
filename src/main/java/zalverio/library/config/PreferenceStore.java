/*
 * Reads and writes strings in SharedPreferences files chosen by an optional tag, using the context
 * held by SdkCore. Errors are printed and swallowed, so getString2 returns null both for a missing
 * key and for a failure.
 */
package zalverio.library.config;

import zalverio.library.core.SdkCore;

import android.content.SharedPreferences;

public class PreferenceStore {
     private static PreferenceStore instance;

     private PreferenceStore() {}

     public static PreferenceStore getInstance() {
     if (instance == null) {
     synchronized (PreferenceStore.class) {
          if (instance == null) {
               instance = new PreferenceStore();
          }
     }
     }
     return instance;
     }

     public void putString2(String tag, String key, String value) {
     try {
     // apply writes asynchronously, so the call can return before the value reaches disk.
     this.getPreferences(tag).edit().putString(key, value).apply();
     } catch (Exception e) {
          e.printStackTrace();
     }
     }

     public String getString2(String tag, String key) {
     try {
     final SharedPreferences preferences = this.getPreferences(tag);
     return preferences.getString(key, null);
     } catch (Exception e) {
          e.printStackTrace();
     }
     return null;
     }

     private SharedPreferences getPreferences(String tag) {
     SharedPreferences sp;
     // A null tag selects the base file; any other tag is appended after a dot. Mode 0 is
     // MODE_PRIVATE.
     if (tag == null) {
          sp = SdkCore.getInstance().getContext()
               .getSharedPreferences("cn.zalretro.admobile", 0);
     } else {
          sp = SdkCore.getInstance().getContext()
               .getSharedPreferences("cn.zalretro.admobile." + tag, 0);
     }
     return sp;
     }
}
