/*
 * Shows a screen titled 未结算 with one vertical list of AgentIncomeData rows, drawn by
 * AgentTeamAdapter. onCreate sets up the window and title bar, inflates the layout into the base
 * class container and wires the list. It then calls requestData for the first page. When the
 * adapter asks for more rows, pageNo is raised before requestData runs again, so pageNo holds the
 * page being asked for.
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
import com.talvozo.shanyueshenghuo.ui.user.adpter.AgentTeamAdapter;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:未结算界面
 */
public class AgentSettlementActivity extends BaseTitleActivity{


    private RecyclerView dataRv;
    private AgentTeamAdapter mAdapter;

    private List<AgentIncomeData> datas;
    /**
     * Starts at 1 for the first page; only the load-more listener changes it.
     */
    private int pageNo = 1;  //当前页

    private View view;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,AgentSettlementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE,false,null,true);
        titlabar.setCenterTitle("未结算");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        // Passing true attaches the inflated layout to relativeLayout, which is why findViewById
        // in initViewAndData can find data_rv, so initViewAndData must run after this line.
        view = getLayoutInflater().inflate(R.layout.activity_agent_settlement,relativeLayout,true);

        initViewAndData();
        requestData();
    }

    /**
     * 初始化布局和数据
     */
    private void initViewAndData() {
        dataRv = (RecyclerView) findViewById(R.id.data_rv);


        datas = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this); //设置线性显示
        dataRv.setLayoutManager(mLayoutManager);
        mAdapter = new AgentTeamAdapter(this,datas);
        dataRv.setAdapter(mAdapter);

        // Binding the listener to dataRv lets the adapter call onLoadMoreRequested when the list
        // is scrolled to its end.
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
