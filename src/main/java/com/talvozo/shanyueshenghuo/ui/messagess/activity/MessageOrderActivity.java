/*
 * Shows order messages, requested with type "2", in a paged pull-to-refresh list, and lets the
 * user mark one read, open its task, delete it, or mark all read. Every page load goes through
 * requestMessageData, which reads the shared pageNo: refresh resets it to 1, load-more increments
 * it, and a page-1 response replaces the list while later pages append. The adapter holds the same
 * datas list, so each change to it is followed by a notify call. Read state is set locally to "1"
 * as soon as the read request is sent, and actionUnreadMeesage shows or clears the title bar's
 * mark-all-read action depending on whether any item is still unread.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.messagess.adpter.MessageOrderAdapter;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.MessageBean;
import com.talvozo.shanyueshenghuo.ui.messagess.datas.MessageData;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskDetailActivity;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 订单消息
 */
public class MessageOrderActivity extends BaseTitleActivity {
    private View view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MessageOrderAdapter mAdapter;
    private ListEmptyView emptyView;
    private List<MessageData> datas;
    /**
     * 1-based page index read by requestMessageData and changed only by the refresh and load-more
     * listeners.
     */
    private int pageNo = 1;
    /**
     * Sent as the type parameter of every list request; the mark-all request passes the same value
     * as a literal.
     */
    private final String messageType = "2";
    private LinearLayout.LayoutParams L_layoutParams;
    private LinearLayout.LayoutParams r_layoutparams;
    private LinearLayout.LayoutParams t_layoutparams;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MessageOrderActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("订单消息");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        view = getLayoutInflater().inflate(R.layout.activity_message_list, relativeLayout, true);
        initViewAndData();

    }

    private void initViewAndData() {
        // The adapter shows this view with its prompt whenever datas is empty.
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂无订单消息，赶紧去接单吧");
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.data_rv);
        datas = new ArrayList<>();
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on this same list object, so the later clear, addAll and remove
        // calls on datas change what it displays; datas must not be reassigned.
        mAdapter = new MessageOrderAdapter(this, datas);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //整条数据点击，没有阅读则告诉服务器已阅读
                if (datas != null && position > -1 && position < datas.size()) {
                    // The bounds check skips positions that no longer match the list; status "1"
                    // means read, and it is set at once without waiting for the server.
                    MessageData data = datas.get(position);
                    if (!"1".equals(data.getStatus())) {
                        requestReadMessage(data.getId());
                        data.setStatus("1");
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }
        });

        //子控件点击，跳转任务详情，没有阅读则标记已读
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas != null && position > -1 && position < datas.size()) {
                    MessageData data = datas.get(position);
                    // The task id comes from the message's extra values, and the task page opens
                    // whether or not the message was already read.
                    String taskId = datas.get(position).getExtraValue("task_id");
                    TaskDetailActivity.start(MessageOrderActivity.this,taskId);
                    if (!"1".equals(data.getStatus())) {
                        requestReadMessage(data.getId());
                        data.setStatus("1");
                        mAdapter.notifyItemChanged(position);
                        // Recomputes the title bar action, so it disappears once the last unread
                        // item has been opened.
                        actionUnreadMeesage();
                    }
                }
            }
        });


        //item长按，弹框确认是否删除这一条消息
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas != null && position > -1 && position < datas.size()) {
                    // The position is captured now and used later to remove the item if the delete
                    // succeeds.
                    actionDeleteMessageDialog(datas.get(position).getId(),position);
                }
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number is raised before the request reads it; finishLoadMore runs at
                // once, and the load dialog covers the wait for the response.
                pageNo++;
                requestMessageData();
                refreshlayout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again from page 1 and re-enables load-more, which a last-page
                // response turns off.
                pageNo = 1;
                refreshlayout.setEnableLoadMore(true);
                requestMessageData();
                refreshlayout.finishRefresh();
            }
        });
        setOperaView();
        requestMessageData();
    }

    private void setOperaView() {
        titlabar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title holds the mark-all-read action whose text actionUnreadMeesage
                // sets.
                requestAllUnreadMessage();
            }
        });
    }

    private void requestMessageData() {
        // For example, after three load-mores the page is 4, so this sends page "4" and type "2".
        RequestParam param = new RequestParam.Builder().putParam("page", "" + pageNo).putParam("type", messageType).build();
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
                        // Page 1 replaces the list and any other page appends, so a refresh does
                        // not duplicate items.
                        if (pageNo == 1 && datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.addAll(messageBean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        actionUnreadMeesage();
                        // Load-more stays off from the last page until the next refresh turns it
                        // back on.
                        if (messageBean.getData().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(messageBean.getInfo());
                }

                // Refresh is turned off while the list is empty, including after a failed or empty
                // first load, and back on once the list has items.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        }, param.getRequestMap());
    }

    private void requestReadMessage(String messageId) {
        // Results and errors are ignored, because callers have already set the status locally; the
        // local read state can therefore differ from the server's.
        HttpMethods.getInstance().messageRead(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        }, messageId);
    }

    /**
     * Stops at the first unread item. With three items where only the second is unread, the loop
     * breaks there and the action is shown; with none unread, the right title is cleared.
     */
    private void actionUnreadMeesage() {
        boolean contailUnRead = false;
        for (MessageData data : datas) {
            if (data.isUnRead()) {
                contailUnRead = true;
                break;
            }
        }
        if (contailUnRead) {
            titlabar.setRightTitle("一键已读");
            titlabar.setRightMargin(0, 0, MacUtils.dpto(15), 0);
            titlabar.setRightColor(getResources().getColor(R.color.task_title_color));
        } else {
            titlabar.setRightTitle("");
        }
    }


    private void actionDeleteMessageDialog(final String messageId, final int position) {
        CallDialog callDialog = new CallDialog(this, "是否确认删除该消息");
        callDialog.setOkAndCancel("忍痛删除", "我再想想");
        callDialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is removed from the list only inside the delete response, after the
                // server reports success.
                requestDeleteMessage(messageId,position);
            }

        });
        callDialog.show();
    }

    private void requestDeleteMessage(String messageId, final int position) {
        HttpMethods.getInstance().deleteMessage(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    Toast.makeText(MessageOrderActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    // Removes the item at the position captured at long press, then redraws the
                    // whole list.
                    datas.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, messageId);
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
        }, "2");
    }

    private void actionAllUnreadMessage() {
        if (datas != null) {
            // Marks every loaded item as read locally after the server reports success; pages not
            // yet loaded are not touched.
            for (MessageData data : datas) {
                data.setStatus("1");
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
