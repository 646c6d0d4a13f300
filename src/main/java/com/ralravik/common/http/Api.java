package com.ralravik.common.http;

import com.ralravik.common.utils.HostManager;
import com.ralravik.crowd.BuildConfig;

/**
 * Backend addresses and the build flavor they belong to ("online", "onlineTest", "offline", ...).
 */
public class Api {

    public static String BUILD_TYPE = BuildConfig.FLAVOR;

    /**
     * Full address of a backend path.
     */
    public static String getCommonURL(String url) {
        return HostManager.getInstance().getBaseHost() + url;
    }
}
