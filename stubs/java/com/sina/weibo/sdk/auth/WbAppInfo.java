// Stand-in for the old Weibo SDK's WbAppInfo (SDK 4.x not served): an installed Weibo client and whether its
// signature is Weibo's.
package com.sina.weibo.sdk.auth;

public class WbAppInfo {
    public boolean legal;

    public boolean isLegal() {
        return legal;
    }
}
