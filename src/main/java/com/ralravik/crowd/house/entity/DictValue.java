/*
 * A code and display name pair, both strings, used for the typed choices in AddContactEntity,
 * AddOwnerEntity and EsfDetailBean.
 */
package com.ralravik.crowd.house.entity;

public class DictValue {
    /**
     * value : 0
     * name : 中国身份证号码
     */
    public String value;
    public String name;
}
