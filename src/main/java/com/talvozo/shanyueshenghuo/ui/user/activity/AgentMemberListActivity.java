/*
 * Lists an agent's members page by page inside a SmartRefreshLayout. Pull-to-refresh restarts from
 * page 1, and pulling up fetches the next page. Both gestures only change pageNo and call
 * requestData, which appends the page's rows to datas, or replaces them when pageNo is 1. Load
 * more is switched off once the server marks a page as last and back on by a refresh, while
 * refresh itself is allowed only while the list has rows. Tapping a child view in a row opens the
 * member's master or user profile, chosen by the row's is_master value.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.talvozo.shanyueshenghuo.ui.user.adpter.MemberListAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeMemberBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeMemberData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AgentMemberListActivity extends BaseTitleActivity {


    private View view;
    private MemberListAdapter mAdapter;
    private RecyclerView dataRv;
    private SmartRefreshLayout refreshLayout;
    private List<AgentIncomeMemberData> datas;
    private ListEmptyView emptyView;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AgentMemberListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, 0xFFFFFFFF, false, null, true);
        titlabar.setCenterTitle("成员列表");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);

        view = getLayoutInflater().inflate(R.layout.activity_agent_member_list, relativeLayout, true);

        initViewAndData();
    }

    /**
     * Page cursor shared by both gesture listeners and requestData; a value of 1 means the next
     * successful reply replaces the list instead of adding to it.
     */
    private int pageNo = 1;

    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂时未有成员记录");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        datas = new ArrayList<>();
        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        dataRv.setLayoutManager(manager);
        mAdapter = new MemberListAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int p) {
                // Ignores positions outside datas, such as -1 or a position equal to datas.size(),
                // before reading the row.
                if (p > -1 && datas != null && p < datas.size()) {
                    AgentIncomeMemberData bean = datas.get(p);
                    // Only the exact string "1" counts as master; any other value, including null,
                    // opens the user profile with the same id.
                    if ("1".equals(bean.getIs_master())) {
                        MasterMainActivity.start(AgentMemberListActivity.this, bean.getId());
                    } else {
                        UserMainActivity.start(AgentMemberListActivity.this, bean.getId());
                    }
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNo++;
                requestData();
                // The footer is closed right after the request is sent, not when the reply
                // arrives, so the spinner does not follow the network call.
                refreshlayout.finishLoadMore();
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Re-enabled here because an earlier last-page reply may have switched load more
                // off.
                refreshlayout.setEnableLoadMore(true);
                requestData();
                refreshlayout.finishRefresh();
            }
        });
        // The first page is requested only after both listeners are in place.
        requestData();
    }

    private void requestData() {
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("page", pageNo + "")
                .build();

        dailog.show();
        HttpMethods.getInstance().agentIncomeMemberList(new Subscriber<AgentIncomeMemberBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Rolls back the increment made in onLoadMore so that the same page is asked for
                // next time; a failed page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(AgentIncomeMemberBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    if (bean.getData().getData() != null) {
                        // Clearing only on page 1 is what makes a refresh replace the old rows;
                        // when the page list is null the old rows stay, even on a refresh.
                        if (pageNo == 1) {
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                            }
                        }
                        datas.addAll(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();

                        // For example, a page 3 reported as last switches off load more until the
                        // next refresh.
                        if (bean.getData().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(bean.getInfo());
                }

                // Runs after successful and failed replies alike: an empty list, such as a first
                // page with no rows, disables pull-to-refresh, and any rows turn it back on.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        }, requestParam.getRequestMap());
    }


}
