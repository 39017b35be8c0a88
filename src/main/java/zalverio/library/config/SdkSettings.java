/*
 * Singleton holder of SDK settings that other code sets and reads. init keeps only the options
 * from its first call, ignoring later calls and its context argument, while the setters can
 * overwrite their fields at any time.
 */
package zalverio.library.config;

import zalverio.library.dex.config.LoaderOptions;

import android.content.Context;

import java.util.List;

public class SdkSettings {
  /**
   * Options from the first init call; null until init runs.
   */
  private LoaderOptions initCallback;
  private boolean enabled;
  private List<String> urlList;
  private boolean initialized;
  private String appId;
  private static SdkSettings instance;

  public static SdkSettings getInstance() {
    if (instance == null) {
      synchronized (SdkSettings.class) {
        if (instance == null) {
          instance = new SdkSettings();
        }
      }
    }
    return instance;
  }

  public void init(Context context, LoaderOptions options) {
    if (!initialized) {
      initialized = true;
      initCallback = options;
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setUrlList(List<String> urlList) {
    this.urlList = urlList;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public LoaderOptions getInitCallback() {
    return this.initCallback;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public List<String> getUrlList() {
    return this.urlList;
  }

  public String getAppId() {
    return this.appId;
  }
}
