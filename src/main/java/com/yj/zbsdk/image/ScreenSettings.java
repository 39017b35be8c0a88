/*
 * Reads and writes system settings for screen-off timeout, brightness mode and brightness through
 * the app context's content resolver. Each setter writes its value and then calls notifyChange on
 * that setting's URI so that registered observers see the change. Each getter maps a missing
 * setting to a fallback value instead of throwing.
 */
package com.yj.zbsdk.image;

import android.net.Uri;
import android.provider.Settings;

import com.yj.zbsdk.core.utils.AppContext;

/**
   * 获取和设置屏幕属性的工具
   *
   */
  public class ScreenSettings {

    /**
     * 获取Screen Off时间, 单位ms.
     */
    public static float getScreenOffTimeout() {
      // The setting is stored as an int of milliseconds and is widened to float on return.
      try {
        return android.provider.Settings.System.getInt(AppContext
              .getContext().getContentResolver(),
          "screen_off_timeout");

      }
      catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
      // 0L is widened to the float return type, so a missing setting reads as 0.
      return 0L;
    }
    /**
     * 设置Screen Off时间, 单位ms.
     */
    public static void setScreenOffTimeout(int timeout) {
      // Writing system settings needs the write-settings permission. This setter, like
      // setScreenBrightness, lets a failed write propagate, while setScreenBrightnessMode catches
      // every exception.
      Settings.System.putInt(AppContext.getContext().getContentResolver(),
          "screen_off_timeout", timeout);
      Uri uri = Settings.System.getUriFor("screen_off_timeout");
      AppContext.getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * 获取Screen 亮度模式
     *
     * @return 0为手动模式, 1为自动模式. -1为获取错误.
     */
    public static int getScreenBrightnessMode() {
      // On a missing setting it returns -1, which is distinct from the 0 and 1 modes.
      try {
        return Settings.System.getInt(AppContext.getContext().getContentResolver(),
          "screen_brightness_mode");
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
        return -1;
      }
    }

    /**
     * 获取Screen 亮度
     */
    public static int getScreenBrightness() {
      try {
        // As in the mode getter, -1 marks a missing setting.
        return Settings.System.getInt(AppContext.getContext().getContentResolver(),
          "screen_brightness");
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
        return -1;
      }
    }

    /**
     * 设置Screen 亮度模式 , 0为手动模式, 1为自动模式
     */
    public static void setScreenBrightnessMode(int value) {
      // Any failure here, including a refused write, is printed and swallowed, so the caller gets
      // no signal that the mode did not change.
      try {
        Settings.System.putInt(AppContext.getContext().getContentResolver(),
          "screen_brightness_mode", value);
        Uri uri = Settings.System.getUriFor("screen_brightness_mode");
        // 实时通知改变
        AppContext.getContext().getContentResolver().notifyChange(uri, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * 设置Screen 亮度
     */
    public static void setScreenBrightness(int value) {
      Settings.System.putInt(AppContext.getContext().getContentResolver(),
        "screen_brightness", value);
      Uri uri = Settings.System.getUriFor("screen_brightness");
      // 实时通知改变
      AppContext.getContext().getContentResolver().notifyChange(uri, null);

    }

  }
