/*
 * Shows the current user's followed accounts in a paged list with pull-to-refresh and load-more.
 * pageNo is the shared cursor: refresh sets it to 1, load-more raises it, and requestFollowsData
 * sends it and uses it to decide whether the response replaces or extends datas. Tapping a row
 * opens that followed user's main page.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.talvozo.shanyueshenghuo.ui.user.adpter.MyFollowAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.FollowBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.FollowData;
import com.talvozo.shanyueshenghuo.utils.LogUtils_dy;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyFollowActivity extends BaseTitleActivity {

    private View view;
    private RecyclerView fansRv;
    private ListEmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private List<FollowData> datas;
    private MyFollowAdapter mAdapter;

    /**
     * 1-based page sent with each request; moved back by one when a later page fails.
     */
    private int pageNo = 1;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,MyFollowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE,false,null,true);
        titlabar.setCenterTitle("我的关注");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xFF1D1D1D);
        view = getLayoutInflater().inflate(R.layout.activity_fans,relativeLayout,true);
        initViewAndData();
    }

    private void initViewAndData(){
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
        Drawable drawable = getResources().getDrawable(R.drawable.search_icon);
        drawable.setBounds(0, 0, MacUtils.dpto(15), MacUtils.dpto(15));
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂无关注，赶紧去关注吧");
        datas = new ArrayList<>();
        fansRv = (RecyclerView)findViewById(R.id.fans_rv);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        fansRv.setLayoutManager(manager);
        mAdapter = new MyFollowAdapter(this,datas);
        fansRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                LogUtils_dy.e(MyFollowActivity.this);
                LogUtils_dy.e(datas.get(i).getId());
                LogUtils_dy.e(datas.get(i).getUser_id());
                LogUtils_dy.e(datas.get(i).getFollow_uid());
                LogUtils_dy.e(datas.get(i).getFollow_nickname());
                LogUtils_dy.e(datas.get(i).getFollow_gender());
                // Opens the followed user's page by getFollow_id; the log calls above only print
                // fields of the tapped entry.
                MasterMainActivity.start(MyFollowActivity.this, datas.get(i).getFollow_id());
            }
        });
        //设置 Header 上拉下拉监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //请求服务器，刷新数据
                pageNo = 1;
                requestFollowsData();
                // The refresh indicator closes as soon as the request is sent; the loading dialog
                // shown by requestFollowsData covers the wait.
                refreshLayout.finishRefresh();
            }
        });
        //设置 Footer 上拉下拉监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载下一页数据
                pageNo++;
                requestFollowsData();
                // As with refresh, the footer closes without waiting for the response.
                refreshLayout.finishLoadMore();
            }
        });
        requestFollowsData();
    }

    /**
     * 查询关注信息
     */
    private void requestFollowsData() {
        // pageNo is read once when the request is sent and again inside onNext, where it picks
        // between replacing and appending.
        dailog.show();
        Subscriber subscriber = new Subscriber<FollowBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Undoes the increment from a failed load-more: if page 2 fails, pageNo goes back
                // to 1, so the next load-more asks for page 2 again. Page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(FollowBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    if(bean.getData().getData() != null){
                        // Page 1 replaces the list and later pages append; a null inner list
                        // leaves datas unchanged.
                        if(pageNo == 1 ){
                            if(datas != null && datas.size() > 0){
                                datas.clear();
                            }
                        }
                        datas.addAll(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(bean.getInfo());
                }
                // Load-more is turned off on the last page and back on for any other page, such as
                // after a refresh.
                if(bean.getData() != null){
                    refreshLayout.setEnableLoadMore(!bean.getData().isLastPage());
                }
                // Pull-to-refresh is switched off while the list is empty and switched back on
                // once any row is present.
                if(datas == null || datas.size()==0){
                    refreshLayout.setEnableRefresh(false);
                }else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        };
        HttpMethods.getInstance().getMyFollows(subscriber, pageNo+"");
    }
}
