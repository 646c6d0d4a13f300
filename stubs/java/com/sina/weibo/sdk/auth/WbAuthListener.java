// Stand-in for the old Weibo SDK's WbAuthListener (SDK 4.x not served): the outcome of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
