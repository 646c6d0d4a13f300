/*
 * Extra SDK settings, here the user ID; setUid stores null as an empty string.
 */
package com.belrario.mobile.datastatistics;

/**
 * 统计SDK的附加配置
 */
public class ExtraConfig {
    /**
     * 用户ID，随基础信息一起上传
     */
    public String uid = "";

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }
}
