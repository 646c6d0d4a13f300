/*
 * Two event IDs, each named like a class in the extra package.
 */
package com.belrario.mobile.datastatistics.entity;

/**
 * 枚举，各个事件ID
 */
public enum EventID {
    DJ0001,
    JH0001
}
