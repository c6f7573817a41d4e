/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. pageNo
 * is the shared cursor: refresh resets it to 1 and load more advances it. requestWithdrawData asks
 * the server for the current pageNo. Its response either replaces the list on page 1 or appends to
 * it on later pages. The response also decides whether load-more stays enabled and whether refresh
 * is allowed.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.user.adpter.WithdrawRecordAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.WithdrawBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.WithdrawData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class WithdrawRecordActivity extends BaseTitleActivity {
    private View view;

    /**
     * Pages start at 1; this is the page the next request fetches, and it is sent to the server as
     * a string.
     */
    private int pageNo = 1;

    private List<WithdrawData> datas;
    private RecyclerView dataRv;
    private WithdrawRecordAdapter mAdapter;
    private ListEmptyView emptyView;
    private SmartRefreshLayout refreshLayout;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, WithdrawRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("提现记录");
        titlabar.setLeftDrawable(R.mipmap.return_icon, -14869219);

        view = getLayoutInflater().inflate(R.layout.activity_withdraw_record, relativeLayout, true);

        initViewAndData();


    }


    private void initViewAndData() {
        // The empty view is built before setDataRV because setDataRV attaches it to the adapter.
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("还未有提现记录，赶紧去赚钱提现吧");

        setDataRV();

        requestWithdrawData();
    }

    private void setDataRV() {
        refreshLayout = findViewById(R.id.refresh_layout);

        // datas is the list given to the adapter; later responses change it in place with clear
        // and addAll, then notify the adapter.
        datas = new ArrayList<>();
        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        dataRv.setLayoutManager(layoutManager);
        mAdapter = new WithdrawRecordAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the spinner stops at once instead
                // of waiting for the response. A failed request steps pageNo back.
                pageNo++;
                requestWithdrawData();
                refreshLayout.finishLoadMore();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo=1;
                // An earlier response may have turned load-more off on reaching the last page, so
                // refresh turns it back on before fetching page 1 again.
                refreshLayout.setEnableLoadMore(true);
                requestWithdrawData();
                // As with load-more, the spinner stops at once, and the loading dialog covers the
                // wait.
                refreshLayout.finishRefresh();
            }
        });
    }

    /****
     * 提现列表接口
     */
    private void requestWithdrawData() {

        Subscriber<WithdrawBean> subscriber = new Subscriber<WithdrawBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                if (pageNo > 1) pageNo--;
                closeLoadDialog();
            }

            @Override
            public void onNext(WithdrawBean withdrawBean) {
                closeLoadDialog();
                if (withdrawBean.isSuccess()) {
                    // A successful response with no data list leaves the rows and the load-more
                    // state as they were.
                    if (withdrawBean.getData().getData() != null) {
                        // Only page 1 clears the old rows, so a refresh replaces the list and
                        // later pages are appended. For example, after two pages of ten rows each,
                        // a refresh leaves only the ten rows of page 1.
                        if (pageNo == 1 && datas!=null && datas.size() > 0)
                            datas.clear();
                        datas.addAll(withdrawBean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        if (withdrawBean.getData().isLastPage()){
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(withdrawBean.getInfo());
                    if (pageNo > 1) pageNo--;
                }
                // Pull-to-refresh is allowed only while there is at least one row; with an empty
                // list it is switched off after every response, successful or not.
                if (datas==null || datas.size()==0){
                    refreshLayout.setEnableRefresh(false);
                }else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        };
        dailog.show();
        HttpMethods.getInstance().withdrawList(subscriber, pageNo + "");
    }


}
