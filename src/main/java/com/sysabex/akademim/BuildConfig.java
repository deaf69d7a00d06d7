package com.sysabex.akademim;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sysabex.akademim";
  public static final String BUILD_TYPE = "sysabexRelease";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "1.4.4";
}
