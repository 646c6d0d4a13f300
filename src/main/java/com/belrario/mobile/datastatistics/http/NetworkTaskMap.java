/*
 * Provides a lazily created shared instance and a static helper that wraps a map as JSON under a
 * single msgBody key.
 */
package com.belrario.mobile.datastatistics.http;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class NetworkTaskMap {
    public static NetworkTaskMap networkTaskMap;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized NetworkTaskMap getInstance() {
        if (networkTaskMap == null) {
            networkTaskMap = new NetworkTaskMap();
        }
        return networkTaskMap;
    }

    /**
     * Serializes the whole map with fastjson into one entry, for example {a=1} gives msgBody
     * mapped to {"a":1}.
     */
    public static Map<String, String> getMap(String key, HashMap<String, Object> map) {
        Map<String, String> map1 = new HashMap<>();
        map1.put("msgBody", JSON.toJSONString(map));
        return map1;
    }
}
