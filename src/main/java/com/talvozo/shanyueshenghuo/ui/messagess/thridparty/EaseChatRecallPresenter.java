/*
 * Supplies the row for recalled messages: a ChatRowRecall, which shows only a centred notice
 * naming who recalled the message.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.thridparty;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * 撤回消息的行
 */
public class EaseChatRecallPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowRecall(cxt, message, position, adapter);
    }
}
