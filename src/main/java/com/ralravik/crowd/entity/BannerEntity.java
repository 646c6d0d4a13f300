/*
 * Serializable holder for a banner's picUrl and jumpUrl, with plain getters and setters and no
 * checks.
 */
package com.ralravik.crowd.entity;

import java.io.Serializable;

public class BannerEntity implements Serializable {

    public String jumpUrl;
    public String picUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
