package com.valnoto.scan.npsychic;

/**
 * Build constants of the release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valnoto.scan.npsychic";
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;
}
