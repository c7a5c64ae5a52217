package com.zallavel.sdkpay;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.zallavel.sdkpay";
  public static final String BUILD_TYPE = "debug";
  // Field from build type: debug
  public static final int VERSION_CODE = 1;
  // Field from build type: debug
  public static final String VERSION_NAME = "1.0";
}
