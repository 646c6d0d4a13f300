package com.ralravik.crowd;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ralravik.crowd";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "online";
    public static final String IMAGE_URL = "https://imgcloud.crowd.example";
    public static final String WAP_URL = "https://wap.crowd.example";
    public static final String API_URL = "https://steward.crowd.example";
    public static final int VERSION_CODE = 101;
    public static final String VERSION_NAME = "1.0.1";
}
