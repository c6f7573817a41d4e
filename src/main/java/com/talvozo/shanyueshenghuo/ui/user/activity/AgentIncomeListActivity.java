/*
 * Lists the agent's accumulated income one page at a time. The first page is requested from
 * onCreate, and each later page is requested when the adapter's load-more trigger fires. pageNo is
 * the cursor shared by the load-more listener and requestData. Every successful page is appended
 * to datas, the same list the adapter was built on. The adapter's empty view carries a fixed
 * prompt for when there are no rows.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.user.adpter.AgentTeamAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeListBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

//代理收益
public class AgentIncomeListActivity extends BaseTitleActivity {

    private ListEmptyView emptyView;
    private RecyclerView dataRv;
    private AgentTeamAdapter mAdapter;
    /**
     * Shared with the adapter, so rows change by editing this list in place and then notifying the
     * adapter.
     */
    private List<AgentIncomeData> datas;

    private View view;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AgentIncomeListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, 0xFFFFFFFF, false, null, true);
        titlabar.setCenterTitle("累计收益");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);

        view = getLayoutInflater().inflate(R.layout.activity_agent_income_list, relativeLayout, true);

        initViewAndData();

        requestData();
    }


    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂无收益，再接再厉哦");

        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        datas = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        dataRv.setLayoutManager(manager);
        mAdapter = new AgentTeamAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request and rolled back when it fails, so a failed page
                // is asked for again on the next load-more.
                pageNo++;
                requestData();
            }
        }, dataRv);

    }

    /**
     * Page cursor starting at 1; requestData sends it as the string value of the "page" parameter,
     * so page 3 goes out as "3".
     */
    private int pageNo = 1;

    private void requestData() {
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("page", pageNo + "")
                .build();

        dailog.show();
        HttpMethods.getInstance().agentIncome(new Subscriber<AgentIncomeListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // The guard keeps pageNo at 1 or above: a failed first load leaves it at 1, while
                // a failed load of page 3 returns it to 2.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Puts the adapter's load-more footer into its failed state instead of leaving it
                // loading.
                mAdapter.loadMoreFail();
            }

            @Override
            public void onNext(AgentIncomeListBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    // A null page list is skipped entirely, so neither the rows nor the load-more
                    // state change.
                    if (bean.getData().getData() != null) {
                        datas.addAll(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();

                        // loadMoreEnd stops further load-more requests, and true also hides the
                        // end footer; otherwise loadMoreComplete readies the adapter for the next
                        // page.
                        if (bean.getData().isLastPage()) {
                            mAdapter.loadMoreEnd(true);
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    showToast(bean.getInfo());
                }
            }
        }, requestParam.getRequestMap());
    }


}
