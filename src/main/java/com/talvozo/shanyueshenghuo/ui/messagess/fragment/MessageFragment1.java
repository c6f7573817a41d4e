/*
 * Message center screen: three notice entries with unread badges that open their own list screens,
 * and a list of chat conversations read from the local chat store. Every trigger uses the same two
 * reload paths. refreshConversations rebuilds the conversation list in place, and requestCountData
 * fetches the three unread counts from the server and saves their sum for the home badge. Both run
 * on resume while visible, when the fragment is shown again, and on each MessageRefreshEvent from
 * the bus. The bus subscription opens in initUI and closes in onDestroy.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.MessageRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.bean.CommonMapBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.EvaluationMessageActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.MessageOrderActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.MessageSystemActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.adpter.ConverSationAdapter;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 消息中心：系统、订单、评价三类通知（带未读数，点进各自列表）和聊天会话列表（点进聊天）。
 * 新消息（MessageRefreshEvent）、回到前台、切回本页时重新加载。
 */
public class MessageFragment1 extends Basefragment implements View.OnClickListener {

    /** users/pushNum 里三类通知未读数的键，与 messageList 的 type 1/2/3 对应 */
    private static final String KEY_SYSTEM = "system_num";
    private static final String KEY_ORDER = "order_num";
    private static final String KEY_EVALUATE = "evaluate_num";

    private View view;
    private LinearLayout systemLayout, orderLayout, evaluateLayout;
    private TextView systemNumTv, orderNumTv, evaluateNumTv;
    private RecyclerView conversationRv;
    private ListEmptyView emptyView;
    private ConverSationAdapter conversationAdapter;
    /**
     * The adapter is built over this same list object, so every refresh must change it in place
     * rather than assign a new list.
     */
    private List<EMConversation> conversations;

    /**
     * Held so onDestroy can stop bus events from calling into a fragment whose views are gone.
     */
    private Subscription messageRefresh;

    public static MessageFragment1 newInstance() {
        Bundle args = new Bundle();
        MessageFragment1 fragment = new MessageFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message, null);
        // 没有父布局时填满所在容器
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void initData() {
        // initUI hands this list to the adapter, so it has to exist before initUI runs.
        conversations = new ArrayList<>();
    }

    @Override
    public void initUI() {
        systemLayout = view.findViewById(R.id.system_layout);
        orderLayout = view.findViewById(R.id.order_layout);
        evaluateLayout = view.findViewById(R.id.evaluate_layout);
        systemNumTv = view.findViewById(R.id.system_num_tv);
        orderNumTv = view.findViewById(R.id.order_num_tv);
        evaluateNumTv = view.findViewById(R.id.evaluate_num_tv);
        systemLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);

        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无聊天消息");
        conversationRv = view.findViewById(R.id.conversation_rv);
        conversationRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationAdapter = new ConverSationAdapter(getActivity(), conversations);
        conversationRv.setAdapter(conversationAdapter);
        // Shown by the adapter whenever the conversation list is empty, for example right after
        // the last conversation is deleted.
        conversationAdapter.setEmptyView(emptyView);
        conversationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops clicks whose position no longer fits the list, e.g. a tap that arrives
                // after a refresh has shrunk it.
                if (position < 0 || position >= conversations.size()) return;
                EMConversation conversation = conversations.get(position);
                switch (view.getId()) {
                    case R.id.list_itease_layout:
                        ChatActivity.start(getActivity(), conversation.conversationId());
                        break;
                    case R.id.delete:
                        // Passing true also removes the conversation's stored messages, not only
                        // the entry in the list.
                        EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                        // Reloads from the chat store instead of removing one item, so the order
                        // and the empty view stay right.
                        refreshConversations();
                        break;
                }
            }
        });

        // Events may be posted from any thread, so handling moves to the main thread before the
        // views are touched.
        messageRefresh = RxBus.getDefault().toObserverable(MessageRefreshEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MessageRefreshEvent>() {
                    @Override
                    public void call(MessageRefreshEvent event) {
                        refreshConversations();
                        requestCountData();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.system_layout:
                MessageSystemActivity.start(getActivity());
                break;
            case R.id.order_layout:
                MessageOrderActivity.start(getActivity());
                break;
            case R.id.evaluate_layout:
                EvaluationMessageActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden behind another tab skips the reload here; onHiddenChanged reloads when
        // it is shown again.
        if (!isHidden()) {
            refreshConversations();
            requestCountData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshConversations();
            requestCountData();
        }
    }

    /**
     * 处理状态栏：白底深色文字
     */
    public void changeStatus() {
        if (getActivity() != null) {
            MacUtils.initWindows(getActivity(), Color.WHITE, false, null, true);
        }
    }

    /**
     * 拉取三类通知的未读数；总数存给底部消息角标
     */
    public void requestCountData() {
        // With no login there are no counts to fetch, and without an activity the result could not
        // be saved or shown.
        if (!UserInfoHelper.isLogin() || getActivity() == null) return;
        HttpMethods.getInstance().messageCount(new Subscriber<CommonMapBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(CommonMapBean bean) {
                // A failed reply or a detached fragment leaves the badges as they were; errors are
                // ignored as well.
                if (!bean.isSuccess() || getActivity() == null) return;
                int system = DimenUtil.parseInt(bean.getValue(KEY_SYSTEM));
                int order = DimenUtil.parseInt(bean.getValue(KEY_ORDER));
                int evaluate = DimenUtil.parseInt(bean.getValue(KEY_EVALUATE));
                setCount(systemNumTv, system);
                setCount(orderNumTv, order);
                setCount(evaluateNumTv, evaluate);
                // The stored total is the plain sum and is not capped: 3 system, 120 order and 0
                // evaluation notices store "123", while the order badge shows "99+".
                UserInfoHelper.setUnreadmeassge(getActivity(), String.valueOf(system + order + evaluate));
                // Only MainActivity redraws its bottom badge from the saved total; other hosts
                // just keep the stored value.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).refreshUIWithMessage();
                }
            }
        });
    }

    private void setCount(TextView textView, int count) {
        if (count > 0) {
            // 5 shows "5", 100 shows "99+", and 0 or a negative count hides the badge.
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 重新读取聊天会话：去掉没有消息的会话，最近的排在前面
     */
    private void refreshConversations() {
        // A bus event or onResume can arrive before initUI has built the adapter; there is nothing
        // to fill then.
        if (conversationAdapter == null) return;
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // The sort below reads each conversation's last message, so only conversations that
            // hold messages may reach it.
            if (conversation.getAllMsgCount() != 0) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                long t1 = c1.getLastMessage().getMsgTime();
                long t2 = c2.getLastMessage().getMsgTime();
                // Sorts newest first with explicit comparisons instead of subtracting longs:
                // t1=100 and t2=200 give 1, so c2 comes first.
                return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
            }
        });
        // Clearing and refilling the shared list keeps the adapter pointed at the data it shows.
        conversations.clear();
        conversations.addAll(list);
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Without this the bus would keep calling refreshConversations and requestCountData after
        // the fragment is destroyed.
        if (messageRefresh != null && !messageRefresh.isUnsubscribed()) {
            messageRefresh.unsubscribe();
        }
        super.onDestroy();
    }
}
