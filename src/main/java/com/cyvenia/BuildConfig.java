package com.cyvenia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvenia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Prod";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.2";
  public static final String BASE_URL = "https://prodapp.example/";
}
