package com.zaltavia.core.main;

import com.zaltavia.utils.sp.SPUtils;
import java.util.Map;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's Application for the tests (found by its name beside App): each test starts with
 * fresh preferences (SPUtils caches the previous test's, with its consent and tokens).
 */
public class TestApp extends App {
  /**
   * Cleared before super.onCreate, so App's startup reads empty preferences rather than the cached
   * ones.
   */
  @Override public void onCreate() {
    ((Map<?, ?>) ReflectionHelpers.getStaticField(SPUtils.class, "instances")).clear();
    super.onCreate();
  }
}
