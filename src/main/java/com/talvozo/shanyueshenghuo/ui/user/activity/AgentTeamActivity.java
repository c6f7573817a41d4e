/*
 * Shows agent income in two lists switched by a tab bar: user income (position 1) and master
 * income (position 2). Each list has its own adapter, empty view, backing list and page counter.
 * Tab changes only toggle which RecyclerView is visible, so each list keeps its rows while hidden.
 * On creation both lists are set up and the first page of each is requested, and later pages are
 * fetched when an adapter signals load-more. Each request appends rows on success and marks the
 * end when the server reports the last page. On failure it rolls its page counter back, so the
 * next load-more asks for the same page again.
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
import com.google.android.material.tabs.TabLayout;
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

/**
 * 功能:我的团队
 */
public class AgentTeamActivity extends BaseTitleActivity{

    private TabLayout tabLayout;

    private RecyclerView userRv; //用户收益
    private RecyclerView masterRv; //达人收益

    private AgentTeamAdapter userAdapter;
    private AgentTeamAdapter masterAdapter;

    private ListEmptyView userEmptyView;
    private ListEmptyView masterEmptyView;

    private List<AgentIncomeData> userDatas;
    private List<AgentIncomeData> masterDatas;
    /**
     * Each counter is raised before a load-more request and lowered again on failure, but never
     * below 1.
     */
    private int userPageNo = 1;  //用户分页
    private int masterPageNo = 1;//达人分页

    private View view;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,AgentTeamActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE,false,null,true);
        titlabar.setCenterTitle("类型收益");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        // Passing true attaches the layout to relativeLayout, so the findViewById calls in
        // initViewAndData depend on this running first.
        view = getLayoutInflater().inflate(R.layout.activity_agent_team,relativeLayout,true);

        initViewAndData();
    }

    /**
     * 初始化布局和数据
     */
    private void initViewAndData() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        userRv = (RecyclerView) findViewById(R.id.user_rv);
        masterRv = (RecyclerView) findViewById(R.id.master_rv);

        // The empty views are built before setUserRv and setMasterRv, which hand them to the
        // adapters.
        userEmptyView = new ListEmptyView(this);
        userEmptyView.setPrompt("暂无用户收益，再接再厉哦");

        masterEmptyView = new ListEmptyView(this);
        masterEmptyView.setPrompt("暂无达人收益，再接再厉哦");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the user tab; any other position maps to the master list.
                if(tab.getPosition()==0){
                    userRv.setVisibility(View.VISIBLE);
                }else{
                    masterRv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Together with onTabSelected this hides the old tab's list and shows the new one
                // on each switch between the two tabs.
                if(tab.getPosition()==0){
                    userRv.setVisibility(View.GONE);
                }else{
                    masterRv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both adapters and data lists must exist before the requests below, since their callbacks
        // append to userDatas and masterDatas and call the adapters.
        setUserRv();
        setMasterRv();

        requestUserIncomeData();
        // The first master request passes false, so only the user request shows the loading dialog
        // on open; both callbacks still call closeLoadDialog.
        requestMasterIncomeData(false);

    }

    /**
     * 获取用户收益
     */
    private void requestUserIncomeData() {

        // position 1 selects user income; the page number is sent as text, e.g. userPageNo 3
        // becomes "3".
        RequestParam param = new RequestParam.Builder()
                .putParam("position","1")
                .putParam("page",userPageNo+"")
                .build();

        // The user request shows the loading dialog every time, including on load-more.
        dailog.show();
        HttpMethods.getInstance().agentIncome(new Subscriber<AgentIncomeListBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(AgentTeamActivity.this.getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Rolling back keeps the counter in step with loaded pages: if page 2 fails,
                // userPageNo goes from 2 back to 1 and the next load-more asks for page 2 again.
                if (userPageNo > 1) {
                    userPageNo--;
                }
                userAdapter.loadMoreFail();
            }

            @Override
            public void onNext(AgentIncomeListBean bean) {
                closeLoadDialog();
                if(bean.isSuccess()){
                    // A success with null rows appends nothing and leaves the adapter's load-more
                    // state as it was.
                    if(bean.getData().getData()!=null){
                        userDatas.addAll(bean.getData().getData());
                        userAdapter.notifyDataSetChanged();

                        // loadMoreEnd(true) ends load-more for this list; loadMoreComplete instead
                        // lets the next scroll to the end request another page.
                        if(bean.getData().isLastPage()){
                            userAdapter.loadMoreEnd(true);
                        }else{
                            userAdapter.loadMoreComplete();
                        }
                    }
                }else{
                    // A failed response shows its message and steps the page counter back.
                    showToast(bean.getInfo());
                    if (userPageNo > 1) {
                        userPageNo--;
                    }
                    userAdapter.loadMoreFail();
                }
            }

        }, param.getRequestMap());
    }

    /**
     * 获取达人收益
     * @param isShowLoad 是否显示加载框
     */
    private void requestMasterIncomeData(boolean isShowLoad) {

        // position 2 selects master income; paging works the same way as for the user list, with
        // its own counter.
        RequestParam param = new RequestParam.Builder()
                .putParam("position","2")
                .putParam("page",masterPageNo+"")
                .build();

        // The first request passes false and load-more passes true.
        if(isShowLoad){
            dailog.show();
        }

        HttpMethods.getInstance().agentIncome(new Subscriber<AgentIncomeListBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(AgentTeamActivity.this.getResources().getString(R.string.error_info));
                closeLoadDialog();
                if (masterPageNo > 1) {
                    masterPageNo--;
                }
                masterAdapter.loadMoreFail();
            }

            @Override
            public void onNext(AgentIncomeListBean bean) {
                closeLoadDialog();
                if(bean.isSuccess()){
                    // Rows are appended to the list the adapter was built with, then the adapter
                    // is told to redraw.
                    if(bean.getData().getData()!=null){
                        masterDatas.addAll(bean.getData().getData());
                        masterAdapter.notifyDataSetChanged();

                        if(bean.getData().isLastPage()){
                            masterAdapter.loadMoreEnd(true);
                        }else{
                            masterAdapter.loadMoreComplete();
                        }
                    }
                }else{
                    showToast(bean.getInfo());
                    if (masterPageNo > 1) {
                        masterPageNo--;
                    }
                    masterAdapter.loadMoreFail();
                }
            }

        }, param.getRequestMap());
    }

    /**
     * userDatas is created here, before the adapter that is built with it, so the request
     * callbacks add rows to the list this adapter shows.
     */
    private void setUserRv(){
        userDatas = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this); //设置线性显示
        userRv.setLayoutManager(mLayoutManager);
        userAdapter = new AgentTeamAdapter(this,userDatas);
        userRv.setAdapter(userAdapter);

        userAdapter.setEmptyView(userEmptyView);

        userAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // The counter is raised before the request; both failure paths in
                // requestUserIncomeData undo this.
                userPageNo++;
                requestUserIncomeData();
            }
        }, userRv);

    }

    private void setMasterRv(){
        masterDatas = new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this); //设置线性显示
        masterRv.setLayoutManager(mLayoutManager);
        masterAdapter = new AgentTeamAdapter(this,masterDatas);
        masterRv.setAdapter(masterAdapter);

        masterAdapter.setEmptyView(masterEmptyView);

        masterAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // Load-more passes true, so these later master pages show the loading dialog while
                // the first one did not.
                masterPageNo++;
                requestMasterIncomeData(true);
            }
        }, masterRv);
    }

}
