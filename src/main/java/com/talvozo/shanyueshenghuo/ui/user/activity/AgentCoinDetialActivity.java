/*
 * Shows a paged list of income records fetched from the server, driven by a pull-to-refresh
 * layout. The static start method opens the screen. onCreate sets the title bar, inflates the
 * layout into the base container and calls initViewAndData, which builds the adapter over the
 * shared datas list, installs the listeners and requests the first page. Every request goes
 * through requestData, which reads pageNo: refresh sets it to 1, load-more advances it, and each
 * reply either replaces or extends datas. Tapping a child view of a row opens a main screen keyed
 * by that row's pay_user value.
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
import com.talvozo.shanyueshenghuo.ui.user.adpter.CoinDetailAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCoinBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCoinItemData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * des:收益明细
 */

public class AgentCoinDetialActivity extends BaseTitleActivity {
    /**
     * Backing list shared with mAdapter. It is changed in place and then followed by
     * notifyDataSetChanged, so the reference must not be replaced after the adapter is built.
     */
    private List<AgentIncomeCoinItemData> datas;
    private CoinDetailAdapter mAdapter;
    private View view;
    private ListEmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dataRv;

    /**
     * One-based page that requestData asks for next. Refresh resets it to 1, load-more raises it,
     * and a failed page above 1 lowers it again.
     */
    private int pageNo=1;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AgentCoinDetialActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("收益明细");
        titlabar.setLeftDrawable(R.mipmap.return_icon,Color.parseColor("#FF1D1D1D"));
        // The layout is attached to the base class's relativeLayout container before
        // initViewAndData runs, because that method finds its views by id inside this inflated
        // layout.
        view = getLayoutInflater().inflate(R.layout.activity_agent_cash_detail, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂时未有收益明细记录");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        datas = new ArrayList<>();
        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        WrapContentLinearLayoutManager gridLayoutManager = new WrapContentLinearLayoutManager(this);
        dataRv.setLayoutManager(gridLayoutManager);
        mAdapter = new CoinDetailAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        // The adapter shows this view whenever datas is empty, for example after the first page
        // returns no rows.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a position outside the current list, such as a click that arrives after
                // a refresh has shrunk it.
                if(position>-1&&datas!=null&&position<datas.size()){
                    AgentIncomeCoinItemData data=datas.get(position);
                    // Rows whose is_master is "1" open the master screen. Any other value,
                    // including null, opens the user screen; both are keyed by pay_user.
                    if("1".equals(data.getIs_master())){
                        MasterMainActivity.start(AgentCoinDetialActivity.this,data.getPay_user());
                    }else{
                        UserMainActivity.start(AgentCoinDetialActivity.this,data.getPay_user());
                    }

                }
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request is made. A failed request rolls it back, so
                // the next load-more asks for that page again.
                pageNo++;
                requestData();
                refreshlayout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Re-enables load-more, which a last page reached earlier may have switched off,
                // so paging can resume from page 1.
                refreshlayout.setEnableLoadMore(true);
                requestData();
                refreshlayout.finishRefresh();

            }
        });
        // Initial load; pageNo is still 1 here.
        requestData();
    }

    /**
     * Sends pageNo as the page parameter and shows the loading dialog, then handles the reply in a
     * subscriber. onNext or onError closes the dialog, and onCompleted does nothing.
     */
    private void requestData() {
        RequestParam param = new RequestParam.Builder()
                .putParam("page", "" + pageNo)
                .build();
        dailog.show();
        HttpMethods.getInstance().agentIncomeCoinList(new Subscriber<AgentIncomeCoinBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Example: load-more raised pageNo from 3 to 4, and this error takes it back to 3.
                // Page 1 is never lowered below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(AgentIncomeCoinBean data) {
                closeLoadDialog();
                if (data.isSuccess()) {
                    if (data.getData().getMy_team() != null) {
                        // On page 1 the old rows are cleared first, so a refresh replaces the
                        // list; later pages append to it.
                        if (pageNo == 1 && datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.addAll(data.getData().getMy_team().getData());
                        mAdapter.notifyDataSetChanged();
                        // Once the server flags the last page, load-more stays off until a refresh
                        // turns it back on.
                        if (data.getData().getMy_team().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                } else {
                    showToast(data.getInfo());
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                // Pull-to-refresh is allowed only while the list has rows, so an empty result
                // turns it off.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }

            }
        }, param.getRequestMap());
    }
}
