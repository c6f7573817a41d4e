// Part of the stand-in for the Baidu map and location SDKs (com.baidu.mapapi, com.baidu.location): the
// link to the stand-in server (system property stub.server, e.g. "http://127.0.0.1:8123/") that answers
// place searches (map/poi) and reverse geocoding (map/geocode); work runs on a background thread and
// answers are handed to the main thread. With stub.server unset the stand-ins work offline.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "baidu-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private StandInServer() {
    }

    public static boolean isSet() {
        String base = System.getProperty("stub.server");
        return base != null && !base.isEmpty();
    }

    /**
     * GET {stub.server}path with the given query parameters (null values left out); returns the
     * parsed JSON answer, or null when stub.server is unset.
     */
    public static JsonElement get(String path, Map<String, String> params) throws IOException {
        if (!isSet()) {
            return null;
        }
        StringBuilder url = new StringBuilder(System.getProperty("stub.server")).append(path);
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            url.append(separator).append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            separator = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static void inBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void onMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A text field of a JSON answer; null when absent. */
    public static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A number field of a JSON answer; 0 when absent. */
    public static double number(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }
}
