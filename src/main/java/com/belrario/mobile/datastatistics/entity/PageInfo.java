/*
 * Records a page visit as an id plus start and end timestamps, all strings defaulting to empty;
 * toRequestMap copies them under the keys pId, st and et.
 */
package com.belrario.mobile.datastatistics.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面信息
 */
public class PageInfo {
    /**
     * 页面ID
     */
    public String pId = "";
    /**
     * 开始时间戳
     */
    public String st = "";
    /**
     * 结束时间戳
     */
    public String et = "";

    /**
     * 各项属性值组装成Map
     */
    public Map<String, String> toRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pId", pId);
        // Timestamps are sent as the stored strings, with no parsing and no check that st comes
        // before et.
        map.put("st", st);
        map.put("et", et);
        return map;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "pId='" + pId + '\'' +
                ", st='" + st + '\'' +
                ", et='" + et + '\'' +
                '}';
    }
}
