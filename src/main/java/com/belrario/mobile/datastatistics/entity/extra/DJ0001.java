/*
 * Two extra string fields for event DJ0001, both null until set.
 */
package com.belrario.mobile.datastatistics.entity.extra;

/**
 * 事件DJ0001特有属性
 */
public class DJ0001 {
    public String name;
    public String sign;
}
