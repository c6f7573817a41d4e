/*
 * Lists this user's messages of type "3" (the screen titled "评价我的") in a paged, pull-to-refresh
 * list. One ArrayList is shared by reference with the adapter. Network callbacks fill, shrink or
 * update it, and each change is followed by a notify call. Pull-to-refresh reloads page 1 and
 * load-more asks for the next page. Tapping an item marks it read and opens its detail; a long
 * press offers deletion. A right-hand title action marks every message of this type as read, and
 * it is shown only while some loaded item is unread.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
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
import com.talvozo.shanyueshenghuo.ui.messagess.adpter.MessageEvaluationAdpter;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.MessageBean;
import com.talvozo.shanyueshenghuo.ui.messagess.datas.MessageData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class EvaluationMessageActivity extends BaseTitleActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter. Every change to it must be followed by notifyItemChanged
     * or notifyDataSetChanged so the RecyclerView matches it.
     */
    private List<MessageData> datas;
    private MessageEvaluationAdpter mAdapter;
    /**
     * 1-based page number sent as the "page" parameter. Refresh sets it to 1, load-more adds 1,
     * and a failed request takes 1 off but never goes below 1.
     */
    private int pageNo = 1;
    private ListEmptyView emptyView;
    private View view;
    /**
     * Sent both as the list filter and to the mark-all-read call, so the bulk action covers only
     * this screen's message type.
     */
    private final String messageType = "3";
    private LinearLayout.LayoutParams t_layoutparams;
    private LinearLayout.LayoutParams L_layoutParams;
    private LinearLayout.LayoutParams r_layoutparams;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EvaluationMessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("评价我的");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        view = getLayoutInflater().inflate(R.layout.activity_message_list, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {

        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂无评价我的消息");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.data_rv);

        datas = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        mAdapter = new MessageEvaluationAdpter(this, datas);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check skips clicks on positions that are no longer in the list.
                // Setting status "1" marks the item read locally before the detail opens, and
                // actionUnreadMeesage then decides whether the title action still shows.
                if (datas != null && position > -1 && position < datas.size()) {
                    datas.get(position).setStatus("1");
                    mAdapter.notifyItemChanged(position);
                    actionUnreadMeesage();
                    MessageDetailActivity.start(EvaluationMessageActivity.this, datas.get(position).getId());
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas != null && position > -1 && position < datas.size()) {
                    actionDeleteMessageDialog(datas.get(position).getId(), position);
                }
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }

        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page before the request; on failure the counter is rolled back, so
                // the next load-more asks for that page again.
                pageNo++;
                requestMessageData();
                // The loading indicator is finished as soon as the request starts, not when it
                // returns; the dialog shown in requestMessageData covers the wait instead.
                refreshlayout.finishLoadMore();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Load-more is switched back on here because reaching the last page turns it off.
                refreshlayout.setEnableLoadMore(true);
                requestMessageData();
                refreshlayout.finishRefresh();
            }
        });
        setOperaView();
        // The first load uses pageNo 1.
        requestMessageData();
    }

    private void setOperaView() {
        titlabar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAllUnreadMessage();
            }
        });
    }

    private void requestMessageData() {
        // For example, with pageNo 2 this sends page="2" and type="3".
        RequestParam requestParam = new RequestParam.Builder().putParam("page", pageNo + "").putParam("type", messageType).build();
        dailog.show();
        HttpMethods.getInstance().messageList(new Subscriber<MessageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                // Rolls back the increment made by load-more, so retrying asks for the same page.
                // A failed page-1 request keeps pageNo at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(MessageBean baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    if (baseResponse.getData().getData() != null) {
                        // Page 1 replaces the list and later pages are appended. A null data list
                        // leaves the list, the title action and the load-more state unchanged.
                        if (pageNo == 1) {
                            if (datas != null && datas.size() > 0) datas.clear();
                        }
                        datas.addAll(baseResponse.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        actionUnreadMeesage();
                        // Load-more stays off until the next pull-to-refresh turns it back on.
                        if (baseResponse.getData().isLastPage()) refreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    showToast(baseResponse.getInfo());
                }
                // Pull-to-refresh is enabled only while the list holds at least one item, after
                // either a success or an error response.
                if (datas != null && datas.size() != 0){
                    refreshLayout.setEnableRefresh(true);
                }else{
                    refreshLayout.setEnableRefresh(false);
                }
            }
        }, requestParam.getRequestMap());
    }

    /**
     * 判断是否有未读消息显示或取消右边功能
     *
     */
    private void actionUnreadMeesage() {
        // The scan stops at the first unread item; a single one is enough to show the action.
        boolean hasNoReadMessage = false;
        for (MessageData data : datas) {
            if (data.isUnRead()) {
                hasNoReadMessage = true;
                break;
            }
        }
        if (hasNoReadMessage) {
            titlabar.setRightTitle("一键已读");
            titlabar.setRightMargin(0,0, MacUtils.dpto(15),0);
            titlabar.setRightColor(getResources().getColor(R.color.task_title_color));
        } else {
            // An empty title hides the action text. The click listener set in setOperaView stays
            // attached.
            titlabar.setRightTitle("");
        }
    }

    /**
     * 长按弹出确认删除的dialog
     */
    private void actionDeleteMessageDialog(String id, int position) {
        // Only the dialog's click listener starts the deletion, using the id and position captured
        // at long-press time.
        CallDialog callDialog = new CallDialog(this, "是否确认删除该消息");
        callDialog.setOkAndCancel("忍痛删除", "我再想想");
        callDialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeleteMessage(id, position);
            }
        });
        callDialog.show();
    }

    /**
     * 请求删除消息的接口
     */
    private void requestDeleteMessage(String messageID, final int position) {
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
                    Toast.makeText(EvaluationMessageActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                    // Removes the item at the position captured when the dialog opened, then
                    // redraws the whole list.
                    datas.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, messageID);
    }

    /**
     * 请求一键已读的接口
     */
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
                    // The server has marked all messages of this type as read, so the same state
                    // is applied to the loaded items.
                    actionAllUnreadMessage();
                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, messageType);
    }

    /**
     * 将所有未读消息标记为已读
     */
    private void actionAllUnreadMessage() {
        if (datas != null) {
            for (MessageData data : datas) {
                // Status "1" is the same read marker that the item click sets.
                data.setStatus("1");
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
