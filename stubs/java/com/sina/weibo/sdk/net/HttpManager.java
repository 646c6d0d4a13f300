// Stand-in for the old Weibo SDK's HTTP helper (the SDK is not served): the Weibo open API can't be reached from here,
// so every request fails the way the real helper does when it gets no answer.
package com.sina.weibo.sdk.net;

import android.content.Context;

import unnamed.NetworkException;
import unnamed.ShareParams;

public class HttpManager {

    public static String e(Context context, String url, String text, ShareParams params) throws NetworkException {
        throw new NetworkException("Weibo open API is not reachable: " + url);
    }
}
