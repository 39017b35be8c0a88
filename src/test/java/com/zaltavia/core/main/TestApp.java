package com.zaltavia.core.main;

import com.zaltavia.utils.sp.SPUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import localserver.LocalBackend;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's Application for the tests (found by its name beside App): each test starts with
 * fresh preferences (SPUtils caches the previous test's), and the backend settings already point
 * at the local backend when App starts anything.
 */
public class TestApp extends App {
  @Override public void onCreate() {
    ((Map<?, ?>) ReflectionHelpers.getStaticField(SPUtils.class, "instances")).clear();
    try {
      LocalBackend.start();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    super.onCreate();
  }
}
