package com.ralleren.yykj.zdxx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ralleren.yyxxmix";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yyxxmix";
    public static final int VERSION_CODE = 40;
    public static final String VERSION_NAME = "1.3.4";
}
