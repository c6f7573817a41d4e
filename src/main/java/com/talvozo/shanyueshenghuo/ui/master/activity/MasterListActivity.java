/*
 * Shows a paged, sortable list of masters for one tag id passed in the launch intent, fetched from
 * the server through HttpMethods. requestMasterData builds the query from the shared pageNo,
 * typeId, current location and sortPosition, and its subscriber fills the datas list that
 * MasterListAdapter also renders. Sort header taps go through onClick, which updates sortPosition
 * via actionSortView before resetting to page 1 and requesting again. Pull-to-refresh and
 * load-more also set pageNo before calling the same request. Row taps open the master's page, and
 * the child button either starts task creation or routes to login or real-name verification.
 */
package com.talvozo.shanyueshenghuo.ui.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterListAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterListBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskIntent;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 达人列表页面
 */

public class MasterListActivity extends BaseTitleActivity implements View.OnClickListener{
    /**
     * Root of the inflated content layout; the sort header views are looked up inside it, while
     * the list and refresh layout are found on the activity.
     */
    private View view;

    /**
     * Four tappable sort headers; each click reaches onClick, which passes its base code (0, 10,
     * 20 or 30) to actionSortView.
     */
    private LinearLayout defaultSortLayout,distanceSortLayout,priceSortLayout,dateSortLayout;
    private TextView defaultSortTv,distanceSortTv,priceSortTv,dateSortTv;
    private ImageView distanceSortIv,priceSortIv,dateSortIv;

    //排序(0为默认,10距离升序,11距离降序,20评分升序,21评分降序,30在线优先,31隐身优先)
    private int sortPosition = 0;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView masterRv;
    private ListEmptyView emptyView;
    private MasterListAdapter mAdapter;
    /**
     * Backing list held by reference in mAdapter, so the subscriber changes it in place and then
     * calls notifyDataSetChanged; page 1 results replace its contents, later pages append.
     */
    private List<MasterData> datas;

    /**
     * Read from the "id" and "name" extras set by start; a null or empty typeId sends the request
     * to the untagged endpoint with type "all".
     */
    private String typeId,typeName;//达人标签id
    /**
     * 1-based page to request; load-more increments it before the request and onError steps it
     * back, so a failed page is asked for again on the next load-more.
     */
    private int pageNo = 1;

    /**
     * Launches this screen; the extra keys must match those read back in initViewAndData.
     */
    public static void start(Activity activity, String typeId, String name) {
        Intent intent = new Intent(activity, MasterListActivity.class);
        intent.putExtra("id", typeId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this,-1,false,null,true);
        // Inflates the list layout into the base class's relativeLayout container and attaches it
        // there, below the base title bar.
        view = getLayoutInflater().inflate(R.layout.activity_master_list,relativeLayout,true);

        titlabar.setLeftDrawable(R.mipmap.return_icon, -14869219);

        initViewAndData();
    }

