/*
 * Shows a recall notice as one centred line spanning the row width, added straight onto the row
 * instead of into a bubble. The text is set once in onSetUpView and depends only on which side
 * sent the recalled message; onViewUpdate leaves it unchanged.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.thridparty;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 撤回提示：居中的灰色小字，不显示头像和气泡
 */
public class ChatRowRecall extends EaseChatRow {

    private TextView contentView;

    public ChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter, null, null);
    }

    @Override
    protected void onInflateView() {
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        contentView.setTextColor(0xff999999);
        contentView.setPadding(0, dp(4), 0, dp(4));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFindViewById() {
        // the views are made in onInflateView
    }

    @Override
    protected void onSetUpView() {
        if (message.direct() == EMMessage.Direct.SEND) {
            contentView.setText("你撤回了一条消息");
        } else {
            // For a received recall the notice names the sender with the userName the row inherits
            // from EaseChatRow.
            contentView.setText(userName + "撤回了一条消息");
        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }
}
