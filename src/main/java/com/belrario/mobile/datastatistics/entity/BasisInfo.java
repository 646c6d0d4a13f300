/*
 * Holds six device and user fields that default to empty strings; toRequestMap copies them into a
 * new map keyed by the field names.
 */
package com.belrario.mobile.datastatistics.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础信息
 */
public class BasisInfo {
    /**
     * 渠道
     */
    public String np = "";
    /**
     * 品牌
     */
    public String bd = "";
    /**
     * OS 版本
     */
    public String osv = "";
    /**
     * 手机型号
     */
    public String pe = "";
    /**
     * 用户ID
     */
    public String uid = "";
    /**
     * 当前版本
     */
    public String bua = "";

    /**
     * 各项属性值组装成Map
     */
    public Map<String, String> toRequestMap() {
        // A new map is built on each call; fields left at their defaults go out as empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("np", np);
        map.put("bd", bd);
        map.put("osv", osv);
        map.put("pe", pe);
        map.put("uid", uid);
        map.put("bua", bua);
        return map;
    }
}
