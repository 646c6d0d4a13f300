// Stand-in for the old Weibo SDK's WeiboAppManager (SDK 4.x not served): no Weibo client can be reached
// from the JVM, so it reports none installed (null), as the SDK does without the client.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.WbAppInfo;

public class WeiboAppManager {
    private static final WeiboAppManager instance = new WeiboAppManager();

    public static WeiboAppManager getInstance(Context context) {
        return instance;
    }

    public WbAppInfo getWbAppInfo() {
        return null;
    }
}
