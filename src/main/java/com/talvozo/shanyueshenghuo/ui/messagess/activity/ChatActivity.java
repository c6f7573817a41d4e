/*
 * Checks the chat id from the "userId" extra and fetches the other party's profile by that id. It
 * stores the result in public fields and only then mounts ChatFragment with the chat id, chat type
 * and master flag. A missing id, a failed request or an unsuccessful response all close the page,
 * so the fragment exists only once mData is filled.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.hyphenate.easeui.EaseConstant;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.messagess.fragment.ChatFragment;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import rx.Subscriber;

/**
 * 单聊页面：extra "userId" 为对方的聊天 id（unique_id），可选 "chatType"（默认单聊 1）。
 * 先按聊天 id 取对方资料（mData，含客服信息 staff），再放入 ChatFragment；
 * 页面上的 onActivityResult 转给 ChatFragment。
 */
public class ChatActivity extends BaseActivity {

    /** 对方资料，ChatFragment 从这里读 staff 和 unique_id_staff */
    public MasterData mData;
    /** 对方是否达人 */
    public boolean is_master;
    /** 对方的用户 id（不是聊天 id） */
    public String user_id;

    /**
     * Chat id from the extra, sent both to the profile request and to ChatFragment.
     */
    private String toChatUsername;
    private ChatFragment chatFragment;

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        setContentViewId(R.layout.activity_chat);
    }

    @Override
    public void initView() {
        toChatUsername = getIntent().getStringExtra("userId");
        // The method leaves before any request is made, so an empty id never reaches the server.
        if (TextUtils.isEmpty(toChatUsername)) {
            showToast("哎呀，聊天对象不存在哦");
            finish();
            return;
        }
        requestUserData();
    }

    //按聊天 id 取对方资料
    private void requestUserData() {
        dailog.show();
        HttpMethods.getInstance().getimUser(new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
                finish();
            }

            @Override
            public void onNext(MasterBean bean) {
                closeLoadDialog();
                // mData must be set before addChatFragment, which reads it for the arguments and
                // the title. is_master is true only for the exact string "1".
                if (bean.isSuccess() && bean.getData() != null) {
                    mData = bean.getData();
                    is_master = "1".equals(mData.getIs_master());
                    user_id = mData.getId();
                    addChatFragment();
                } else {
                    showToast(bean.getInfo());
                    finish();
                }
            }
        }, toChatUsername);
    }

    private void addChatFragment() {
        // The response can arrive while the page is already closing; in that case no fragment is
        // added.
        if (isFinishing() || isDestroyed()) return;
        chatFragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString(EaseConstant.EXTRA_USER_ID, toChatUsername);
        args.putInt(EaseConstant.EXTRA_CHAT_TYPE, getIntent().getIntExtra("chatType", EaseConstant.CHATTYPE_SINGLE));
        args.putString(EaseConstant.EXTRA_IS_MASTER, mData.getIs_master());
        chatFragment.setArguments(args);
        // commitNow adds the fragment before returning, so setTitle runs on an attached fragment.
        // The title falls back to the chat id when the nickname is empty.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commitNow();
        chatFragment.setTitle(TextUtils.isEmpty(mData.getNickname()) ? toChatUsername : mData.getNickname());
    }

    public MasterData getmData() {
        return mData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 由 fragment 自己发起的请求已由 super 分发给它，这里只转交页面发起的（如实名认证）
        if (chatFragment != null && (requestCode >> 16) == 0) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
