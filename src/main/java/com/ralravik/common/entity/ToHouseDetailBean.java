/*
 * Plain holder of four public strings, with no logic or defaults.
 */
package com.ralravik.common.entity;

public class ToHouseDetailBean {
    public String targetId;
    public String comId;
    public String comName;
    public String theme;  //xiqin  jingjiren
}
