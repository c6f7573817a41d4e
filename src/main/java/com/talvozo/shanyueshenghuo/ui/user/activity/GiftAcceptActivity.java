/*
 * Shows the gifts a user has received as a paged pull-to-refresh list, loaded from the server by
 * user id and page number. start passes the user id as the "uid" extra. onCreate inflates the
 * layout, builds the gift popup, wires the list and its listeners, then requests page 1. Refresh
 * resets pageNo to 1 and load-more advances it, and both call requestMyGiftData. Its callback
 * replaces the rows on page 1, appends them on later pages, and steps pageNo back on error.
 * Tapping a row's box shows the popup, and tapping the avatar or name opens a profile screen.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.Gift_Dialog;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.GiftAcceptAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.GiftAcceptBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.GiftAcceptData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class GiftAcceptActivity extends BaseTitleActivity{
    private String mUserid;
    private View view;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView giftRv;
    private ListEmptyView emptyView;
    private GiftAcceptAdapter mAdapter;
    private List<GiftAcceptData> datas;
    /**
     * One-based page number, sent to the server as a string and shared by the refresh listener,
     * the load-more listener and the response callbacks.
     */
    private int pageNo = 1;
    private Gift_Dialog gift_dialog;

    /**
     * The caller passes the id of the user whose gifts are listed; initViewAndData reads it back
     * from the "uid" extra.
     */
    public static void start(Activity activity,String data){
        Intent intent = new Intent(activity,GiftAcceptActivity.class);
        intent.putExtra("uid",data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);

        titlabar.setCenterTitle("收到礼物");
        titlabar.setLeftDrawable(R.mipmap.return_icon, Color.BLACK);
        view = getLayoutInflater().inflate(R.layout.activity_gift_accept, relativeLayout, true);

        // gift_dialog must exist before any tap can reach the box case of the item-child listener.
        init_dialog();

        initViewAndData();
    }

    /**
     * One dialog is reused for every tap. Each time it shows, the listener starts a background
     * thread that sleeps 2000 ms and then dismisses it, so the popup closes itself about two
     * seconds after opening; if that sleep is interrupted, the exception is swallowed and the
     * dialog stays open.
     */
    private void init_dialog() {
        gift_dialog = new Gift_Dialog(this);
        gift_dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogs) {
                //这个是dialog打开的监听回掉
                if (gift_dialog.isShowing()) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                dialogs.dismiss();
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                }
            }
        });
    }

    private void initViewAndData() {
        mUserid = getIntent().getStringExtra("uid");
        giftRv = (RecyclerView)findViewById(R.id.gift_rv);

        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);

        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂未收到礼物");

        // This same list object is handed to the adapter, so requestMyGiftData changes it in place
        // and calls notifyDataSetChanged instead of giving the adapter a new list.
        datas = new ArrayList<>();
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        giftRv.setLayoutManager(layoutManager);
        mAdapter = new GiftAcceptAdapter(this,datas);
        giftRv.setAdapter(mAdapter);
        // The adapter shows emptyView for as long as datas holds no rows.
        mAdapter.setEmptyView(emptyView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.box:
                        // position indexes datas directly. getGift_num must hold a decimal integer
                        // string, or Integer.parseInt throws before the dialog is shown.
                        gift_dialog.setIMG(datas.get(position).getGift_img());
                        gift_dialog.setCount(Integer.parseInt(datas.get(position).getGift_num()));
                        gift_dialog.show();
                        break;

                    case R.id.head_iv:
                    case R.id.name_tv:
                        // An is_master of exactly "1" opens the master profile; any other value,
                        // including null, opens the user profile.
                        if ("1".equals(datas.get(position).getIs_master())){
                            MasterMainActivity.start(GiftAcceptActivity.this,datas.get(position).getUser_id());
                        }else {
                            UserMainActivity.start(GiftAcceptActivity.this,datas.get(position).getUser_id());
                        }
                        break;

                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts at page 1 and turns load-more back on, since a last-page response may
                // have switched it off.
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                requestMyGiftData();
                // The spinner closes as soon as the request is issued, not when its response
                // arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo advances before the request. onError steps it back, so if page 3 fails,
                // pageNo returns to 2 and the next load-more asks for page 3 again.
                pageNo++;
                requestMyGiftData();
                refreshLayout.finishLoadMore();
            }
        });
        requestMyGiftData();
    }

    private void requestMyGiftData() {
        HttpMethods.getInstance().myGift(new Subscriber<GiftAcceptBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Keeps pageNo at 1 or more when a first-page load fails.
                if (pageNo > 1){
                    pageNo--;
                }
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(GiftAcceptBean giftAcceptBean) {
                // Rows are used only when the call succeeded and the inner list is non-null; the
                // last-page and refresh checks below still run either way.
                if (giftAcceptBean.isSuccess() && giftAcceptBean.getData().getData() != null){
                    // On page 1, existing rows are cleared before adding, so a refresh replaces
                    // the list instead of duplicating it.
                    if (pageNo == 1 && datas != null && datas.size() > 0){
                        datas.clear();
                    }
                    datas.addAll(giftAcceptBean.getData().getData());
                    mAdapter.notifyDataSetChanged();
                }
                // After the server reports the last page, load more is switched off. A refresh
                // switches it back on.
                if (giftAcceptBean.getData() != null && giftAcceptBean.getData().isLastPage()){
                    refreshLayout.setEnableLoadMore(false);
                }
                // Pull-to-refresh stays off while the list is empty and comes on once any row is
                // shown.
                if (datas == null || datas.size() == 0){
                    refreshLayout.setEnableRefresh(false);
                }else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        },mUserid,pageNo+"");
    }
}
