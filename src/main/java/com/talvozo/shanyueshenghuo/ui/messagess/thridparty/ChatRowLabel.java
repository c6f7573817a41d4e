/*
 * Draws a single text bubble for call records and invitations. The bubble is built in code in
 * onInflateView and filled once in onSetUpView with a bracketed label and the text body;
 * onViewUpdate leaves it unchanged. The label depends on the message's attributes, not on which
 * presenter created the row.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.thridparty;

import android.content.Context;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 带类型标签的文字气泡：语音 / 视频通话记录、会议邀请、直播邀请，例如"[视频通话] 通话时长 00:30"
 */
public class ChatRowLabel extends EaseChatRow {

    private TextView contentView;

    public ChatRowLabel(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter, null, null);
    }

    @Override
    protected void onInflateView() {
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(0xff1d1d1d);
        contentView.setMaxWidth(dp(230));
        contentView.setPadding(dp(12), dp(9), dp(12), dp(9));
        // Sent messages get a green bubble and received ones a white bubble, as the side is fixed
        // per message.
        contentView.setBackgroundColor(message.direct() == EMMessage.Direct.SEND ? 0xffa6e860 : 0xffffffff);
        addBubbleLine(contentView);
    }

    @Override
    protected void onFindViewById() {
        // the views are made in onInflateView
    }

    @Override
    protected void onSetUpView() {
        String text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
        // A video call body "通话时长 00:30" gives "[视频通话] 通话时长 00:30"; a body that is not text gives
        // the label and a trailing space.
        contentView.setText(getLabel(message) + " " + (text == null ? "" : text));
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }

    /**
     * The checks run in order, so a message with both call flags is shown as a video call. With no
     * match the label is empty and the shown text begins with a space.
     */
    private static String getLabel(EMMessage message) {
        if (message.getBooleanAttribute("is_video_call", false)) {
            return "[视频通话]";
        } else if (message.getBooleanAttribute("is_voice_call", false)) {
            return "[语音通话]";
        } else if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
            return "[会议邀请]";
        } else if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
            return "[直播邀请]";
        }
        return "";
    }
}
