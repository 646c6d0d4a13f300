/*
 * Parses JSON response text with fastjson, either into the app's Request and RequestList types,
 * into an object or list of a given class, or from the "data" field of a wrapper object. Most
 * helpers catch any parse failure, print it and return null. The two basic parsers return a
 * failure object instead, and the plain dataJson overloads let exceptions escape.
 */
package com.ralravik.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralravik.common.entity.Request;
import com.ralravik.common.entity.RequestList;

import java.util.List;

public class RequestUtil {
    /**
     * Any parse exception yields a Request built with false, code "500" and a server error
     * message, so callers need not catch anything.
     */
    public static Request requestBasic(String str) {
        try {
            return JSON.parseObject(str, Request.class);
        } catch (Exception e) {
            return new Request(false, "500", "服务器异常~~", "");
        }
    }

    public static RequestList RequestListBasic(String str) {
        try {
            return JSON.parseObject(str, RequestList.class);
        } catch (Exception e) {
            return new RequestList(false, "500", "服务器异常~~", "");
        }
    }

    /**
     * No catch here, so malformed text throws to the caller; the helpers below call this inside
     * their own try.
     */
    public static JSONObject dataJson(String str) {

        return JSON.parseObject(str);
    }

    public static Object dataJson(String str, Class<?> clazz) {
        return JSON.parseObject(str, clazz);
    }

    /**
     * Parses the outer object, takes its "data" field as text and parses that into clazz; for
     * {"data":{"id":1}} the result is an instance of clazz with id 1. Any failure, including a
     * null outer object, gives null.
     */
    public static Object dateJson(String str, Class<?> clazz) {
        try {
            JSONObject jsonObject = dataJson(str);
            return JSON.parseObject(jsonObject.getString("data"), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析json-[]
     */
    public static List<?> dateArrayJson(String str, Class<?> clazz) {
        // Exceptions are logged, and null is returned.
        try {
            return JSON.parseArray(str, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the "data" field as a list of clazz, the same way secondlevelDateArrayJson and
     * twoArrayJson do.
     */
    public static List<?> strArrayJson(String str, String string,
                                       Class<?> clazz) {
        try {
            JSONObject jsonObject = dataJson(str);
            return JSON.parseArray(jsonObject.getString("data"), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * {data:[{},{}]} 解析二级json
     */
    public static List<?> secondlevelDateArrayJson(String str, Class<?> clazz) {
        try {
            JSONObject jsonObject = dataJson(str);
            return JSON.parseArray(jsonObject.getString("data"), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object secondlevelDataJson(String str, Class<?> clazz) {
        try {
            JSONObject jsonObject = dataJson(str);
            return JSON.parseObject(jsonObject.getString("data"), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<?> twoArrayJson(String str, Class<?> clazz) {
        try {
            JSONObject jsonObject = dataJson(str);
            return JSON.parseArray(jsonObject.getString("data"), clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
