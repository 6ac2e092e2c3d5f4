package com.talvelor.unlock.voice.screen.speak.phone.password;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.talvelor.unlock.voice.screen.speak.phone.password";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 15;
  // Field from default config.
  public static final String VERSION_NAME = "2.4";
}
