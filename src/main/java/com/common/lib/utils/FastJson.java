package com.common.lib.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON over fastjson.
 */
public class FastJson {

    /**
     * The bean read from json, or null when json is empty or cannot be read as clazz.
     */
    public static <T> T pareseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            L.e("FastJson", e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
