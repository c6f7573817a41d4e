package com.talvozo.shanyueshenghuo.messages;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.base.AppManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import okhttp3.FormBody;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/** The other phone of a chat: posts to the stand-in server's chat relay, and logs this phone's chat client in. */
final class Chats {
    /**
     * One client for every request; each response is closed by its try block, so no connection is
     * left open between tests.
     */
    private static final OkHttpClient http = new OkHttpClient();

    private Chats() {
    }

    /** Logs the chat client in as the users row (unique_id / input_pwd) and waits for it. */
    static void login(JsonObject user) {
        // login returns at once with a null callback, so the only sign of success is
        // getCurrentUser turning into unique_id, polled for up to 3000 ms.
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
        // A CMD message carries its body under "action" and every other type under "text".
        message.addProperty("CMD".equals(type) ? "action" : "text", body);
        // A null attributes argument still sends an empty object, so the relay always gets the
        // key.
        message.add("attributes", attributes == null ? new JsonObject() : attributes);
        post("chat/send", message);
    }

    /** What the other phone asks the REST API (a form post with that user's token). */
    static String api(JsonObject user, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // fields are name/value pairs. A trailing name without a value is dropped, e.g.
        // ("user_id", "501", "x") posts only user_id=501.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The path is appended to base() with nothing in between.
        Request request = new Request.Builder().url(StubServer.get().base() + "api/" + path)
                .header("Authorization", user.get("token").getAsString()).post(form.build()).build();
        try (Response response = http.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /**
     * A phone just started: closes the screens that earlier tests left open and drops the chat
     * listeners they left registered (the chat client lives as long as the test JVM), so that one
     * MainActivity answers each message and no old call screen counts as open.
     */
    static void freshPhone() throws Exception {
        AppManager.getAppManager().finishAllActivity();
        // The chat client lives for the whole JVM, so each list is emptied in place rather than
        // replaced, because its owner keeps holding it.
        for (String name : new String[]{"messageListeners"}) {
            Field field = EMClient.getInstance().chatManager().getClass().getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(EMClient.getInstance().chatManager())).clear();
        }
        // The connection listeners sit on EMClient itself, not on the chat manager.
        Field field = EMClient.class.getDeclaredField("connectionListeners");
        field.setAccessible(true);
        ((List<?>) field.get(EMClient.getInstance())).clear();
    }

    static String get(String path) {
        try (Response response = http.newCall(new Request.Builder().url(StubServer.get().base() + path).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            // This is unchecked so get can be called inside the lambdas passed to Screens.waitFor.
            throw new UncheckedIOException(e);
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