    /**
     * 初始化视图并加载数据
     */
    private void initViewAndData() {
        defaultSortLayout = view.findViewById(R.id.default_sort_layout);
        distanceSortLayout = view.findViewById(R.id.distance_sort_layout);
        priceSortLayout = view.findViewById(R.id.price_sort_layout);
        dateSortLayout = view.findViewById(R.id.date_sort_layout);
        defaultSortTv = view.findViewById(R.id.default_sort_tv);
        distanceSortTv = view.findViewById(R.id.distance_sort_tv);
        priceSortTv = view.findViewById(R.id.price_sort_tv);
        dateSortTv = view.findViewById(R.id.date_sort_tv);
        distanceSortIv = view.findViewById(R.id.distance_sort_iv);
        priceSortIv = view.findViewById(R.id.price_sort_iv);
        dateSortIv = view.findViewById(R.id.date_sort_iv);

        defaultSortLayout.setOnClickListener(this);
        distanceSortLayout.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        dateSortLayout.setOnClickListener(this);

        typeId = getIntent().getStringExtra("id");
        typeName = getIntent().getStringExtra("name");
        titlabar.setCenterTitle(typeName);

        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂无达人，赶紧去申请达人吧");

        refreshLayout = findViewById(R.id.refresh_layout);

        datas = new ArrayList<>();
        masterRv = (RecyclerView) findViewById(R.id.master_rv);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        masterRv.setLayoutManager(layoutManager);
        // The adapter is built on the same datas instance, which is why datas is only cleared and
        // refilled afterwards, never reassigned.
        mAdapter = new MasterListAdapter(this, datas);
        mAdapter.setTypeId(typeId);
        masterRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setNeedDisance(true);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {//达人主页
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks whose position falls outside the current datas, since a page-1
                // response can clear and refill the list.
                if (datas == null || position < 0 || position >= datas.size()) {
                    return;
                }
                MasterMainActivity.start(MasterListActivity.this,datas.get(position).getId());
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {//约达人
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas == null || position < 0 || position >= datas.size()) {
                    return;
                }
                // A user cannot book themselves: the row's id is compared with the logged-in
                // user's id.
                if (TextUtils.equals(datas.get(position).getId(), UserInfoHelper.getUserId(MasterListActivity.this))) {
                    showToast("嗨，约自己太无聊，赶紧去约其他达人吧");
                    return;
                }
                // Only real-name-verified users go straight to task creation; others are sent to
                // login if not logged in, or shown a dialog whose confirm button opens
                // VerifiedActivity with request code 100.
                if (UserInfoHelper.isNameAuth(MasterListActivity.this)) {
                    CreateTaskMasterActivity.start(MasterListActivity.this, new CreateTaskIntent(datas.get(position)));
                } else {
                    if (!UserInfoHelper.isLogin()) {
                        TouristUtils.go_Login(MasterListActivity.this);
                        return;
                    }
                    CallDialog dialog = new CallDialog(MasterListActivity.this, "约单需要实名认证哦");
                    dialog.setOkAndCancel("实名认证", "忍痛放弃");
                    dialog.setOnClickListener(new CallDialog.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VerifiedActivity.start(MasterListActivity.this, 100);
                        }
                    });
                    dialog.show();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Advances the page before requesting; finishLoadMore is called right after the
                // request is issued, not when the response arrives.
                pageNo++;
                requestMasterData();
                layout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh restarts from page 1 so the response replaces the list, and re-enables
                // load-more in case an earlier last page had switched it off.
                pageNo = 1;
                layout.setEnableLoadMore(true);
                requestMasterData();
                layout.finishRefresh();
            }
        });
        // Initial load of page 1 with the default sort code 0.
        requestMasterData();
    }

    /**
     * 请求达人列表数据
     */
    private void requestMasterData() {
        // Builds the query: page number, tag id, "all" as type when there is no tag (empty string
        // otherwise), current latitude and longitude, plus the sort_by and ordering pair from
        // getSortSubmitData, which is empty for the default sort.
        RequestParam param = new RequestParam.Builder().putParam("page", "" + pageNo).putParam("service_tag_id", typeId)
                .putParam("type", !isHasTag() ? "all" : "")
                .putParam("latitude", Double.valueOf(LocationUtils.getInstance().getLatitude()))
                .putParam("longitud", Double.valueOf(LocationUtils.getInstance().getLongitude()))
                .putParam(getSortSubmitData()).build();
        Subscriber<MasterListBean> subscriber = new Subscriber<MasterListBean>() {
            @Override
            public void onError(Throwable e) {
                // Steps back the page advanced by load-more so the same page is requested next
                // time; a failure on page 1 leaves it at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(MasterListBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    // A success with a null data list leaves datas and the adapter unchanged.
                    if (bean.getData().getData() != null) {
                        // On page 1 the old rows are dropped first, so a refresh or a sort change
                        // shows only the new results.
                        if (pageNo == 1 && datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.addAll(bean.getData().getData());
                        mAdapter.notifyDataSetChanged();
                        // When the last page arrives, load-more is switched off. A pull-to-refresh
                        // or a sort tap switches it back on.
                        if (bean.getData().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(bean.getInfo());
                }
                // Pull-to-refresh stays enabled only while the list has rows; after an empty
                // result, a sort header tap is what triggers another request.
                if (datas != null && datas.size() != 0) {
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setEnableRefresh(false);
                }
            }

            @Override
            public void onCompleted() {
            }
        };
        // The loading dialog from the base class is shown before each request and closed in onNext
        // or onError.
        dailog.show();
        // Tagged and untagged queries go to different endpoints, chosen by the same isHasTag test
        // that set the type parameter.
        if (isHasTag()) {
            HttpMethods.getInstance().masterListByTag(subscriber, param.getRequestMap());
        } else {
            HttpMethods.getInstance().masterList(subscriber, param.getRequestMap());
        }
    }

    /**
     * 是否按标签查询
     */
    private boolean isHasTag() {
        // Null and empty tag ids both count as no tag.
        return typeId != null && !"".equals(typeId);
    }

    /**
     * 获取排序条件参数
     */
    private Map<String, Object> getSortSubmitData() {
        // Maps sortPosition to server sort fields; 0 or any code not listed gives an empty map, so
        // no sort parameters are sent. For example, 21 gives sort_by=score with ordering=desc.
        Map<String, Object> sortParams = new HashMap<>();
        switch (sortPosition) {
            case 10:
                sortParams.put("sort_by", "distance");
                sortParams.put("ordering", "asc");
                break;
            case 11:
                sortParams.put("sort_by", "distance");
                sortParams.put("ordering", "desc");
                break;
            case 20:
                sortParams.put("sort_by", "score");
                sortParams.put("ordering", "asc");
                break;
            case 21:
                sortParams.put("sort_by", "score");
                sortParams.put("ordering", "desc");
                break;
            // The online codes run opposite to the others: 30 sends desc and 31 sends asc.
            case 30:
                sortParams.put("sort_by", "is_online");
                sortParams.put("ordering", "desc");
                break;
            case 31:
                sortParams.put("sort_by", "is_online");
                sortParams.put("ordering", "asc");
                break;
        }
        return sortParams;
    }


    /**
     * 排序切换背景并设置图标
     * @param position
     */
    private void actionSortView(int position){
        // All headers are reset to the normal colour and default icon first, so only the header
        // matched in the switch below ends up highlighted.
        defaultSortTv.setTextColor(getResources().getColor(R.color.task_sort_normal_color));
        distanceSortTv.setTextColor(getResources().getColor(R.color.task_sort_normal_color));
        priceSortTv.setTextColor(getResources().getColor(R.color.task_sort_normal_color));
        dateSortTv.setTextColor(getResources().getColor(R.color.task_sort_normal_color));

        distanceSortIv.setImageResource(R.mipmap.icon_moren);
        priceSortIv.setImageResource(R.mipmap.icon_moren);
        dateSortIv.setImageResource(R.mipmap.icon_moren);

        // Tapping the active base code moves it to its second code (10 to 11); tapping that header
        // again, or any other header, sets the tapped base code. Trace for distance: 0 becomes 10,
        // then 11, then 10 again; from 11 a price tap gives 20.
        if (sortPosition == position) {
            sortPosition = position+1;
        } else if (sortPosition - position == 1) {
            sortPosition = position;
        } else {
            sortPosition = position;
        }

        // Besides highlighting, the date header's label is set to the online text for every code
        // except 31, which uses the hidden text.
        switch (sortPosition){
            case 0:
                dateSortTv.setText("在线");
                defaultSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                break;
            case 10:
                dateSortTv.setText("在线");
                distanceSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                distanceSortIv.setImageResource(R.mipmap.icon_xuanzhongshang);
                break;
            case 11:
                dateSortTv.setText("在线");
                distanceSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                distanceSortIv.setImageResource(R.mipmap.icon_xuanzhongxia);
                break;
            case 20:
                dateSortTv.setText("在线");
                priceSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                priceSortIv.setImageResource(R.mipmap.icon_xuanzhongshang);
                break;
            case 21:
                dateSortTv.setText("在线");
                priceSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                priceSortIv.setImageResource(R.mipmap.icon_xuanzhongxia);
                break;
            case 30:
                dateSortTv.setText("在线");
                dateSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                dateSortIv.setImageResource(R.mipmap.icon_xuanzhongshang);
                break;
            case 31:
                dateSortTv.setText("隐身");
                dateSortTv.setTextColor(getResources().getColor(R.color.task_sort_select_color));
                dateSortIv.setImageResource(R.mipmap.icon_xuanzhongxia);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every header tap re-enables load-more, since a new sort starts a fresh paging sequence
        // from page 1.
        refreshLayout.setEnableLoadMore(true);
        switch (v.getId()){
            case R.id.default_sort_layout:
                // actionSortView must run before requestMasterData, because the request reads the
                // updated sortPosition through getSortSubmitData.
                actionSortView(0);
                pageNo = 1;
                requestMasterData();
                break;
            case R.id.distance_sort_layout:
                actionSortView(10);
                pageNo = 1;
                requestMasterData();
                break;
            case R.id.price_sort_layout:
                actionSortView(20);
                pageNo = 1;
                requestMasterData();
                break;
            case R.id.date_sort_layout:
                actionSortView(30);
                pageNo = 1;
                requestMasterData();
                break;
        }
    }

}
