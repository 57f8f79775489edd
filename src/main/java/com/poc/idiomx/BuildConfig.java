package com.poc.idiomx;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.idioms.miaobi";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "miaobiidiomsQihu";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
  public static final String FLAVOR_disguise = "miaobiidioms";
  public static final String FLAVOR_appStore = "qihu";
  public static final String APPSTORE = "qihu";
  public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  public static final String BUGLY_APP_KEY = "YOUR_BUGLY_APP_KEY";
  public static final boolean BUY_CHANNEL_TEST_SERVER = false;
  public static final boolean MARKET_APK = true;
  public static final boolean TEST_SERVER = false;
}
