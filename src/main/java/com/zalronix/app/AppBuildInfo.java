/*
 * Holds fixed build constants: the package name, a release non-debug build type, the distribution
 * channel, and the version code and name.
 */
package com.zalronix.app;

public final class AppBuildInfo {
  public static final String PACKAGE_NAME = "com.zalronix.app";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "vivo";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 20181219;
  public static final String VERSION_NAME = "1.0";
}
