/*
 * Shows a paged list of type "1" messages fetched through HttpMethods.messageList, with
 * pull-to-refresh and load-more both driven by the shared pageNo counter. Every change to the list
 * goes through the datas list that the adapter also holds. Each change is followed by a notify
 * call and usually by actionUnreadMeesage, which shows or clears the title bar's right-hand action
 * depending on whether any loaded item is still unread. Tapping an item sets its status to "1" and
 * opens a dynamic or plain detail screen. Long-pressing asks for confirmation and then deletes the
 * item on the server. The right-hand title action asks the server to mark all messages read and
 * then updates each loaded item.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.messagess.adpter.MessageSystemAdpter;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.MessageBean;
import com.talvozo.shanyueshenghuo.ui.messagess.datas.MessageData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;

/**
 * @ClassName:MessageSystemActivity
 * @Description:消息--系统消息
 */

public class MessageSystemActivity extends BaseTitleActivity {

    private View view;
    private MessageSystemAdpter mAdapter;
    private List<MessageData> datas;
    private RecyclerView recyclerView;
    private ListEmptyView emptyView;
    /**
     * 1-based page index sent as the "page" parameter; refresh resets it to 1 and load-more
     * increments it before requesting.
     */
    private int pageNo = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sent unchanged as the "type" parameter of every list request.
     */
    private final String messageType="1";

    private LinearLayout.LayoutParams L_layoutParams, r_layoutparams, t_layoutparams;

    /**
     * Lets callers that only have a Context open the screen by sending a PendingIntent with
     * request code 17 and FLAG_UPDATE_CURRENT; if the PendingIntent is cancelled, the exception is
     * printed and nothing opens.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MessageSystemActivity.class);
        PendingIntent pI = PendingIntent.getActivity(context, 17, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pI.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Java picks this overload at compile time when the argument is typed as Activity, so the
     * screen is launched directly with startActivity.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MessageSystemActivity.class);
        context.startActivity(intent);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("系统消息");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        // Inflates the list layout into the inherited relativeLayout container with attachToRoot
        // true, so the findViewById calls in initViewAndData can find refresh_layout and data_rv;
        // it must run before initViewAndData.
        view = getLayoutInflater().inflate(R.layout.activity_message_list, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂无系统消息");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.data_rv);
        // The adapter receives this same list instance, so later clear, addAll and remove calls on
        // datas change what it shows once it is notified.
        datas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new MessageSystemAdpter(this, datas);
        recyclerView.setAdapter(mAdapter);
        // Shown by the adapter whenever datas is empty.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds check ignores out-of-range positions, e.g. position 3 when datas holds 3
                // items.
                if (datas != null && position > -1 && position < datas.size()) {
                    MessageData data = datas.get(position);
                    // Changes the status locally only, with no server call here, and redraws the
                    // row before the detail screen opens.
                    data.setStatus("1");
                    mAdapter.notifyItemChanged(position);
                    /**
                     * 进入到对应的消息详情
                     */
                    if (data.isDynamicType()) {
                        MessageDynamicDetailActivity.start(MessageSystemActivity.this, data);
                    } else {
                        MessageDetailActivity.start(MessageSystemActivity.this, data.getId());
                    }
                    // Recomputed after the status change so the right-hand action can disappear
                    // once the last unread item is opened.
                    actionUnreadMeesage();
                }
            }
        });
        //长按删除
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                if (datas != null && position > -1 && position < datas.size()) {
                    MessageData data = datas.get(position);
                    actionDeleteMessageDialog(data.getId(), position);
                }
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so onNext sees pageNo != 1 and appends instead
                // of replacing. finishLoadMore runs right away, so the footer closes without
                // waiting for the response, while the dialog shown in requestMessageData stays up
                // until it arrives.
                pageNo++;
                requestMessageData();
                refreshLayout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // Re-enables load-more, which onNext turns off after a last page, so paging can
                // start again from page 1.
                refreshLayout.setEnableLoadMore(true);
                requestMessageData();
                refreshLayout.finishRefresh();
            }
        });
        setOperaView();
        requestMessageData();
    }

    private void setOperaView() {
        titlabar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAllUnreadMessage();
            }
        });
    }

    private void requestMessageData() {
        RequestParam.Builder builder = new RequestParam.Builder();
        builder.putParam("page", "" + pageNo);
        builder.putParam("type", messageType);
        RequestParam requestParam = builder.build();
        // The inherited dailog is closed through closeLoadDialog in both onNext and onError;
        // onCompleted leaves it alone.
        dailog.show();
        HttpMethods.getInstance().messageList(new Subscriber<MessageBean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }
            @Override
            public void onNext(MessageBean messageBean) {
                closeLoadDialog();
                if (messageBean.isSuccess()) {
                    if (messageBean.getData().getData() != null) {
                        // Only page 1 replaces the list: a refresh with 10 old items and 5 new
                        // ones leaves 5, while page 2 appends to give 15. When the response's
                        // inner data is null, the list is left unchanged.
                        if (pageNo == 1 && datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.addAll(messageBean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        actionUnreadMeesage();
                        // After the server reports the last page, load-more stays off until the
                        // next refresh turns it back on.
                        if (messageBean.getData().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(messageBean.getInfo());
                }
                // Pull-to-refresh is disabled while the list is empty and enabled otherwise; this
                // runs after both successful and failed responses.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        }, requestParam.getRequestMap());
    }

    /**
     * 选择是否有为读消息
     */
    private void actionUnreadMeesage() {
        // Stops at the first unread item; an empty list leaves the flag false and clears the right
        // title.
        boolean isHasUnread = false;
        Iterator<MessageData> iterator = datas.iterator();
        while (iterator.hasNext()) {
            MessageData data = iterator.next();
            if (data.isUnRead()) {
                isHasUnread = true;
                break;
            }
        }
        if (isHasUnread) {
            titlabar.setRightTitle("一键已读");
            // Margin and colour are set only when the action is shown; the other branch just
            // empties the text.
            titlabar.setRightMargin(0, 0, MacUtils.dpto(15), 0);
            titlabar.setRightColor(getResources().getColor(R.color.task_title_color));
        } else {
            titlabar.setRightTitle("");
        }
    }

    private void actionDeleteMessageDialog(final String id, final int position) {
        CallDialog callDialog = new CallDialog(this, "是否确认删除该消息");
        callDialog.setOkAndCancel("忍痛删除", "我再想想");
        callDialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only when the dialog's listener fires, and passes on the position captured
                // at long-press time so that index is removed after success.
                requestDeleteMessage(id, position);
            }
        });
        callDialog.show();
    }

    private void requestDeleteMessage(String id, final int position) {
        HttpMethods.getInstance().deleteMessage(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // On a failed response or an error, nothing happens: no toast is shown and the
                // item stays in the list.
                if (baseResponse.isSuccess()) {
                    Toast.makeText(MessageSystemActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    //移除对应的数据
                    datas.remove(position);
                    mAdapter.notifyDataSetChanged();
                    actionUnreadMeesage();
                }
            }
        }, id);
    }


    private void requestAllUnreadMessage() {
        HttpMethods.getInstance().allReadMessage(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    actionAllUnreadMessage();
                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, "1");
    }

    /**
     * 处理全部都读的情况
     */
    private void actionAllUnreadMessage() {
        // Only items already loaded into datas are updated; the whole list is then redrawn.
        if (datas != null) {
            for (MessageData data : datas) {
                data.setStatus("1");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}
