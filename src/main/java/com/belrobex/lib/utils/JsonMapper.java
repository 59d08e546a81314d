/*
 * Wraps Gson to turn objects into JSON and back, logging failures and returning null instead of
 * throwing. nonDefaultMapper creates one shared instance lazily.
 */
package com.belrobex.lib.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.logging.Logger;

public class JsonMapper {
    private static Logger logger = Logger.getLogger("");
    private Gson mapper;
    private static volatile JsonMapper jsonMapper;

    /**
     * 未创建共享实例时返回新实例,否则返回共享实例.
     */
    public static JsonMapper nonEmptyMapper() {
        // Does not store the new instance, so until nonDefaultMapper runs, each call builds a
        // fresh Gson.
        if (jsonMapper == null) {
            return new JsonMapper();
        }
        return jsonMapper;
    }

    /**
     * 返回共享实例,需要时创建.
     */
    public static JsonMapper nonDefaultMapper() {
        // Double-checked locking; the volatile field ensures other threads see a fully constructed
        // instance.
        if (jsonMapper == null) {
            synchronized (JsonMapper.class) {
                if (jsonMapper == null) {
                    jsonMapper = new JsonMapper();
                }
            }
        }
        return jsonMapper;
    }

    public JsonMapper() {
        mapper = new Gson();
    }


    /**
     * 对象转换为Json字符串.
     */
    public String toJson(Object object) {
        // Any serialization error is logged and yields null, so callers must check the result.
        try {
            return mapper.toJson(object);
        } catch (Exception e) {
            logger.warning("write to json string error:" + e);
            return null;
        }
    }

    /**
     * 将Json字符串转换为T类型对象.
     */
    public <T> T fromJson(String jsonString, Class<T> clazz) {
        // When StringUtil.isEmpty reports the input empty, null is returned without parsing.
        if (StringUtil.isEmpty(jsonString)) {
            return null;
        }
        try {
            return mapper.fromJson(jsonString, clazz);
        } catch (Exception e) {
            logger.warning("parse json string error:" + jsonString + "    "
                    + e);
            return null;
        }
    }

    /**
     * 将Json字符串转换为T类型对象.
     */
    public <T> T fromJson(String jsonString, Type type) {
        if (StringUtil.isEmpty(jsonString)) {
            return null;
        }
        try {
            return mapper.fromJson(jsonString, type);
        } catch (Exception e) {
            logger.warning("parse json string error:" + jsonString + "    "
                    + e);
            return null;
        }
    }
}
