// Stand-in for the old Weibo SDK's WeiboMultiMessage (SDK 4.x not served): the text and image of a share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
