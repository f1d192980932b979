package com.example.library;

public final class BuildConfig {
    public static final String BUILD_TYPE = "nj_release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.example.library";
}
