// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): the default row, a text
// bubble (other kinds without a row of their own show their digest, e.g. "[语音]").
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter, String User, String user_head) {
        super(context, message, position, adapter, User, user_head);
    }

    @Override
    protected void onInflateView() {
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(0xff1d1d1d);
        contentView.setMaxWidth(dp(230));
        contentView.setPadding(dp(12), dp(9), dp(12), dp(9));
        contentView.setBackgroundColor(message.direct() == EMMessage.Direct.SEND ? 0xffa6e860 : 0xffffffff);
        addBubbleLine(contentView);
    }

    @Override
    protected void onFindViewById() {
        // the views are made in onInflateView
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)));
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }
}
