/*
 * Wraps one shared Gson instance to turn JSON, given as a string or a JsonObject tree, into
 * objects and objects back into JSON strings. The Type overload serves generic targets such as
 * lists, which a Class cannot express.
 */
package com.daldera.hotwallet.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class JsonUtils {
    /**
     * Gson instances are thread-safe, so every caller can share this single instance.
     */
    private static Gson mGson = new Gson();

    /**
     * 解析成一个对象
     *
     * @param targetJson
     * @param targetClass
     * @return
     */
    public static <T> T deserialize(JsonObject targetJson, Class<T> targetClass) {
        return mGson.fromJson(targetJson, targetClass);
    }

    public static <T> T deserialize(String targetJson, Class<T> targetClass) {
        return mGson.fromJson(targetJson, targetClass);
    }
    
    public static <T> T deserialize(String targetJson, Type typeOfT) {
        return mGson.fromJson(targetJson, typeOfT);
    }

    /**
     * 序列化成json
     *
     * @param target
     * @return
     */
    public static <T> String serialize(T target){
        return mGson.toJson(target);
    }
}
