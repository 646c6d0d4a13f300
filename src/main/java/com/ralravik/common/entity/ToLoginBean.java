/*
 * Plain holder of two public strings, backurl and source, with no logic.
 */
package com.ralravik.common.entity;

public class ToLoginBean {
    public String backurl;
    public String source;
}
