package com.ralravik.crowd.entity;

/**
 * Reply of personInfo/baseInfo: the worker's real name.
 */
public class UserBaseInfoEntity {

    public String name;

    public String getName() {
        return name;
    }
}
