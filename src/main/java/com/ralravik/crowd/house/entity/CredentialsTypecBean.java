package com.ralravik.crowd.house.entity;

import java.io.Serializable;

/**
 * Kind of identity document of an owner (身份证 ...): {"name":..., "value":...}
 */
public class CredentialsTypecBean implements Serializable {
    public String name;
    public int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
