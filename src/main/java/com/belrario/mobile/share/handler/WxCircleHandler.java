/*
 * Timeline variant of the WeChat share handler: messages go to the timeline scene and failures
 * carry type code 2, so mini-program content is sent as a web link.
 */
package com.belrario.mobile.share.handler;

import android.content.Context;

import com.belrario.mobile.share.model.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信朋友圈
 */
public class WxCircleHandler extends WxBaseHandler {

    public WxCircleHandler(Context context, ShareInfo shareInfo) {
        super(context, shareInfo);
    }

    @Override
    int setSceneType() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    int setType() {
        return 2;
    }
}
