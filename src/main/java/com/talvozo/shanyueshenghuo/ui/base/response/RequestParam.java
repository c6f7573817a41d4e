package com.talvozo.shanyueshenghuo.ui.base.response;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request parameters built through {@link Builder}. A null value is never stored, because
 * Retrofit's field and query maps reject null values; so a key whose value is null is simply not
 * sent.
 */
public class RequestParam {

    private final Map<String, Object> params;

    private RequestParam(Map<String, Object> params) {
        this.params = params;
    }

    /** For @FieldMap / @QueryMap calls. */
    public Map<String, Object> getRequestMap() {
        // Returns the map itself, not a copy, so changes a caller makes show up in later
        // getRequestStr calls.
        return params;
    }

    /** The parameters as JSON text. */
    public String getRequestStr() {
        return new Gson().toJson(params);
    }

    /** The parameters as a JSON body, for the @Body calls. */
    public RequestBody getRequest() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), getRequestStr());
    }

    public static class Builder {
        /**
         * LinkedHashMap keeps insertion order, so the JSON lists keys in put order; putting a key
         * again replaces its value but keeps its first position.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();

        /** Numbers, strings and lists alike (an int is boxed); a null value is dropped. */
        public Builder putParam(String key, Object value) {
            // A null key is dropped as well, not only a null value.
            if (key != null && value != null) {
                params.put(key, value);
            }
            return this;
        }

        /** Adds every non-null entry of the map. */
        public Builder putParam(Map<String, Object> map) {
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    putParam(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public RequestParam build() {
            // Copied, so putParam calls on this builder after build() don't change an already
            // built RequestParam.
            return new RequestParam(new LinkedHashMap<>(params));
        }
    }
}
