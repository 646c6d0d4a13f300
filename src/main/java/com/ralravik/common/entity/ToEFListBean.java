/*
 * Plain holder of two public strings, comId and comName, with no logic.
 */
package com.ralravik.common.entity;

public class ToEFListBean {
    public String comId;    //小区ID或名称
    public String comName;  //小区ID或名称
}
