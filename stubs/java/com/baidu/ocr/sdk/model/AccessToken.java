// Stand-in for the Baidu OCR SDK's AccessToken (not served): the token a successful initAccessTokenWithAkSk would give.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
