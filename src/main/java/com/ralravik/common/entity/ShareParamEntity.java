package com.ralravik.common.entity;

/**
 * 分享参数对象类
 */

public class ShareParamEntity {
    /**
     * Base for InformationShareBean; every field starts null.
     */
    public String title;//分享标题
    public String desc;//分享描述
    public String imgStr;//分享图片地址
    public String url;//分享地址
    public String miniUrl;//微信小程序分享地址
    public String targetUrl;
}
