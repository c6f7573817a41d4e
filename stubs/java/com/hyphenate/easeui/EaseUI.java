// Stand-in for the EaseUI chat kit (com.hyphenate:ease-im-kit, as this app modified it): the kit's entry point.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseAtMessageHelper;

import java.util.List;

public class EaseUI {

    private static EaseUI instance;

    private boolean inited;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Initialises the chat client with the options and starts watching incoming group messages
     * for @-mentions of the current user. Only the first call does the work.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        if (inited) {
            return true;
        }
        EMClient.getInstance().init(context, options);
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                EaseAtMessageHelper.get().parseMessages(messages);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
        inited = true;
        return true;
    }
}
