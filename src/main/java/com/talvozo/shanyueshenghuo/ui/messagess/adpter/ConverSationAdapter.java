/*
 * Binds each Hyphenate EMConversation to a conversation row. The name and avatar are chosen by
 * conversation type: group rows use the group name when the group manager returns the group, and
 * chat rooms use the room name when it is non-empty. All other conversations get their avatar and
 * nickname from EaseUserUtils. The row then gets an unread badge, the last message's digest and
 * time, and click registrations for the row body and its delete button. Rows are recycled, so each
 * branch sets or hides every view it touches.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.messagess.fragment.EaseUserUtils;

import java.util.Date;
import java.util.List;

/**
 * @ClassName:ConverSationAdapter
 * @Description:会话列表的adapter
 */

public class ConverSationAdapter extends BaseQuickAdapter<EMConversation, BaseViewHolder> {

    /**
     * Set only by the Context constructor; the other two leave it null, yet convert passes it to
     * EaseUserUtils and EaseSmileUtils.
     */
    private Context context;
    private EaseConversationListHelper conversationListHelper;

    public ConverSationAdapter(int layoutResId, @Nullable List<EMConversation> data) {
        super(layoutResId, data);
    }

    public ConverSationAdapter(Context context, @Nullable List<EMConversation> data) {
        super(R.layout.adpter_conversation, data);
        this.context = context;
    }

    public ConverSationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMConversation conversation) {
        // The conversation id is used as the group id, the room id, or the name passed to
        // EaseUserUtils, depending on the branch below.
        String username = conversation.conversationId();

        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            String groupId = conversation.conversationId();
            // The @-mention marker appears only for group chats that EaseAtMessageHelper reports
            // as holding a mention of the current user.
            if (EaseAtMessageHelper.get().hasAtMeMsg(groupId)) {
                helper.setVisible(R.id.mentioned, true);
            } else {
                helper.setVisible(R.id.mentioned, false);
            }
            helper.setImageResource(R.id.avatar, R.drawable.ease_group_icon);
            EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
            // Falls back to the raw id when the group manager returns no group.
            helper.setText(R.id.name, group != null ? group.getGroupName() : username);
        } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            helper.setImageResource(R.id.avatar, R.drawable.ease_group_icon);
            EMChatRoom room = EMClient
                    .getInstance()
                    .chatroomManager()
                    .getChatRoom(username);
            helper.setText(R.id.name, room != null && !TextUtils.isEmpty(room.getName()) ? room.getName() : username);
            helper.setVisible(R.id.mentioned, false);
        } else {
            EaseUserUtils.setUserAvatar(context, username, (ImageView) helper.getView(R.id.avatar));
            EaseUserUtils.setUserNick(context, username, (TextView) helper.getView(R.id.name));
            helper.setVisible(R.id.mentioned, false);
        }
        // The badge shows the exact count, e.g. "12", and is hidden at zero.
        if (conversation.getUnreadMsgCount() > 0) {
            helper.setText(R.id.unread_msg_number, String.valueOf(conversation.getUnreadMsgCount()));
            helper.setVisible(R.id.unread_msg_number, true);
        } else {
            helper.setVisible(R.id.unread_msg_number, false);
        }
        // Message text and time are set only when the conversation holds at least one message.
        if (conversation.getAllMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            helper.setText(R.id.message, EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(lastMessage, context)));

            helper.setText(R.id.times, DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));

            // Hides the time for a sent message whose status is FAIL; any other last message shows
            // it.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                helper.setVisible(R.id.times, false);
            } else {
                helper.setVisible(R.id.times, true);
            }
        }
        // Registers child clicks for the row body and the delete button, which the adapter's
        // item-child-click listener receives along with the item position.
        helper.addOnClickListener(R.id.list_itease_layout);
        helper.addOnClickListener(R.id.delete);
    }


    /**
     * Callback shape that takes a conversation's last message and returns text for the row.
     */
    public interface EaseConversationListHelper {
        String onSetItemSecondaryText(EMMessage lastMessage);
    }
}
