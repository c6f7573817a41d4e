/*
 * Delegates JSON-to-object conversion to JsonUtils.gsonToBean and keeps its null result on bad
 * input.
 */
package com.talvozo.shanyueshenghuo.utils;

/**
 * json转实体，与JsonUtils.gsonToBean相同（不是该格式的json时返回null）
 */
public class GsonUtil {

    public static <T> T getBean(String json, Class<T> cls) {
        return JsonUtils.gsonToBean(json, cls);
    }
}
