// Stand-in for the old Weibo SDK's Oauth2AccessToken (SDK 4.x not served): the token and user id of a sign-in.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    public final String token;
    public final String uid;

    public Oauth2AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
