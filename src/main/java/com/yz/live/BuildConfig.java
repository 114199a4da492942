package com.yz.live;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mada.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mada";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "2.0.6";
}
