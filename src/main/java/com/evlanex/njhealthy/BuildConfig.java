package com.evlanex.njhealthy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evlanex.njhealthy";
  public static final String BUILD_TYPE = "nj_release";
  public static final String FLAVOR = "neijiang";
  public static final int VERSION_CODE = 93;
  public static final String VERSION_NAME = "2.7.5";
}
