/*
 * Share parameters inherited from ShareParamEntity, plus one integer type field.
 */
package com.ralravik.common.entity;

/**
 * 资讯信息分享类
 */

public class InformationShareBean extends ShareParamEntity {
    public int type;
}
