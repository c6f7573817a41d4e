/*
 * Shows a paged feed of posts from HttpMethods.getDynamicList in a RecyclerView inside a
 * SmartRefreshLayout. Each page is requested with a page number and a fixed type of 3. The
 * fragment and MasterDynamicAdapter share one list instance: http converts each page and appends
 * it through setData, and refresh clears the list and starts again from page 1. Two triggers
 * advance pageNo, the RecyclerView's scroll-end listener and the refresh layout's load-more
 * gesture. A page that fails to load steps pageNo back, so the next trigger asks for it again.
 * Tapping a row, an image or a liker's name opens a detail, image viewer or profile screen; the
 * other adapter and panel callbacks do nothing.
 */
package com.talvozo.shanyueshenghuo.ui.dynamics.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class attentionFragement extends Basefragment implements MasterDynamicAdapter.DynamicAdapterBackCall, ImageWatcher.Loader, DyanmicAppriasePanel.OnSendBackCall, GoodPersonClickListener {

    /**
     * Root view inflated in loadView; initUI finds its children in it, so loadView must have run
     * first.
     */
    private View view;
    private TabLayout m_tabLayout;
    private ListEmptyView emptyView;
    private RecyclerViewLoadMore dynamic_recyclerView;

    /**
     * Backing list shared with dynamicAdapter; setData appends to it and refresh clears it. It
     * must exist before setDynamic_recyclerView passes it to the adapter.
     */
    private List<DynamicData> list;
    private MasterDynamicAdapter dynamicAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * 1-based page number sent as "page"; refresh sets it to 1, and the failure paths never lower
     * it below 1.
     */
    private int pageNo = 1;

    /**
     * Scroll-end paging: pageNo is bumped before the request and stepped back if the page fails
     * to load, so it is retried rather than skipped.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {

        @Override
        public void onLoadMoreRequested() {
            pageNo++;
            http();
        }
    };

    @Override
    public View loadView() {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_dynamic, null);

        return view;
    }


    @Override
    public void initData() {

        list = new ArrayList<>();
        // Loads page 1; the response reaches the screen only through setData.
        refresh();
    }

    @Override
    public void initUI() {

        smartRefreshLayout = view.findViewById(R.id.smartrefresh);
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无动态，赶紧去发布吧");
        dynamic_recyclerView = (RecyclerViewLoadMore) view.findViewById(R.id.dynamic_recyclerView);
        setDynamic_recyclerView();

        // The refresh layout's load-more gesture is a second path to the next page besides
        // loadMoreListener; both bump pageNo and call http.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Skipped until the adapter exists and while the dialog field is showing; in that
                // case neither pageNo nor the spinner is touched.
                if (null != dynamicAdapter && !dailog.isShowing()) {
                    pageNo++;
                    http();
                }
            }
        });
    }

    /**
     * Builds the vertical list. The adapter wraps list, reports row actions to this fragment
     * through both callback interfaces, shows emptyView when there are no rows and asks for more
     * pages through loadMoreListener.
     */
    private void setDynamic_recyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

        dynamic_recyclerView.setLayoutManager(layoutManager);

        dynamicAdapter = new MasterDynamicAdapter(getActivity(), list,false);

        dynamicAdapter.setDynamicAdapterBackCall(this);
        dynamicAdapter.setGoodPersonClickListener(this);
        dynamic_recyclerView.setAdapter(dynamicAdapter);
        dynamicAdapter.setEmptyView(emptyView);

        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Checked against list, so a click outside the data rows, or one that arrives
                // after the list was cleared, opens nothing.
                if (i >= 0 && i < list.size()) {
                    DynamicData dynamicData = list.get(i);
                    // Passes the post id and its author's nickname; getUser_info must not return
                    // null here.
                    DynamicDetailActivity.start(getActivity(), dynamicData.getId(),
                            dynamicData.getUser_info().getNickname());
                }
            }
        });

        dynamic_recyclerView.setLoadMoreListerner(loadMoreListener);

    }

    /**
     * Appraise, comment, delete, like, report and send actions arrive here but have no effect in
     * this fragment.
     */
    @Override
    public void OnAppraiseClick(int pos, DynamicData dynamicData) {

    }

    @Override
    public void OnCommendItemClick(int pos, int subPos, DynamicCommendData dynamicCommendData) {

    }

    @Override
    public void OnDeleteClick(int pos, DynamicData dynamicData) {

    }

    @Override
    public void OnGoodClick(View tv_good_num, View img_good, int pos, DynamicData dynamicData) {

    }

    @Override
    public void OnReportClick(int pos, DynamicData dynamicData) {

    }

    @Override
    public void OnSendClick(String content) {

    }

    /**
     * Appends a page to the list; a null page is ignored. The adapter is told the whole data set
     * changed, so every row rebinds.
     */
    public void setData(List<DynamicData> bannerList) {

        if (bannerList != null) {
            this.list.addAll(bannerList);
            if (dynamicAdapter != null) {
                dynamicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests page pageNo asynchronously, and the subscriber handles the result. Each success
     * appends, so two calls for the same pageNo add that page twice.
     */
    private void http() {

        Map<String, Object> map = new HashMap();
        map.put("page", pageNo);
        map.put("type", 3);

        Log.e("skill", "开始请求");

        HttpMethods.getInstance().getDynamicList(new Subscriber<DynamicBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes the trigger's increment but keeps pageNo at least 1. For example, a
                // failed request for page 3 leaves pageNo at 2, so the next load-more asks for 3
                // again.
                if (pageNo > 1) {
                    pageNo--;
                }
                // Ends the loading spinner so load-more can be triggered again.
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(DynamicBean dynamicBean) {

                List<DynamicData> data = new ArrayList<>();

                // On failure, and on error, the page is stepped back and the spinner finished.
                if (dynamicBean.isSuccess()) {

                    // A null or empty page leaves the list untouched; raw items go through
                    // DynamicDataUtils before they are appended.
                    if (dynamicBean.getData().getData() != null && dynamicBean.getData().getData().size() > 0) {
                        data.addAll(DynamicDataUtils.actionDynamicData(dynamicBean.getData().getData()));
                        setData(data);
                    }

                    // On the last page the layout switches to its no-more-data state.
                    if (dynamicBean.getData().isLastPage()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    smartRefreshLayout.finishLoadMore();

                } else {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    smartRefreshLayout.finishLoadMore();
                }

            }
        }, map);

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
     * Sends a like for the post id with the current user token. Every subscriber callback is
     * empty, so neither success nor failure changes the screen.
     */
    private void actionGood(String homeId) {

        HttpMethods.getInstance().goodDynamic(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final BaseResponse baseResponse) {

            }
        }, UserInfoHelper.getUserToken(getActivity()), homeId);
    }

    /**
     * ImageWatcher.Loader hook: Glide decodes the url as a bitmap, and GlideSimpleTarget hands it
     * to the watcher's callback.
     */
    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback l) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new GlideSimpleTarget(l));
    }

    @Override
    public void OnImageClick(int index, ImageView view, List<ImageView> views, List<String> pics) {
        // Only the url list and the tapped index are passed on; the ImageView arguments are
        // ignored.
        LookImageActivity.start(getActivity(), pics, index);
    }

    @Override
    public void onClickGoodPerson(GoodData goodData) {
        // Masters and ordinary users have separate profile screens; both are opened with the
        // liker's id.
        if (goodData.isMaster()) {
            MasterMainActivity.start(getActivity(), goodData.getId());
        } else {
            UserMainActivity.start(getActivity(), goodData.getId());
        }
    }

    /**
     * Starts over from page 1 with an empty list. The adapter is not told about the clear until
     * setData receives a non-empty page.
     */
    public void refresh() {
        pageNo = 1;
        if (list != null && list.size() != 0) {
            list.clear();
        }
        http();
    }

}
