// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): which groups hold
// a message that mentions (@) the current user.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseAtMessageHelper {

    private static EaseAtMessageHelper instance;

    private final Set<String> atMeGroups = new HashSet<>();

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    /**
     * Notes the groups of the messages whose "em_at_list" attribute names the current user or
     * "ALL" (a JSON list of names, or the single word).
     */
    public synchronized void parseMessages(List<EMMessage> messages) {
        String me = EMClient.getInstance().getCurrentUser();
        for (EMMessage message : messages) {
            if (message.getChatType() != EMMessage.ChatType.GroupChat || me == null) {
                continue;
            }
            String atList = message.getStringAttribute(EaseConstant.MESSAGE_ATTR_AT_MSG, "");
            if (atList.equals(EaseConstant.MESSAGE_ATTR_VALUE_AT_MSG_ALL)
                    || atList.contains("\"" + me + "\"") || atList.equals(me)) {
                atMeGroups.add(message.getTo());
            }
        }
    }

    public synchronized boolean hasAtMeMsg(String groupId) {
        return atMeGroups.contains(groupId);
    }

    /** Called when the group's chat is opened: its mentions have been seen. */
    public synchronized void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
