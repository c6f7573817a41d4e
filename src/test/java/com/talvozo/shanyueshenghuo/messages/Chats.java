package com.talvozo.shanyueshenghuo.messages;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.Screens;

import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/** The other phone of a chat: posts to the stand-in server's chat relay, and logs this phone's chat client in. */
final class Chats {
    private static final OkHttpClient http = new OkHttpClient();

    private Chats() {
    }

    /** Logs the chat client in as the users row (unique_id / input_pwd) and waits for it. */
    static void login(JsonObject user) {
        EMClient.getInstance().login(user.get("unique_id").getAsString(), user.get("input_pwd").getAsString(), null);
        Screens.waitFor(() -> user.get("unique_id").getAsString().equals(EMClient.getInstance().getCurrentUser()), 3000);
    }

    /** A message that another phone sends through the relay (type TXT or CMD; body is the text or the action). */
    static void send(String from, String to, String type, String body, JsonObject attributes) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("msgId", UUID.randomUUID().toString());
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("chatType", "Chat");
        message.addProperty("type", type);
        message.addProperty("CMD".equals(type) ? "action" : "text", body);
        message.add("attributes", attributes == null ? new JsonObject() : attributes);
        post("chat/send", message);
    }

    static String get(String path) throws IOException {
        try (Response response = http.newCall(new Request.Builder().url(StubServer.get().base() + path).build()).execute()) {
            return response.body().string();
        }
    }

    static String post(String path, JsonObject body) throws IOException {
        Request request = new Request.Builder().url(StubServer.get().base() + path)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString())).build();
        try (Response response = http.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
