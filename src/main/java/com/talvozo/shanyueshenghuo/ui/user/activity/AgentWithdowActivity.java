/*
 * Shows the agent's withdrawal records in one paged list of AgentWithdowData rows drawn by
 * AgentWithdowAdapter. A ListEmptyView with the prompt 暂无提现记录 is attached to the adapter. onCreate
 * inflates the layout, sets up the list and calls requestData for page 1. The adapter's load-more
 * callback raises pageNo and calls requestData again.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.user.adpter.AgentWithdowAdapter;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentWithdowData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:代理提现记录
 */
public class AgentWithdowActivity extends BaseTitleActivity{

    private RecyclerView dataRv;
    private AgentWithdowAdapter mAdapter;

    private List<AgentWithdowData> datas;
    /**
     * Starts at 1 for the first page; only the load-more listener changes it.
     */
    private int pageNo = 1;  //当前页

    private ListEmptyView emptyView;

    private View view;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,AgentWithdowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE,false,null,true);
        titlabar.setCenterTitle("提现记录");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        // Passing true attaches the layout to relativeLayout, so findViewById in initViewAndData
        // depends on this running first.
        view = getLayoutInflater().inflate(R.layout.activity_agent_withdow,relativeLayout,true);

        initViewAndData();
        requestData();
    }

    /**
     * 初始化布局和数据
     */
    private void initViewAndData() {
        // The empty view is built before the adapter so it can be attached as soon as the adapter
        // exists.
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂无提现记录");

        dataRv = (RecyclerView) findViewById(R.id.data_rv);

        datas = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this); //设置线性显示
        dataRv.setLayoutManager(mLayoutManager);
        mAdapter = new AgentWithdowAdapter(this,datas);
        dataRv.setAdapter(mAdapter);

        mAdapter.setEmptyView(emptyView);

        // Binding to dataRv lets the adapter call onLoadMoreRequested when the list is scrolled to
        // its end; the page is raised before the request.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                pageNo++;
                requestData();
            }
        }, dataRv);


    }

    /**
     * 请求网络数据
     */
    private void requestData(){



    }


}
