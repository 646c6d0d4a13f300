package com.ralravik.common.onelogin;

/**
 * Sign-in result (one-click, SMS code or WeChat login), parsed from the reply's data.
 * bindMobile "1" means the account has a bound phone; deviceIdentical "1" asks for the
 * identity check of a new device.
 */
public class OneLoginBean {
    public String token;
    public String userName;
    public String bindMobile;
    public String deviceIdentical;
    public String related;
    public String checkKey;
    public String accountId;
    public String accessToken;
    public String openid;
}
