// Stand-in for the old Weibo SDK's TextObject (SDK 4.x not served).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
