/*
 * Shows the agent's own members with pull-to-refresh and load-more, working like the member list
 * screen but calling agentMyMember and opening a profile on a tap anywhere in the row. onCreate
 * binds the views and listeners, then requests page 1, and each gesture only moves pageNo and
 * calls requestData. A successful reply replaces datas on page 1 and appends to it on later pages,
 * and a last page turns load more off. Pull-to-refresh is allowed only while the list has rows.
 * Unlike the member list screen, no empty view is set on the adapter.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.MemberListAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeMemberBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeMemberData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AgentMemeberActivity extends BaseTitleActivity {


    private View view;
    private MemberListAdapter mAdapter;
    private RecyclerView dataRv;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter; requestData edits it in place and then notifies the
     * adapter, so the field must keep pointing at the same list.
     */
    private List<AgentIncomeMemberData> datas;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AgentMemeberActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, 0xFFFFFFFF, false, null, true);
        titlabar.setCenterTitle("我的成员");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);

        view = getLayoutInflater().inflate(R.layout.activity_agent_settlement, relativeLayout, true);

        initViewAndData();

        requestData();
    }

    /**
     * Page cursor sent as the "page" parameter; a refresh resets it to 1.
     */
    private int pageNo = 1;

    private void initViewAndData() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);


        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        datas = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        dataRv.setLayoutManager(manager);
        mAdapter = new MemberListAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
                // Reads the row only for positions inside datas, so -1 or datas.size() does
                // nothing.
                if (datas != null && p > -1 && p < datas.size()) {
                    // An is_master value of exactly "1" opens the master profile; any other value,
                    // null included, opens the user profile, both with the row's id.
                    if ("1".equals(datas.get(p).getIs_master())) {
                        MasterMainActivity.start(AgentMemeberActivity.this, datas.get(p).getId());
                    } else {
                        UserMainActivity.start(AgentMemeberActivity.this, datas.get(p).getId());
                    }
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNo++;
                requestData();
                // The load-more footer closes right away, before the response arrives; pageNo is
                // stepped back in onError if the request fails.
                refreshlayout.finishLoadMore();
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // Turns load more back on in case a last-page reply switched it off, so the fresh
                // list can page again.
                refreshlayout.setEnableLoadMore(true);
                requestData();
                refreshlayout.finishRefresh();
            }
        });


    }

    private void requestData() {
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("page", pageNo + "")
                .build();

        dailog.show();
        HttpMethods.getInstance().agentMyMember(new Subscriber<AgentIncomeMemberBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes the onLoadMore increment: a failed page 4 sets pageNo back to 3, so the
                // next pull-up asks for 4 again, and page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(AgentIncomeMemberBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    if (bean.getData().getData() != null) {
                        // Page 1 replaces the list, which is how a refresh drops old rows; if the
                        // reply's list is null, nothing is cleared.
                        if (pageNo == 1) {
                            if (datas != null && datas.size() > 0) {
                                datas.clear();
                            }
                        }

                        datas.addAll(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();

                        // Once switched off here, load more stays off until onRefresh turns it
                        // back on.
                        if (bean.getData().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(bean.getInfo());
                }

                // Applied after every reply, successful or not: no rows disables pull-to-refresh,
                // and any rows enable it.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        }, requestParam.getRequestMap());
    }


}
