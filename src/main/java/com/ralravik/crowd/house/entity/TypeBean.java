package com.ralravik.crowd.house.entity;

import java.io.Serializable;

/**
 * Type of an owner contact number, e.g. {"value":162,"name":"..."}
 */
public class TypeBean implements Serializable {
    public String name;
    public int value;

    public int getValue() {
        return value;
    }
}
