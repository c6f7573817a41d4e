/*
 * Shows a paged list of member income records from the agentIncomeCashMemberList endpoint, using
 * its own adapter and row type. onCreate prepares the window and title, inflates the layout and
 * calls initViewAndData, which hooks up the adapter, row clicks and the refresh and load-more
 * listeners and then loads page 1. requestData sends the current pageNo together with a fixed
 * date_type. Its subscriber replaces or appends rows, lowers pageNo on failure and toggles the
 * refresh layout. The datas list and pageNo are the state these callbacks share.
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
import com.talvozo.shanyueshenghuo.ui.user.adpter.CashMemberAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCashMBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashMData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AgentCashMemberActivity  extends BaseTitleActivity {

    private View view;

    private ListEmptyView emptyView;

    private SmartRefreshLayout refreshLayout;

    /**
     * Same instance given to CashMemberAdapter; onNext only clears and appends to it, then
     * notifies the adapter.
     */
    private List<AgentIncomeCashMData> datas;
    private RecyclerView dataRv;
    private CashMemberAdapter mAdapter;

    /**
     * One-based page sent as "page"; refresh sets it to 1 and load-more raises it by one.
     */
    private int pageNo =1;

    /**
     * Starts this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void start(Activity context) {
        Intent toGoIntent = new Intent();
        toGoIntent.setClass(context, AgentCashMemberActivity.class);
        context.startActivity(toGoIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, Color.WHITE, false,null,true);

        titlabar.setCenterTitle("成员收益");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xFF1D1D1D);
        // Inflates activity_agent_cash_detail into the base container, so the refresh_layout and
        // data_rv ids looked up in initViewAndData come from that layout.
        view = getLayoutInflater().inflate(R.layout.activity_agent_cash_detail,relativeLayout,true);
        initViewAndData();


    }

    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂时未有收益记录");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        datas = new ArrayList<>();
        dataRv = findViewById(R.id.data_rv);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        dataRv.setLayoutManager(manager);

        // The adapter reads datas directly, so the changes made in onNext appear after
        // notifyDataSetChanged.
        mAdapter = new CashMemberAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks outside the current rows are ignored; with 5 rows, only positions 0 to 4
                // open anything.
                if (position>-1&&datas!=null&&position<datas.size()){
                    AgentIncomeCashMData item = datas.get(position);
                    // The profile opened here is keyed by the row's id. An is_master value of "1"
                    // chooses the master profile; anything else, including null, chooses the user
                    // profile.
                    if ("1".equals(item.getIs_master())){
                        MasterMainActivity.start(AgentCashMemberActivity.this, item.getId());
                    }else {
                        UserMainActivity.start(AgentCashMemberActivity.this, item.getId());
                    }
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request and rolled back on failure.
                pageNo ++;
                requestData();
                refreshLayout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes onNext replace the rows, and load-more is turned back on in case an
                // earlier last page disabled it.
                pageNo = 1;
                refreshlayout.setEnableLoadMore(true);
                requestData();
                refreshlayout.finishRefresh();
            }
        });

        requestData();

    }

    /**
     * date_type is always sent as "7" here, so only the page differs between requests.
     */
    private void requestData() {
        RequestParam params = new RequestParam.Builder()
                .putParam("page",""+pageNo)
                .putParam("date_type","7")
                .build();
        dailog.show();
        HttpMethods.getInstance().agentIncomeCashMemberList(new Subscriber<AgentIncomeCashMBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                // A failed load-more from page 2 returns pageNo to 1, so the next load-more asks
                // for page 2 again; a failed page 1 stays at 1.
                if (pageNo > 1){
                    pageNo --;
                }
                closeLoadDialog();
            }

            @Override
            public void onNext(AgentIncomeCashMBean responseBean) {
                closeLoadDialog();
                if (responseBean.isSuccess()){
                    // Rows change only when the page carries a data list; if that list is null,
                    // the old rows, the adapter and the load-more state are left as they were.
                    if (responseBean.getData().getData() != null){
                        // Clearing happens for page 1 alone; later pages append, so after pages 1
                        // and 2 of 10 rows each the list holds 20.
                        if(pageNo == 1){
                            if (datas != null&&datas.size()>0){
                                datas.clear();
                            }
                        }
                        datas.addAll(responseBean.getData().getData());
                        mAdapter.notifyDataSetChanged();

                        // A last page switches load-more off until the next refresh.
                        if (responseBean.getData().isLastPage()){
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }else {
                    showToast(responseBean.getInfo());
                }
                // Pull-to-refresh is enabled only while rows exist, and this runs for failed
                // responses too.
                if (datas == null||datas.size() == 0){
                    refreshLayout.setEnableRefresh(false);
                }else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        },params.getRequestMap());


    }


}
