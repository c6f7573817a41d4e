/*
 * Paged list of appraisals received by the user whose id comes from the intent. pageNo is the
 * shared cursor: load-more increments it and refresh resets it to 1, then both call
 * requestAppraiseData for that page. The response replaces the list on page 1 and appends on later
 * pages, using the same list the adapter displays. The last page turns off load-more. An empty
 * list turns off pull-to-refresh.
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
import com.talvozo.shanyueshenghuo.ui.user.adpter.AppraiseAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AppraiseBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AppraiseData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AppraiseListActivity extends BaseTitleActivity{

    private View view;
    private SmartRefreshLayout refreshLayout;
    private ListEmptyView emptyView;
    private RecyclerView appraiseRv;
    private AppraiseAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<AppraiseData> datas;
    /**
     * 1-based; sent to the server as a string.
     */
    private int pageNo = 1;
    private String mUserId;

    public static void start(Activity context,String userid) {
        Intent starter = new Intent(context,AppraiseListActivity.class);
        starter.putExtra("userid",userid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化状态栏
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("收到评价");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        view = getLayoutInflater().inflate(R.layout.activity_appraise_list, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        mUserId = getIntent().getStringExtra("userid");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        emptyView = new ListEmptyView(this);
        // The prompt appears through the adapter's empty view when no appraisals are held.
        emptyView.setPrompt("该达人暂无评价");
        appraiseRv = (RecyclerView) findViewById(R.id.appraise_rv);
        datas = new ArrayList<>();
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        appraiseRv.setLayoutManager(manager);
        mAdapter = new AppraiseAdapter(this, datas);
        appraiseRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                requestAppraiseData();
                // The load-more spinner is stopped right after the request starts, not when its
                // reply arrives.
                refreshLayout.finishLoadMore();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // Re-enabled because an earlier last-page reply may have turned load-more off.
                refreshLayout.setEnableLoadMore(true);
                requestAppraiseData();
                refreshLayout.finishRefresh();
            }
        });
        requestAppraiseData();
    }

    private void requestAppraiseData() {
        // dailog comes from the base class; both onError and onNext close it.
        dailog.show();
        HttpMethods.getInstance().getAppraiseList(new Subscriber<AppraiseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Rolls the cursor back so the next load-more asks for the same page again: a
                // failed page 3 leaves pageNo at 2, and the next scroll requests 3 again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(AppraiseBean appraiseBean) {
                closeLoadDialog();
                if (appraiseBean.isSuccess()) {
                    // A reply without a list changes nothing and leaves load-more as it was.
                    if (appraiseBean.getData().getData() != null) {
                        // Clearing only on page 1 makes refresh replace the list while later pages
                        // append to it.
                        if(pageNo == 1 && datas != null && datas.size() > 0)
                            datas.clear();
                        datas.addAll(appraiseBean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        if (appraiseBean.getData().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(appraiseBean.getInfo());
                }
                // Also runs after an unsuccessful reply, so refresh is enabled only while some
                // appraisals are shown.
                if (datas == null || datas.size() == 0)
                    refreshLayout.setEnableRefresh(false);
                else
                    refreshLayout.setEnableRefresh(true);
            }
        }, mUserId, pageNo + "");
    }
}
