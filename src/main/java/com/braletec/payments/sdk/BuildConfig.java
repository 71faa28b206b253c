package com.braletec.payments.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braletec.payments.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String GEN_VERSION_CODE = "109000032";
  public static final String GEN_VERSION_NAME = "1.9";
  public static final String FLAVOR = "headless";
  public static final String VERSION_NAME = "1.9-32-ga5ea12f";
  public static final String APP_BUILD_VERSION = "1.9-32-ga5ea12f";
  public static final int VERSION_CODE = 109000032;
  public static final String APP_ID = null;
  public static final boolean DEBUG_LOGGING = false;
  public static final String ENVIRONMENT = "production";
  public static final boolean FILE_LOGGING = false;
  public static final long TIMESTAMP = 1528899647540L;
  public static final String CHANNEL_ID = "MPD";
  public static final int SERVICE_TIMEOUT = 20000;
  public static final boolean DETECT_ROOT = true;
}
