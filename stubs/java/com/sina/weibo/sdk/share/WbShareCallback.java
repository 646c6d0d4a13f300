// Stand-in for the old Weibo SDK's WbShareCallback (SDK 4.x not served): the outcome of a Weibo share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
