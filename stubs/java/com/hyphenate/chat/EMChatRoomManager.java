// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): the chat rooms joined.
// The app has no chat-room features and the relay has no room calls, so no room is joined.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMChatRoomManager {

    private final Map<String, EMChatRoom> rooms = new HashMap<>();

    EMChatRoomManager() {
    }

    /** The joined room with this id, or null. */
    public synchronized EMChatRoom getChatRoom(String roomId) {
        return rooms.get(roomId);
    }
}
