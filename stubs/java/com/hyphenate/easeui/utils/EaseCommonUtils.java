// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): message helpers.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;

public class EaseCommonUtils {

    /** The conversation type of an EaseConstant chat type (1 single, 2 group, 3 chat room). */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            return EMConversation.EMConversationType.Chat;
        } else if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        } else {
            return EMConversation.EMConversationType.ChatRoom;
        }
    }

    /** One line that stands for the message in lists: its text, or a word for the kind of message. */
    public static String getMessageDigest(EMMessage message, Context context) {
        // Context goes unread in this stub; the labels are fixed text, where EaseUI takes them
        // from its string resources.
        if (message == null) {
            return "";
        }
        switch (message.getType()) {
            case LOCATION:
                EMLocationMessageBody location = (EMLocationMessageBody) message.getBody();
                return message.direct() == EMMessage.Direct.RECEIVE
                        ? "[位置] " + location.getAddress() : "[我的位置] " + location.getAddress();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case FILE:
                return "[文件]";
            case CMD:
                return "";
            case TXT:
            case CUSTOM:
            default:
                if (message.getBody() instanceof EMTextMessageBody) {
                    String text = ((EMTextMessageBody) message.getBody()).getMessage();
                    if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION, false)) {
                        return "[表情]";
                    }
                    return text == null ? "" : text;
                }
                return "";
        }
    }
}
