/*
 * Chat-session variant of the WeChat share handler: messages go to the session scene and failures
 * carry type code 1, the only code that sends mini-program content as a mini program.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;

import com.belrario.mobile.share.model.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信好友分享
 */
public class WxFriendsHandler extends WxBaseHandler {

    public WxFriendsHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    int setSceneType() {
        return SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    int setType() {
        return 1;
    }

}
