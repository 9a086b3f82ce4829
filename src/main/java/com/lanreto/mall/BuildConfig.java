package com.lanreto.mall;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lanreto.mall";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "self";
    /**
     * VERSION_CODE 102 goes with VERSION_NAME 1.0.2.
     */
    public static final int VERSION_CODE = 102;
    public static final String VERSION_NAME = "1.0.2";
}
