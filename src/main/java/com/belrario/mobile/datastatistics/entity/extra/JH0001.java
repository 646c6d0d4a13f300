/*
 * One extra string field for event JH0001, null until set.
 */
package com.belrario.mobile.datastatistics.entity.extra;

/**
 * 事件JH0001特有属性
 */
public class JH0001 {
    public String channel;
}
