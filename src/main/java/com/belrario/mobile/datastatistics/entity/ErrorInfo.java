/*
 * Describes one error report with an id, a type code and the error text; toRequestMap puts the
 * three fields into a map and toString formats them.
 */
package com.belrario.mobile.datastatistics.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误信息
 */
public class ErrorInfo {
    /**
     * 错误编号
     */
    public String erId;
    /**
     * 错误类型 ERR01:App出错；ERR02:服务器出错
     */
    public String type;
    /**
     * Values meant for type: ERR_APP for app errors and ERR_SERVER for server errors; nothing here
     * checks that type holds one of them.
     */
    public final static String ERR_APP = "ERR01";
    public final static String ERR_SERVER = "ERR02";
    /**
     * 错误内容
     */
    public String err;

    /**
     * 各项属性值组装成Map
     */
    public Map<String, String> toRequestMap() {
        // Fields have no defaults, so unset ones are stored as null values.
        Map<String, String> map = new HashMap<>();
        map.put("erId", erId);
        map.put("type", type);
        map.put("err", err);
        return map;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "erId='" + erId + '\'' +
                ", type='" + type + '\'' +
                ", err='" + err + '\'' +
                '}';
    }
}
