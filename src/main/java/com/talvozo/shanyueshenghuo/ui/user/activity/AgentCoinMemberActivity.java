/*
 * Shows a paged list of member income records from the server, loaded page by page through a
 * pull-to-refresh layout. onCreate sets the title bar, inflates the layout into the base container
 * and calls initViewAndData. That method builds the adapter over datas, installs the refresh and
 * load-more listeners and requests page 1. requestData sends pageNo to the member-list call, and
 * the reply replaces the list on page 1 or appends to it on later pages. The row click listener is
 * installed but does nothing.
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
import com.talvozo.shanyueshenghuo.ui.user.adpter.CoinMemberAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCoinMBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashMData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * des:成员收益
 */

public class AgentCoinMemberActivity extends BaseTitleActivity {
    /**
     * Live list handed to CoinMemberAdapter. Rows are cleared or appended in place, and the
     * adapter is notified after each change.
     */
    private List<AgentIncomeCashMData> datas;
    private CoinMemberAdapter mAdapter;
    private View view;
    private ListEmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dataRv;

    /**
     * Next page to request, starting at 1. Refresh sets it back to 1.
     */
    private int pageNo=1;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AgentCoinMemberActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("成员收益");
        titlabar.setLeftDrawable(R.mipmap.return_icon,Color.parseColor("#FF1D1D1D"));
        // Reuses the detail-list layout, so the refresh_layout and data_rv ids looked up below
        // must exist in it.
        view = getLayoutInflater().inflate(R.layout.activity_agent_cash_detail, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂时未有收益记录");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        datas = new ArrayList<>();
        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        WrapContentLinearLayoutManager gridLayoutManager = new WrapContentLinearLayoutManager(this);
        dataRv.setLayoutManager(gridLayoutManager);
        mAdapter = new CoinMemberAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        // The adapter shows this view while datas has no rows.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request is made, and a failed request steps it
                // back.
                pageNo++;
                requestData();
                refreshlayout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // A last page reached earlier disabled load-more, so refresh turns it back on
                // before reloading page 1.
                refreshlayout.setEnableLoadMore(true);
                requestData();
                refreshlayout.finishRefresh();

            }
        });
        requestData();
    }

    private void requestData() {
        RequestParam param = new RequestParam.Builder()
                .putParam("page", "" + pageNo)
                .build();
        // The loading dialog opened here is closed by onNext or onError.
        dailog.show();
        HttpMethods.getInstance().agentIncomeCoinMemberList(new Subscriber<AgentIncomeCoinMBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Undoes the load-more increment. For example, a failed request for page 2 sets
                // pageNo back to 1, so the next load-more asks for page 2 again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(AgentIncomeCoinMBean data) {
                closeLoadDialog();
                if (data.isSuccess()) {
                    // Both the rows and the last-page flag are read from the page object that
                    // getData() returns.
                    if (data.getData().getData() != null) {
                        // Clearing only on page 1 lets a refresh replace the old rows, while later
                        // pages extend them.
                        if (pageNo == 1 && datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.addAll(data.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        if (data.getData().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                } else {
                    showToast(data.getInfo());
                    // A failure reported by the server rolls the page back the same way a network
                    // error does.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                // Refresh is offered only while there are rows to refresh.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }

            }
        }, param.getRequestMap());
    }
}
