/*
 * The same message center as MessageFragment1, with its own factory so the home tab gets a
 * MessageFragment instance.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.fragment;

import android.os.Bundle;

/**
 * 首页底部"消息"栏的消息中心，内容与 MessageFragment1 相同
 */
public class MessageFragment extends MessageFragment1 {

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
