package com.esri.responder.eleven;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.esri.responder.eleven";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "22.1";
  public static final int VERSION_CODE = 2155;
}
