package com.ralravik.common.utils;

import unnamed.UrlConfig;

/**
 * Host of the app's backend, as the app's server setting (UrlConfig) gives it.
 */
public class HostManager {

    private static HostManager instance;

    public static synchronized HostManager getInstance() {
        if (instance == null) {
            instance = new HostManager();
        }
        return instance;
    }

    public String getBaseHost() {
        return UrlConfig.getInstance().getUrl();
    }
}
