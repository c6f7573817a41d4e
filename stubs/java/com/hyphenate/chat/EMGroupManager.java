// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): the groups of the logged-in user.
// The app has no group features and the relay has no group calls, so the user is in no group.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {

    private final Map<String, EMGroup> groups = new HashMap<>();

    EMGroupManager() {
    }

    /** Groups live in memory only; there is no local store to load them from. */
    public void loadAllGroups() {
    }

    /** The group with this id, or null when the user is not in it. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }
}
