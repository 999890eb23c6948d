package com.dalrito.mylibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  /** Whether the library was built in debug mode. */
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  /** The build type of the library. */
  public static final String BUILD_TYPE = "debug";
  /** The library package name */
  public static final String LIBRARY_PACKAGE_NAME = "com.dalrito.mylibrary";
  /** The library version code */
  public static final int VERSION_CODE = 1;
  /** The library version name */
  public static final String VERSION_NAME = "1.0";
}
