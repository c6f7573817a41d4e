// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): conversations of the logged-in user
// (kept in memory per user), sending through chat/send and delivering what EMClient polls.
package com.hyphenate.chat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** user -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** user -> conversations deleted with their messages kept (restored when the conversation comes back) */
    private final Map<String, Map<String, EMConversation>> keptConversations = new HashMap<>();
    /** user -> last relay sequence number seen */
    private final Map<String, Long> lastSeqs = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Adds the message to its conversation and sends it through chat/send; then the message is
     * SUCCESS (FAIL on an error) and its status callback runs on the main thread. Offline (no
     * "stub.server") the message only stays local and is SUCCESS at once.
     */
    public void sendMessage(final EMMessage message) {
        final String user = client.getCurrentUser();
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        if (user == null) {
            message.setStatus(EMMessage.Status.FAIL);
            finish(message, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        if (message.getType() != EMMessage.Type.CMD) {
            EMConversation conversation = conversationOf(user, message.getTo(), typeOf(message.getChatType()), true);
            conversation.appendMessage(message);
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        client.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (EMClient.relayBase() == null) {
                    message.setStatus(EMMessage.Status.SUCCESS);
                    finish(message, 0, null);
                    return;
                }
                try {
                    JsonElement answer = EMClient.relay("POST", "chat/send", toRelay(message));
                    JsonObject result = answer != null && answer.isJsonObject() ? answer.getAsJsonObject() : new JsonObject();
                    if (result.has("ok") && result.get("ok").getAsBoolean()) {
                        if (result.has("msgId") && !result.get("msgId").isJsonNull()) {
                            message.setMsgId(result.get("msgId").getAsString());
                        }
                        if (result.has("time") && !result.get("time").isJsonNull()) {
                            message.setMsgTime(result.get("time").getAsLong());
                        }
                        message.setStatus(EMMessage.Status.SUCCESS);
                        finish(message, 0, null);
                    } else {
                        message.setStatus(EMMessage.Status.FAIL);
                        finish(message, EMError.GENERAL_ERROR, result.has("error") ? result.get("error").getAsString() : "send failed");
                    }
                } catch (IOException | RuntimeException e) {
                    message.setStatus(EMMessage.Status.FAIL);
                    finish(message, EMError.SERVER_NOT_REACHABLE, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void finish(final EMMessage message, final int code, final String error) {
        final EMCallBack callback = message.getMessageStatusCallback();
        if (callback == null) {
            return;
        }
        // This stub posts status callbacks to the main thread. The SDK calls them on a background
        // thread.
        client.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (message.status() == EMMessage.Status.SUCCESS) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, error);
                }
            }
        });
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    /** The conversation with id of the logged-in user; null when absent and not to be created. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        return conversationOf(user, id, type, createIfNotExists);
    }

    /** All conversations of the logged-in user, by id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        if (user == null || !conversations.containsKey(user)) {
            return new LinkedHashMap<>();
        }
        return new LinkedHashMap<>(conversations.get(user));
    }

    /** Conversations live in memory only; there is no local store to load them from. */
    public void loadAllConversations() {
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Removes the conversation from the list. With deleteMessages false its messages are kept and
     * come back when the conversation does.
     */
    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        String user = client.getCurrentUser();
        if (user == null || !conversations.containsKey(user)) {
            return false;
        }
        EMConversation removed = conversations.get(user).remove(username);
        if (removed == null) {
            return false;
        }
        if (!deleteMessages) {
            kept(user).put(username, removed);
        }
        return true;
    }

    // ---- internals used by EMClient ----

    private synchronized EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        EMConversation conversation = map.get(id);
        if (conversation == null && create) {
            conversation = kept(user).remove(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
            }
            map.put(id, conversation);
        }
        return conversation;
    }

    private Map<String, EMConversation> kept(String user) {
        Map<String, EMConversation> map = keptConversations.get(user);
        if (map == null) {
            map = new HashMap<>();
            keptConversations.put(user, map);
        }
        return map;
    }

    synchronized long lastSeq(String user) {
        Long seq = lastSeqs.get(user);
        return seq == null ? 0 : seq;
    }

    synchronized void setLastSeq(String user, long seq) {
        lastSeqs.put(user, seq);
    }

    /**
     * On the main thread: adds the polled messages to the user's conversations, then, while that
     * user is still logged in, hands them to every listener.
     */
    void deliver(String user, boolean current, List<EMMessage> messages, List<EMMessage> cmdMessages) {
        for (EMMessage message : messages) {
            conversationOf(user, message.conversationId(), typeOf(message.getChatType()), true).insertMessage(message);
        }
        if (!current) {
            return;
        }
        // Listeners run on the main thread here. The SDK calls EMMessageListener methods on a
        // background thread.
        for (EMMessageListener listener : messageListeners) {
            if (!messages.isEmpty()) {
                listener.onMessageReceived(new ArrayList<>(messages));
            }
            if (!cmdMessages.isEmpty()) {
                listener.onCmdMessageReceived(new ArrayList<>(cmdMessages));
            }
        }
    }

    static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /** The relay's message object for a message being sent. */
    static JsonObject toRelay(EMMessage message) {
        JsonObject object = new JsonObject();
        object.addProperty("msgId", message.getMsgId());
        object.addProperty("from", message.getFrom());
        object.addProperty("to", message.getTo());
        object.addProperty("chatType", message.getChatType().name());
        object.addProperty("type", message.getType().name());
        object.addProperty("time", message.getMsgTime());
        EMMessageBody body = message.getBody();
        if (body instanceof EMTextMessageBody) {
            object.addProperty("text", ((EMTextMessageBody) body).getMessage());
        } else if (body instanceof EMCmdMessageBody) {
            object.addProperty("action", ((EMCmdMessageBody) body).action());
        } else if (body instanceof EMLocationMessageBody) {
            EMLocationMessageBody location = (EMLocationMessageBody) body;
            object.addProperty("lat", location.getLatitude());
            object.addProperty("lng", location.getLongitude());
            object.addProperty("address", location.getAddress());
        } else if (body instanceof EMFileMessageBody) {
            EMFileMessageBody file = (EMFileMessageBody) body;
            object.addProperty("localUrl", file.getLocalUrl());
            object.addProperty("remoteUrl", file.getRemoteUrl());
            if (body instanceof EMVoiceMessageBody) {
                object.addProperty("length", ((EMVoiceMessageBody) body).getLength());
            }
        }
        object.add("attributes", new Gson().toJsonTree(message.attributes()));
        return object;
    }

    /** A received message from the relay's message object. */
    static EMMessage fromRelay(JsonObject object) {
        EMMessage.Type type;
        try {
            type = EMMessage.Type.valueOf(text(object, "type"));
        } catch (IllegalArgumentException e) {
            type = EMMessage.Type.TXT;
        }
        EMMessage message = EMMessage.createReceiveMessage(type);
        if (object.has("msgId")) {
            message.setMsgId(text(object, "msgId"));
        }
        message.setFrom(text(object, "from"));
        message.setTo(text(object, "to"));
        if (object.has("time") && !object.get("time").isJsonNull()) {
            message.setMsgTime(object.get("time").getAsLong());
        }
        try {
            message.setChatType(EMMessage.ChatType.valueOf(text(object, "chatType")));
        } catch (IllegalArgumentException e) {
            message.setChatType(EMMessage.ChatType.Chat);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        switch (type) {
            case CMD:
                message.addBody(new EMCmdMessageBody(text(object, "action")));
                break;
            case LOCATION:
                message.addBody(new EMLocationMessageBody(text(object, "address"), number(object, "lat"), number(object, "lng")));
                break;
            case IMAGE:
            case VOICE:
            case VIDEO:
            case FILE:
                File file = text(object, "localUrl").isEmpty() ? null : new File(text(object, "localUrl"));
                EMFileMessageBody body = type == EMMessage.Type.IMAGE ? new EMImageMessageBody(file)
                        : type == EMMessage.Type.VOICE ? new EMVoiceMessageBody(file, (int) number(object, "length"))
                        : new EMNormalFileMessageBody(file);
                body.setRemoteUrl(text(object, "remoteUrl"));
                message.addBody(body);
                break;
            default:
                message.addBody(new EMTextMessageBody(text(object, "text")));
                break;
        }
        if (object.has("attributes") && object.get("attributes").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject("attributes").entrySet()) {
                Object value = attributeValue(entry.getValue());
                if (value != null) {
                    message.attributes().put(entry.getKey(), value);
                }
            }
        }
        return message;
    }

    private static Object attributeValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (!element.isJsonPrimitive()) {
            return element.toString();
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double value = primitive.getAsDouble();
            if (value == Math.rint(value) && Math.abs(value) < Integer.MAX_VALUE) {
                return (int) value;
            }
            if (value == Math.rint(value) && Math.abs(value) < Long.MAX_VALUE) {
                return primitive.getAsLong();
            }
            return value;
        }
        return primitive.getAsString();
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static double number(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? 0 : element.getAsDouble();
    }
}
