// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): the chat client.
// Messages travel through the stand-in server named by the system property "stub.server"
// (chat/login, chat/send, chat/poll); without it the client works offline (login succeeds,
// sent messages stay local, nothing arrives).
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Imitates the SDK's singleton chat client over an optional HTTP relay. Login runs on one daemon
 * worker thread: it checks credentials with chat/login, then sets the user state and starts a
 * Poller. The Poller repeatedly asks chat/poll for messages newer than the chat manager's last
 * sequence number and passes new ones to the chat manager on the main thread. Without a relay,
 * login succeeds locally and nothing is polled.
 */
public class EMClient {

    private static final long POLL_INTERVAL_MS = 300;
    private static final EMClient instance = new EMClient();

    private EMOptions options;
    private Handler mainHandler;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "EMClient-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();

    private volatile String currentUser;
    private volatile boolean loggedIn;
    private volatile boolean connected;
    private Poller poller;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /** Keeps the options; the stand-in needs no other set-up (no native library, no local store). */
    public void init(Context context, EMOptions options) {
        this.options = options != null ? options : new EMOptions();
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    /**
     * Logs in through chat/login (offline, without "stub.server", it always succeeds). The
     * callback and the connection listeners' onConnected run on the main thread.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean relay = relayBase() != null;
                if (relay) {
                    try {
                        JsonObject request = new JsonObject();
                        request.addProperty("username", username);
                        request.addProperty("password", password);
                        JsonElement answer = relay("POST", "chat/login", request);
                        JsonObject result = answer != null && answer.isJsonObject() ? answer.getAsJsonObject() : new JsonObject();
                        if (!result.has("ok") || !result.get("ok").getAsBoolean()) {
                            final String error = result.has("error") && !result.get("error").isJsonNull()
                                    ? result.get("error").getAsString() : "login failed";
                            runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError(EMError.USER_AUTHENTICATION_FAILED, error);
                                    }
                                }
                            });
                            return;
                        }
                    } catch (final IOException e) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(EMError.SERVER_NOT_REACHABLE, String.valueOf(e.getMessage()));
                                }
                            }
                        });
                        return;
                    }
                }
                synchronized (EMClient.this) {
                    stopPolling();
                    currentUser = username;
                    loggedIn = true;
                    connected = true;
                    if (relay) {
                        poller = new Poller(username);
                        poller.start();
                    }
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        for (EMConnectionListener listener : connectionListeners) {
                            listener.onConnected();
                        }
                    }
                });
            }
        });
    }

    /**
     * unbindToken is ignored in this stub; in the SDK it decides whether the device's push token
     * is unbound at logout.
     */
    public void logout(boolean unbindToken) {
        logout(unbindToken, null);
    }

    /** Stops polling and forgets the current user; the callback runs on the main thread. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        synchronized (this) {
            stopPolling();
            loggedIn = false;
            connected = false;
            currentUser = null;
        }
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** true after a login until logout (kept in memory). */
    public boolean isLoggedInBefore() {
        return loggedIn;
    }

    public boolean isConnected() {
        return loggedIn && connected;
    }

    /** The logged-in user name, or null when nobody is logged in. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addClientListener(EMClientListener listener) {
        if (listener != null && !clientListeners.contains(listener)) {
            clientListeners.add(listener);
        }
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }

    // ---- internals shared with the chat manager ----

    void runOnMain(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    void runInBackground(Runnable runnable) {
        worker.execute(runnable);
    }

    private synchronized void stopPolling() {
        if (poller != null) {
            poller.running = false;
            poller.interrupt();
            poller = null;
        }
    }

    /** Base URL (ending in "/") of the stand-in server, or null when it is not set. */
    static String relayBase() {
        String base = System.getProperty("stub.server");
        return base == null || base.trim().isEmpty() ? null : base.trim();
    }

    /** One JSON call to the stand-in server; the answer is parsed JSON (JsonNull when empty). */
    static JsonElement relay(String method, String path, JsonElement body) throws IOException {
        String base = relayBase();
        if (base == null) {
            throw new IOException("stub.server is not set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + path);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        } finally {
            connection.disconnect();
        }
    }

    /** Asks chat/poll about every 300 ms for messages addressed to one user. */
    private class Poller extends Thread {

        private final String user;
        volatile boolean running = true;

        Poller(String user) {
            super("EMClient-poll-" + user);
            setDaemon(true);
            this.user = user;
        }

        @Override
        public void run() {
            // Polling the relay about every 300 ms stands in for the SDK's long-lived server
            // connection. Relay errors are retried silently here instead of reaching connection
            // listeners through onDisconnected with a network error, as they do in the SDK.
            while (running) {
                try {
                    JsonElement answer = relay("GET", "chat/poll?user=" + URLEncoder.encode(user, "UTF-8")
                            + "&after=" + chatManager.lastSeq(user), null);
                    if (!running) {
                        return;
                    }
                    if (isKick(answer)) {
                        running = false;
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (!user.equals(currentUser)) {
                                    return;
                                }
                                connected = false;
                                for (EMConnectionListener listener : connectionListeners) {
                                    listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
                                }
                            }
                        });
                        return;
                    }
                    if (answer != null && answer.isJsonArray()) {
                        receive(answer.getAsJsonArray());
                    }
                } catch (IOException | RuntimeException e) {
                    // the server is away for now; ask again at the next turn
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private boolean isKick(JsonElement answer) {
            if (answer == null) {
                return false;
            }
            if (answer.isJsonObject()) {
                JsonObject object = answer.getAsJsonObject();
                return object.has("kick") && object.get("kick").getAsBoolean();
            }
            if (answer.isJsonArray()) {
                for (JsonElement element : answer.getAsJsonArray()) {
                    if (element.isJsonObject() && element.getAsJsonObject().has("kick")
                            && element.getAsJsonObject().get("kick").getAsBoolean()) {
                        return true;
                    }
                }
            }
            return false;
        }

        private void receive(JsonArray array) {
            final List<EMMessage> messages = new ArrayList<>();
            final List<EMMessage> cmdMessages = new ArrayList<>();
            long after = chatManager.lastSeq(user);
            for (JsonElement element : array) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                long seq = object.has("seq") ? object.get("seq").getAsLong() : 0;
                if (seq <= after) {
                    continue;
                }
                after = seq;
                EMMessage message = EMChatManager.fromRelay(object);
                if (message.getChatType() == EMMessage.ChatType.Chat && !user.equals(message.getTo())) {
                    continue;
                }
                if (message.getType() == EMMessage.Type.CMD) {
                    cmdMessages.add(message);
                } else {
                    messages.add(message);
                }
            }
            chatManager.setLastSeq(user, after);
            if (messages.isEmpty() && cmdMessages.isEmpty()) {
                return;
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    chatManager.deliver(user, user.equals(currentUser), messages, cmdMessages);
                }
            });
        }
    }
}
