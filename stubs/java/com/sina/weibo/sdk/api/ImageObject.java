// Stand-in for the old Weibo SDK's ImageObject (SDK 4.x not served).
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] imageData;
}
