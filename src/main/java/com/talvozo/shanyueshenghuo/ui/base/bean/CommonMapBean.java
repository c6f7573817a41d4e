package com.talvozo.shanyueshenghuo.ui.base.bean;

import com.google.gson.JsonElement;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;

/**
 * A reply whose data is an object read key by key at the call site.
 */
public class CommonMapBean extends BaseResponse {
    private JsonElement data;

    /**
     * The value under key as the server wrote it (a number keeps its own digits); "" when the key
     * or the data object is missing.
     */
    public String getValue(String key) {
        if (data == null || !data.isJsonObject() || key == null) {
            return "";
        }
        JsonElement element = data.getAsJsonObject().get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
