/*
 * Shows a paged list of the agent's income records, loaded from the agentIncomeCashList endpoint
 * into one list that the adapter reads. onCreate sets up the window and title bar, inflates the
 * layout into the base activity's container and calls initViewAndData. initViewAndData wires the
 * adapter, the row-child click handler and the refresh and load-more listeners, then asks for page
 * 1. Every load goes through requestData, whose subscriber replaces the rows for page 1 or appends
 * them for later pages, then notifies the adapter. The pageNo field is the paging state shared by
 * the listeners and the subscriber callbacks.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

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
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.CashDetailAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCashBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashItemData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AgentCashDetailActivity extends BaseTitleActivity{

    private View view;

    private ListEmptyView emptyView;

    private SmartRefreshLayout refreshLayout;

    /**
     * Backing list handed to CashDetailAdapter in initViewAndData; the subscriber clears and fills
     * this same instance rather than assigning a new one, then calls notifyDataSetChanged.
     */
    private List<AgentIncomeCashItemData> datas;
    private RecyclerView dataRv;
    private CashDetailAdapter mAdapter;

    /**
     * One-based page number sent as the "page" parameter. Refresh resets it to 1 and load-more
     * raises it by one.
     */
    private int pageNo = 1;

    /**
     * Opens this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void start(Activity context) {
        Intent toGoIntent = new Intent();
        toGoIntent.setClass(context, AgentCashDetailActivity.class);
        context.startActivity(toGoIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, Color.WHITE, false, null, true);

        titlabar.setCenterTitle("收益明细");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        // Attaches the inflated layout to relativeLayout from BaseTitleActivity; initViewAndData
        // finds its views with findViewById, so it has to run after this line.
        view = getLayoutInflater().inflate(R.layout.activity_agent_cash_detail, relativeLayout, true);
        initViewAndData();


    }

    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂时未有收益明细记录");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        datas = new ArrayList<>();
        dataRv = findViewById(R.id.data_rv);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        dataRv.setLayoutManager(manager);

        // The adapter is built on datas itself, so the clear and addAll calls in requestData are
        // what it shows once notified.
        mAdapter = new CashDetailAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        // The adapter shows this view while datas has no rows, for example when page 1 comes back
        // empty.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
               // Only positions inside datas open a profile; with 3 rows, position 3 or -1 is
               // ignored.
               if (position>-1&&datas!=null&&position<datas.size()){
                   AgentIncomeCashItemData item = datas.get(position);
                   // A row whose is_master is "1" opens the master profile; any other value,
                   // including null, opens the user profile. Both receive the row's pay_user.
                   if ("1".equals(item.getIs_master())){
                       MasterMainActivity.start(AgentCashDetailActivity.this, item.getPay_user());
                   }else {
                       UserMainActivity.start(AgentCashDetailActivity.this, item.getPay_user());
                   }
               }
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is bumped before the request, and stepped back if the request fails, so
                // the next load-more asks for the same page again.
                pageNo++;
                requestData();
                refreshLayout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 so that onNext clears the old rows, and it re-enables
                // load-more that an earlier last page may have switched off.
                pageNo = 1;
                refreshlayout.setEnableLoadMore(true);
                requestData();
                refreshlayout.finishRefresh();
            }
        });

        requestData();

    }

    /**
     * Sends the current pageNo, shows the loading dialog and subscribes to the income list call;
     * the callbacks close the dialog and update datas, pageNo and the refresh layout.
     */
    private void requestData() {
        RequestParam params = new RequestParam.Builder()
                .putParam("page", "" + pageNo)
                .build();
        dailog.show();
        HttpMethods.getInstance().agentIncomeCashList(new Subscriber<AgentIncomeCashBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // At page 1 there is nothing to step back to, so a failed first load leaves pageNo
                // at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(AgentIncomeCashBean responseBean) {
                closeLoadDialog();
                if (responseBean.isSuccess()) {
                    if (responseBean.getData().getTeam_paginate() != null) {
                        // Only page 1 clears the list. After a refresh, for example, 20 old rows
                        // are dropped before the new ones are added, while page 2 appends to what
                        // is there.
                        if (pageNo == 1) {
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                            }
                        }
                        if (responseBean.getData().getTeam_paginate().getData() != null) {
                            datas.addAll(responseBean.getData().getTeam_paginate().getData());
                        }

                        mAdapter.notifyDataSetChanged();

                        // Once the server reports the last page, load-more stays off until a
                        // refresh turns it back on.
                        if (responseBean.getData().getTeam_paginate().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(responseBean.getInfo());
                }
                // After each response that reaches onNext, pull-to-refresh is enabled only while
                // the list has rows, whether the call succeeded or not.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        }, params.getRequestMap());


    }


}
