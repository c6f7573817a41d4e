// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): the message list of a chat.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowOrder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a plain ListView in code and, once init has opened or created the conversation, shows
 * every message in it through an inner adapter that reloads the whole list on each refresh. The
 * adapter picks a row type for each message in a fixed order: first a custom type from the
 * provider, numbered after the six built-in types, then the task-card or call-result row chosen
 * from the message_type and task_id attributes, then image or text by direction. Each row view
 * keeps its presenter in its tag and is bound again through setup when it is reused.
 */
public class EaseChatMessageList extends RelativeLayout {

    /** "message_type" values of a video call's outcome, shown by EaseChatRowOrder. */
    private static final List<String> CALL_RESULT_TYPES = Arrays.asList(
            "refuse_video_call", "no_reply_video_call", "cancel_video_call", "hand_up_video_call");

    private static final int TYPE_TXT_RECV = 0;
    private static final int TYPE_TXT_SENT = 1;
    private static final int TYPE_IMAGE_RECV = 2;
    private static final int TYPE_IMAGE_SENT = 3;
    private static final int TYPE_ORDER_TASK = 4;
    private static final int TYPE_ORDER_CALL = 5;
    private static final int DEFAULT_TYPE_COUNT = 6;

    protected ListView listView;
    protected EMConversation conversation;
    protected String toChatUsername;
    protected int chatType;
    private MessageAdapter messageAdapter;
    private EaseCustomChatRowProvider customChatRowProvider;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the conversation with toChatUsername (created when new). */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        this.customChatRowProvider = customChatRowProvider;
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
        refreshSelectLast();
    }

    public void refresh() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    /** Refreshes and scrolls to the newest message. */
    public void refreshSelectLast() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
            if (messageAdapter.getCount() > 0) {
                listView.setSelection(messageAdapter.getCount() - 1);
            }
        }
    }

    public EMMessage getItem(int position) {
        return messageAdapter == null ? null : messageAdapter.getItem(position);
    }

    public ListView getListView() {
        return listView;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Which task-card / call-result row of EaseChatRowOrder the message takes, or -1. */
    private static int orderRowType(EMMessage message) {
        String messageType = message.getStringAttribute("message_type", null);
        if (messageType != null && CALL_RESULT_TYPES.contains(messageType)) {
            return TYPE_ORDER_CALL;
        }
        if ("accept_task".equals(messageType)
                || ((messageType == null || messageType.isEmpty()) && message.getStringAttribute("task_id", null) != null)) {
            return TYPE_ORDER_TASK;
        }
        return -1;
    }

    public interface MessageListItemClickListener {

        /** true when the click was handled. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);

        void onResendClick(EMMessage message);

        /** The video-call row was tapped. */
        void onChatOnclick();

        /** The task card's button was tapped. */
        void onOrderOnlick(String task_id);
    }

    private class MessageAdapter extends BaseAdapter {

        private List<EMMessage> messages = new ArrayList<>();

        void refresh() {
            messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return position >= 0 && position < messages.size() ? messages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            int custom = customChatRowProvider == null ? 0 : customChatRowProvider.getCustomChatRowTypeCount();
            return DEFAULT_TYPE_COUNT + custom;
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            if (customChatRowProvider != null && customChatRowProvider.getCustomChatRowType(message) > 0) {
                return DEFAULT_TYPE_COUNT + customChatRowProvider.getCustomChatRowType(message);
            }
            int order = orderRowType(message);
            if (order >= 0) {
                return order;
            }
            boolean send = message.direct() == EMMessage.Direct.SEND;
            // Only image messages get a row of their own here, so voice, video, file and location
            // messages all fall through to the text row in this stub.
            if (message.getType() == EMMessage.Type.IMAGE) {
                return send ? TYPE_IMAGE_SENT : TYPE_IMAGE_RECV;
            }
            return send ? TYPE_TXT_SENT : TYPE_TXT_RECV;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRowPresenter presenter;
            if (convertView == null || !(convertView.getTag() instanceof EaseChatRowPresenter)) {
                presenter = createPresenter(message, position);
                convertView = presenter.createChatRow(getContext(), message, position, this);
                convertView.setTag(presenter);
            } else {
                presenter = (EaseChatRowPresenter) convertView.getTag();
            }
            presenter.setup(message, position, itemClickListener);
            return convertView;
        }

        private EaseChatRowPresenter createPresenter(EMMessage message, int position) {
            if (customChatRowProvider != null && customChatRowProvider.getCustomChatRowType(message) > 0) {
                EaseChatRowPresenter custom = customChatRowProvider.getCustomChatRow(message, position, this);
                if (custom != null) {
                    return custom;
                }
            }
            if (orderRowType(message) >= 0) {
                return new EaseChatRowPresenter() {
                    @Override
                    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                        return new EaseChatRowOrder(cxt, message, position, adapter, null, null);
                    }
                };
            }
            if (message.getType() == EMMessage.Type.IMAGE) {
                return new EaseChatRowPresenter() {
                    @Override
                    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                        return new EaseChatRowImage(cxt, message, position, adapter, null, null);
                    }
                };
            }
            return new EaseChatRowPresenter() {
                @Override
                protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                    return new EaseChatRowText(cxt, message, position, adapter, null, null);
                }
            };
        }
    }
}
