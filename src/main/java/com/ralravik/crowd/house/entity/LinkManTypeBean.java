package com.ralravik.crowd.house.entity;

import java.io.Serializable;

/**
 * Kind of owner contact person (出售联系人 ...): {"name":..., "value":...}
 */
public class LinkManTypeBean implements Serializable {
    public String name;
    public int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
