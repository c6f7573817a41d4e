/*
 * Supplies the row for voice and video call records using ChatRowLabel, which checks the video
 * call flag before the voice call flag.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.thridparty;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * 语音 / 视频通话记录的行
 */
public class EaseChatVoiceCallPresenter extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new ChatRowLabel(cxt, message, position, adapter);
    }
}
