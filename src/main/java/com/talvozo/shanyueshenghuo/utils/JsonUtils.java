/*
 * Converts between objects and JSON with one shared Gson instance, and turns malformed or
 * mismatched input into null or an empty list instead of throwing.
 */
package com.talvozo.shanyueshenghuo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * json与对象互转
 */
public class JsonUtils {

    /**
     * The single Gson instance is reused by all three methods.
     */
    private static final Gson gson = new Gson();

    /**
     * 对象转json字符串
     */
    public static String getJsonStr(Object object) {
        return gson.toJson(object);
    }

    /**
     * json转实体；json为空或不是cls对应的格式时返回null
     */
    public static <T> T gsonToBean(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            // Gson also returns null for an empty string.
            return gson.fromJson(json, cls);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * json数组转实体列表；不是json数组时返回空列表
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // A valid JSON object or primitive is not an array, so it also gives an empty list.
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    list.add(gson.fromJson(item, cls));
                }
            }
        } catch (JsonParseException | IllegalStateException e) {
            // Clearing discards the items converted before the failure, so the caller gets either
            // every element or none.
            list.clear();
        }
        return list;
    }
}
