package com.belrario.mobile.share;

import android.content.Context;

/**
 * 分享的配置，由使用方实现并传给 Share.init(): the ids the app registered with each platform.
 */
public interface ShareConfig {

    Context getContext();

    /**
     * QQ 的 appId
     */
    String getAppId();

    String getWeixinAppId();

    String getWeiboAppKey();

    String getWeiboRedirectURL();

    /**
     * 经纪人+ 的包名
     */
    String getJjsOaAppId();
}
