package com.talrolor.bet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talrolor.bet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 2001;
  public static final String VERSION_NAME = "2.0.0.1";
  public static final String API_KEY_PBN = "YOUR_API_KEY_PBN";
  public static final String BASE_URL_PBN = "https://backend.example/";
  public static final String BASE_URL_VERSION_CHECK = "https://versions.example/mobile-app/";
}
