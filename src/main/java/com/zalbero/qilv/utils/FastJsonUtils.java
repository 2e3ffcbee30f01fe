package com.zalbero.qilv.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Turns the server's JSON text into beans with fastjson.
 */
public class FastJsonUtils {

    /**
     * Maps JSON text onto a new clazz instance; malformed text makes fastjson throw rather than
     * return null.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * Parses a JSON array into a list of beans (or of strings with String.class).
     */
    public static <T> List<T> getObjectsList(String json, Class<T> clazz) {
        // Each element is mapped to clazz, so one element of the wrong shape makes the whole call
        // throw.
        return JSON.parseArray(json, clazz);
    }
}
