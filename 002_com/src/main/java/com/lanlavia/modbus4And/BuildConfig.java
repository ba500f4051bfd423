package com.lanlavia.modbus4And;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  // Fields from the variant
  public static final String LIBRARY_PACKAGE_NAME = "com.lanlavia.modbus4And";
  // Fields from the build type
  public static final String BUILD_TYPE = "debug";
}
