/*
 * Fixed build metadata for the library: a release build with debugging off and version code 210.
 */
package com.yj.zbsdk.core;

public final class BuildConstants {
  public static final String LIBRARY_PACKAGE = "com.yj.zbsdk.core";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 210;
}
