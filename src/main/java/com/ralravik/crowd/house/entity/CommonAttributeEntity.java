package com.ralravik.crowd.house.entity;

/**
 * Code/label pair posted to the server as {value, name}, e.g. an orientation, a fitment or the
 * phone type {162, "手机"}.
 */
public class CommonAttributeEntity {
    public long value;
    public String name;

    public CommonAttributeEntity(long value, String name) {
        this.value = value;
        this.name = name;
    }
}
