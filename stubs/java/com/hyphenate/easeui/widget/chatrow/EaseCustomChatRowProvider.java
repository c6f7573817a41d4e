// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): custom rows of the chat list.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

public interface EaseCustomChatRowProvider {

    /** How many custom row types there are; getCustomChatRowType answers below this count. */
    int getCustomChatRowTypeCount();

    /** The custom row type of the message, greater than 0, or 0 for a default row. */
    int getCustomChatRowType(EMMessage message);

    /** The presenter of the message's custom row, or null for a default row. */
    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
