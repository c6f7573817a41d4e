/*
 * Fills a conversation row's avatar and nickname from the local chat store, with no server
 * request. Both public methods call getPeerAttribute, which walks the peer's conversation from its
 * last message back to its first. It returns the first non-empty value of the attribute found on a
 * message this side received. Messages this side sent are skipped, so they never supply the peer's
 * picture or name. The result depends only on the messages getAllMessages returns at that moment.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.talvozo.shanyueshenghuo.base.application;

import java.util.List;

/**
 * 会话列表中对方的头像和昵称：取自对方发来的最近一条带"userPic" / "userName"属性的消息
 * （ChatFragment发送时写入这两个属性）；没有时头像显示灰色占位，昵称显示聊天id。
 */
public class EaseUserUtils {

    /**
     * Opaque light grey, used both when no picture is found and, without shared options, as
     * Glide's placeholder while the picture loads.
     */
    private static final int AVATAR_PLACEHOLDER = 0xffcccccc;

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        String avatar = getPeerAttribute(username, "userPic");
        if (TextUtils.isEmpty(avatar)) {
            imageView.setImageDrawable(new ColorDrawable(AVATAR_PLACEHOLDER));
            return;
        }
        // The shared request options replace the grey placeholder when they are set.
        if (application.requestOptions != null) {
            Glide.with(context).load(avatar).apply(application.requestOptions).into(imageView);
        } else {
            Glide.with(context).load(avatar).placeholder(new ColorDrawable(AVATAR_PLACEHOLDER)).into(imageView);
        }
    }

    public static void setUserNick(Context context, String username, TextView textView) {
        if (textView == null) {
            return;
        }
        String nick = getPeerAttribute(username, "userName");
        // With no name found the row shows the raw chat id, e.g. "u123" stays "u123".
        textView.setText(TextUtils.isEmpty(nick) ? username : nick);
    }

    private static String getPeerAttribute(String username, String attribute) {
        if (username == null) {
            return null;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        if (conversation == null) {
            return null;
        }
        List<EMMessage> messages = conversation.getAllMessages();
        // Walking from the end means a peer who changed picture shows the newest value, not the
        // first one ever received.
        for (int i = messages.size() - 1; i >= 0; i--) {
            EMMessage message = messages.get(i);
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                String value = message.getStringAttribute(attribute, null);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return null;
    }
}
