/*
 * Holds three identifier strings, set once through the constructor and stored as given, with no
 * checks.
 */
package com.ralravik.common.entity;

public class ParamInfoToWapEntity {
    public String uuid;
    public String ssid;
    public String userid;

    public ParamInfoToWapEntity(String uuid, String ssid, String userid) {
        this.uuid = uuid;
        this.ssid = ssid;
        this.userid = userid;
    }
}
