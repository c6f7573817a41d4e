/*
 * Shows the signed-in user's fans as a paged list with pull-to-refresh and load-more. The first
 * page is requested on create, and refresh and load-more request again. The field pageNo is shared
 * by the two listeners and the response callbacks: the listeners set it before each request,
 * onError steps it back, and onNext reads it to choose between replacing and appending. The
 * adapter and this activity hold the same datas list, so a response changes the list in place and
 * then calls notifyDataSetChanged. Tapping a row opens the master page or the user page, depending
 * on the row's isMaster flag.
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
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.FansAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.FansBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.FansData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 我的粉丝页面
 */

public class FansActivity extends BaseTitleActivity {

    private View view;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same instance, so it must be cleared and appended to in place
     * and never replaced.
     */
    private List<FansData> datas;
    private FansAdapter mAdapter;
    /**
     * One-based page number. It becomes 1 again on refresh and goes up by one on each load-more.
     */
    private int pageNo=1;
    private ListEmptyView emptyView;
    private RecyclerView fansRv;

    public static void start(Activity activity){
        Intent i=new Intent(activity,FansActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("我的粉丝");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        // With attachToRoot true the content goes into relativeLayout, and inflate returns that
        // root rather than the layout's own top view.
        view= getLayoutInflater().inflate(R.layout.activity_fans, relativeLayout,true);
        initViewAndData();
    }

    private void initViewAndData(){
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        emptyView=new ListEmptyView(this);
        emptyView.setPrompt("暂无粉丝，完善资料，更新动态，更完美的展示自己吧");
        datas=new ArrayList<>();
        fansRv=(RecyclerView)findViewById(R.id.fans_rv);
        WrapContentLinearLayoutManager manager=new WrapContentLinearLayoutManager(this);
        fansRv.setLayoutManager(manager);
        // The adapter is given datas before any request, so the empty view shows until the first
        // page arrives.
        mAdapter=new FansAdapter(this,datas);
        fansRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into datas, the list the adapter
                // displays.
                FansData data=datas.get(position);
                if(data.isMaster()){
                    MasterMainActivity.start(FansActivity.this,data.getUser_id());
                }else{
                    UserMainActivity.start(FansActivity.this,data.getUser_id());
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to 1 is what makes onNext clear the old rows before it adds the first
                // page again.
                pageNo =1;
                requestFansData();
                // The spinner stops right after the request is sent, not when the data returns;
                // from then on the load dialog shows progress.
                refreshlayout.finishRefresh();
            }
        });

        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, if page 2 is loaded, this asks for page 3; if that request fails,
                // onError sets the number back to 2.
                pageNo += 1;
                requestFansData();
                refreshlayout.finishLoadMore();
            }
        });
        requestFansData();
    }

    private void requestFansData() {
        // Each request opens the dialog. It is closed in onNext or onError, because onCompleted
        // does nothing.
        dailog.show();
        Subscriber<FansBean> rxSubscriber = new Subscriber<FansBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error pageNo steps back from an advanced value, so the next load-more asks
                // for the page that failed.
                if (pageNo > 1) {
                    pageNo -= 1;
                }
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(FansBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    if (bean.getData().getData() != null) {
                        // Only page 1 replaces what is already in the list; every later page is
                        // added to the end.
                        if (pageNo == 1 && datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.addAll(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(bean.getInfo());
                }
                // Runs even when isSuccess() is false; a failed response without data leaves
                // load-more as it is. Load-more is enabled again whenever the page is not the last one.
                if (bean.getData() != null) {
                    refreshLayout.setEnableLoadMore(!bean.getData().isLastPage());
                }
                // An empty list turns pull-to-refresh off, so an empty result can only be loaded
                // again if the activity is opened again.
                if (datas != null && datas.size() != 0) {
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setEnableRefresh(false);
                }

            }
        };
        // The page number is read at the moment the call is made and sent as a string.
        HttpMethods.getInstance().getMyFans(rxSubscriber, "" + pageNo);
    }

}
