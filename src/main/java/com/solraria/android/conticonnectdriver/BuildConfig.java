package com.solraria.android.conticonnectdriver;

/**
 * The build's facts that Gradle would generate; this build has no Gradle, so they are written out.
 * Only what the code reads.
 */
public final class BuildConfig {
  public static final String BUILD_TYPE = "debug";

  private BuildConfig() {
  }
}
