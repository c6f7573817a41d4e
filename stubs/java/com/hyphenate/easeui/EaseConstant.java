// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): argument keys and chat types.
package com.hyphenate.easeui;

public class EaseConstant {

    /** EaseChatFragment arguments: the peer (or group) id, the chat type, and "1" when the peer is a master. */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_IS_MASTER = "isMaster";

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
}
