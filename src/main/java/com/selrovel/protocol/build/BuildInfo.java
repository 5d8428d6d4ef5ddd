package com.selrovel.protocol.build;

/**
 * Use as follow:
 * <pre>{@code
 * String version = BuildInfo.getVersion();
 * }
 *</pre>
 */
public class BuildInfo {

  public static String getVersion() {
    return "2.3.4";
  }

  public static String getCommit() {
    return "";
  }

  public static String getBuildTime() {
    return "";
  }
}
