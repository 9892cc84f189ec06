package com.cyrevel.hcpapplication;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.cyrevel.hcpapplication";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normalRelease";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
}
