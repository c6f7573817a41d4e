/*
 * Shows the same-city feed of dynamics (request type 1) in a paged recycler view, with a loading
 * dialog shown while a page is being requested. initData creates the shared list and starts the
 * first request through refresh. initUI builds a MasterDynamicAdapter over that list and attaches
 * a load-more listener to the SmartRefreshLayout. That listener advances pageNo only when the host
 * MainActivity is not refreshing and the dialog is not showing. A failed request steps pageNo
 * back, and each response closes the dialog and ends the load-more.
 */
package com.talvozo.shanyueshenghuo.ui.dynamics.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.master.Utils.DynamicDataUtils;
import com.talvozo.shanyueshenghuo.ui.master.activity.DynamicDetailActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterDynamicAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.DynamicBean;
import com.talvozo.shanyueshenghuo.ui.master.customviews.inputpanel.DyanmicAppriasePanel;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicCommendData;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;
import com.talvozo.shanyueshenghuo.ui.master.datas.GoodData;
import com.talvozo.shanyueshenghuo.ui.master.pub.GlideSimpleTarget;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodPersonClickListener;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class SamecityFragement extends Basefragment implements MasterDynamicAdapter.DynamicAdapterBackCall, ImageWatcher.Loader
        , DyanmicAppriasePanel.OnSendBackCall, GoodPersonClickListener {
    private View view;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page sent as "page"; refresh resets it, load-more raises it, and onError lowers it
     * but not below 1.
     */
    private int pageNo = 1;
    private ListEmptyView emptyView;
    private RecyclerViewLoadMore dynamic_recyclerView;
    private MasterDynamicAdapter dynamicAdapter;
    /**
     * Shared by reference with the adapter; rows are appended and cleared in place.
     */
    private List<DynamicData> list;
    private TabLayout m_tabLayout;

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_dynamic, null);


        // refresh, http and the load-more listener all use dailog; loadDialog from Basefragment is
        // called here with the activity before any of them run.
        loadDialog(getActivity());
        return view;
    }

    @Override
    public void initData() {
        // Created before refresh and before the adapter is built, since both use this reference.
        list = new ArrayList<>();
        refresh();
    }

    @Override
    public void initUI() {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh);
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无动态，赶紧去发布吧");
        dynamic_recyclerView = (RecyclerViewLoadMore) view.findViewById(R.id.dynamic_recyclerView);
        setDynamic_recyclerView();


        /**
         * 给刷新控件设置监听
         */
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Casts the host to MainActivity, so this fragment must be hosted there. No next
                // page is requested while the main swipe refresh is running, which keeps a page
                // change from overlapping that refresh.
                if (((MainActivity) getActivity()).getSwipeRefreshLayout().isRefreshing()) {
                    return;
                }
                // A showing dialog means a request started by http or refresh has not called back
                // yet, so pageNo is not advanced a second time.
                if (dynamicAdapter != null && !dailog.isShowing()) {
                    pageNo++;
                    http();
                }

            }
        });
    }

    private void setDynamic_recyclerView() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dynamic_recyclerView.setLayoutManager(linearLayoutManager);
        // Built over the same list object that setData appends to, so new rows appear once the
        // adapter is notified.
        dynamicAdapter = new MasterDynamicAdapter(getActivity(), list, false);
        /**
         *  设置adapter 的监听
         */
        dynamicAdapter.setDynamicAdapterBackCall(this);
        dynamicAdapter.setGoodPersonClickListener(this);
        dynamic_recyclerView.setAdapter(dynamicAdapter);
        dynamicAdapter.setEmptyView(emptyView);

        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The bounds check, with its null guard, ignores taps whose position falls outside
                // the current list.
                if (list != null && position >= 0 && position < list.size()) {
                    DynamicData data = list.get(position);
                    DynamicDetailActivity.start(getActivity(), data.getId(), data.getUser_info().getNickname());
                }
            }
        });
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (position >= 0 && position < list.size()) {
                    // The like request is sent, and the count is raised locally right away. For
                    // example, an islike_num of "4" becomes 5 on both the row data and the tapped
                    // TextView, and the toast shows whatever the request returns.
                    if (view.getId() == R.id.good_tv) {
                        DynamicData data = list.get(position);
                        actionGood(data.getId());
                        int num = DimenUtil.parseInt(data.getIslike_num()) + 1;
                        data.setIslike_num(String.valueOf(num));
                        ((TextView) view).setText(String.valueOf(num));
                        Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_LONG).show();

                    } else if (view.getId() == R.id.appriase_tv) {

                    } else if (view.getId() == R.id.head_iv) {
                        DynamicData data = list.get(position);
                        // Master authors open the master profile, and all others open the user
                        // profile, keyed by user_id.
                        if (data.isMaster()) {
                            MasterMainActivity.start(getActivity(), data.getUser_id());
                        } else {
                            UserMainActivity.start(getActivity(), data.getUser_id());
                        }
                    }
                }
            }
        });
    }


    /**
     * Each call advances pageNo and requests that page.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            pageNo++;
            http();
        }
    };

    @Override
    public void OnSendClick(String str) {

    }


    @Override
    public void OnReportClick(int position, DynamicData data) {

    }

    /**
     * Passes headView as the tapped view, so its id picks the child-listener branch and receives
     * the new like count text.
     */
    @Override
    public void OnGoodClick(View headView, View view, int position, DynamicData data) {
        // the adapter sends the like tap here, not to the child click listener that handles it
        dynamicAdapter.getOnItemChildClickListener().onItemChildClick(dynamicAdapter, headView, position);


    }

    @Override
    public void OnCommendItemClick(int position, int headerviewPositon, DynamicCommendData data) {

    }

    @Override
    public void OnAppraiseClick(int position, DynamicData data) {

    }

    /**
     * A null list is ignored. Otherwise the recycled view pool is cleared before appending, so
     * rows are bound to freshly made view holders rather than cached ones.
     */
    public void setData(List<DynamicData> list) {
        if (list != null) {

            if (dynamic_recyclerView != null) {
                dynamic_recyclerView.getRecycledViewPool().clear();
            }

            this.list.addAll(list);
            if (dynamicAdapter != null) {
                dynamicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void OnDeleteClick(int position, DynamicData data) {
    }

    private void http() {
        Map<String, Object> option = new HashMap<>();
        option.put("page", pageNo);
        //1同城
        option.put("type", 1);
        Log.e("skill", "1");
        // The dialog is shown only while AppManager still tracks a MainActivity; refresh may have
        // shown it already before calling here.
        if (AppManager.getAppManager().findActivity(MainActivity.class) != null) {
            dailog.show();
        }
        HttpMethods.getInstance().getDynamicList(new Subscriber<DynamicBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Closes the dialog first, so the load-more guard stops blocking once the request
                // has failed.
                closeLoadDialog();
                // Steps back the load-more increment so a retry asks for the same page. For
                // example, 2 returns to 1, while 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(DynamicBean dynamicBean) {
                // Closing the dialog on every response lets the next load-more through.
                closeLoadDialog();
                List<DynamicData> data = new ArrayList<>();
                // An unsuccessful response finishes the load-more without reading the data.
                if (dynamicBean.isSuccess()) {
                    // Only a non-empty page is converted by DynamicDataUtils.actionDynamicData and
                    // appended.
                    if (dynamicBean.getData().getData() != null && dynamicBean.getData().getData().size() > 0) {
                        data.addAll(DynamicDataUtils.actionDynamicData(dynamicBean.getData().getData() ));
                        setData(data);
                    }
                    // The last page switches the layout to no-more-data, so no further load-more
                    // is offered.
                    if (dynamicBean.getData().isLastPage()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }, option);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("动态home", "onresume");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("动态home", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("动态home", "onDestroy");
    }


    /**
     * Posts a like with the current user's token; its result is ignored, because the count was
     * already raised locally.
     */
    private void actionGood(String dynamicId) {
        HttpMethods.getInstance().goodDynamic(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
            }
        }, UserInfoHelper.getUserToken(getActivity()), dynamicId);
    }


    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback loadCallback) {
        // Loads the image as a bitmap with the shared request options, and hands it to
        // ImageWatcher via GlideSimpleTarget.
        Glide.with(context).asBitmap().load(url).apply(application.requestOptions).into(new GlideSimpleTarget(loadCallback));
    }

    @Override
    public void OnImageClick(int position, ImageView imageView, List<ImageView> list, List<String> list1) {
        // Opens the image viewer on the URL list, starting at the tapped image.
        LookImageActivity.start(getActivity(), list1, position);
    }

    @Override
    public void onClickGoodPerson(GoodData data) {
        // A tap on a liker opens the master or the user profile by the master flag, using the
        // GoodData id.
        if (data.isMaster()) {
            MasterMainActivity.start(getActivity(), data.getId());
        } else {
            UserMainActivity.start(getActivity(), data.getId());
        }
    }


    /**
     * Returns to page 1 and clears the shared list in place before fetching, so the fetched page
     * replaces the old rows rather than following them.
     */
    public void refresh() {
        pageNo = 1;
        if (list != null && list.size() != 0) {
            list.clear();
        }
        // Shows the dialog here only when MainActivity is tracked and the dialog is not already
        // up.
        if (AppManager.getAppManager().findActivity(MainActivity.class) != null && !dailog.isShowing()) {
            dailog.show();
        }
        http();
    }

}
