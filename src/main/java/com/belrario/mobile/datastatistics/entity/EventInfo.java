/*
 * Carries one event's fields and builds its request map, replacing empty or null text with empty
 * strings and stripping line breaks from obj; page appears only in toString, not in the map.
 */
package com.belrario.mobile.datastatistics.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件信息
 */
public class EventInfo {
    /**
     * 事件ID
     */
    public String eId;
    /**
     * 事件属性
     */
    public String obj;
    /**
     * 页面ID
     */
    public String page;
    /**
     * 页面标题
     */
    public String title;
    /**
     * 页面路径
     */
    public String path;
    /**
     * 事件位置
     */
    public String index;
    /**
     * 类型，为1时不上传事件ID
     */
    public int type;

    /**
     * 各项属性值组装成Map
     */
    public Map<String, String> toRequestMap() {
        Map<String, String> map = new HashMap<>();
        // type defaults to 0, so eId is sent unless type is exactly 1; with type 1 the map has no
        // eId key at all.
        if (type != 1) {
            map.put("eId", eId);
        }
        map.put("title", TextUtils.isEmpty(title) ? "" : title);
        map.put("path", TextUtils.isEmpty(path) ? "" : path);
        map.put("index", TextUtils.isEmpty(index) ? "" : index);
        if (TextUtils.isEmpty(obj)) {
            map.put("obj", "");
        } else {
            // Removes every CR and LF, for example "a\r\nb\nc" becomes "abc", so obj is sent as
            // one line.
            map.put("obj", obj.replaceAll("(\r\n|\r|\n|\n\r)", ""));
        }
        return map;
    }

    @Override
    public String toString() {
        return "EventInfo{" +
                "eId='" + eId + '\'' +
                ", obj='" + obj + '\'' +
                ", page='" + page + '\'' +
                ", title='" + title + '\'' +
                ", path='" + path + '\'' +
                ", index='" + index + '\'' +
                '}';
    }
}
