package com.belrario.mobile.datastatistics.entity;

/**
 * 枚举，各个应用ID
 */
public enum AppID {
    /**
     * 各个应用ID
     */
    APP001,
    /**
     * 各个应用ID
     */
    APP002,
    /**
     * 各个应用ID
     */
    APP003,
    /**
     * 各个应用ID
     */
    APP004,
    /**
     * 各个应用ID
     */
    APP005,
    /**
     * 各个应用ID
     */
    APP006
}
