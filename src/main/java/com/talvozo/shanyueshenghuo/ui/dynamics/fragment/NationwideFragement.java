/*
 * Shows the nationwide feed of dynamics (request type 2) in a paged, load-more recycler view, and
 * routes taps on its rows to detail, profile and image screens. initData creates the shared list
 * and starts the first request through refresh. initUI finds the views and builds a
 * MasterDynamicAdapter over that same list object, so pages appended in setData show up through
 * the adapter. pageNo is the single piece of paging state: refresh sets it to 1, load-more raises
 * it before http runs, and a failed request lowers it again.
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
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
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
import com.talvozo.shanyueshenghuo.utils.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class NationwideFragement extends Basefragment implements MasterDynamicAdapter.DynamicAdapterBackCall, ImageWatcher.Loader
        , DyanmicAppriasePanel.OnSendBackCall, GoodPersonClickListener {
    private View view;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page number that http() sends as "page"; onError keeps it from dropping below 1.
     */
    private int pageNo = 1;
    private ListEmptyView emptyView;
    private RecyclerViewLoadMore dynamic_recyclerView;
    private MasterDynamicAdapter dynamicAdapter;
    /**
     * The same list object is handed to the adapter, so it is cleared and appended to in place and
     * never replaced once the adapter holds it.
     */
    private List<DynamicData> list;
    private TabLayout m_tabLayout;

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_dynamic, null);
        return view;
    }

    @Override
    public void initData() {
        // Must exist before refresh and before the adapter is built, since both read this
        // reference.
        list = new ArrayList<>();
        refresh();
    }

    @Override
    public void initUI() {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh);
        // Given to the adapter below; the adapter shows it while the list has no rows.
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无动态，赶紧去发布吧");
        dynamic_recyclerView = (RecyclerViewLoadMore) view.findViewById(R.id.dynamic_recyclerView);
        setDynamic_recyclerView();

    }

    private void setDynamic_recyclerView() {
        // Vertical and not reversed, so page 1 sits at the top and later pages are appended below
        // it.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dynamic_recyclerView.setLayoutManager(linearLayoutManager);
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
                // Positions outside the list are ignored, so a tap that reports a stale or
                // out-of-range index opens nothing.
                if (position >= 0 && position < list.size()) {
                    DynamicData data = list.get(position);
                    // The detail screen gets the dynamic's id and the poster's nickname, read from
                    // the row's user_info.
                    DynamicDetailActivity.start(getActivity(), data.getId(), data.getUser_info().getNickname());
                }
            }
        });
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (position >= 0 && position < list.size()) {
                    // The like request is sent, and the count is raised and shown at once, without
                    // waiting for its result. For example, an islike_num of "12" becomes 13 on the
                    // row data and in the tapped TextView.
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
                        // Authors flagged as master open the master profile screen, and all others
                        // open the user profile screen, both keyed by user_id.
                        if (data.isMaster()) {
                            MasterMainActivity.start(getActivity(), data.getUser_id());
                        } else {
                            UserMainActivity.start(getActivity(), data.getUser_id());
                        }
                    }
                }
            }
        });

        // Load-more on the recycler view advances pageNo before requesting; a request that fails
        // with an error steps it back so the next attempt asks for the same page again.
        dynamic_recyclerView.setLoadMoreListerner(loadMoreListener);

    }


    /**
     * Each load-more request moves to the next page and fetches it with http().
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
     * Passes headView as the clicked view, so the child listener picks its branch from headView's
     * id and writes the new like count into headView.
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
     * Appends rows rather than replacing them, and ignores a null list; the adapter is notified
     * only if it has already been built.
     */
    public void setData(List<DynamicData> list) {
        if (list != null) {

            this.list.addAll(list);
            if (dynamicAdapter != null) {
                dynamicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void OnDeleteClick(int position, DynamicData data) {
    }

    /**
     * Builds the query from the current pageNo and the fixed feed type 2, then subscribes for one
     * page.
     */
    private void http() {
        Map<String, Object> option = new HashMap<>();
        option.put("page", pageNo);
        option.put("type", 2);
        Log.e("skill", "开始请求");
        HttpMethods.getInstance().getDynamicList(new Subscriber<DynamicBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoes the load-more increment so the same page is asked for next time. For
                // example, a failed page 3 returns pageNo to 2, while a failed page 1 leaves it at
                // 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(DynamicBean dynamicBean) {
                // Only a successful response with a non-empty page is run through
                // DynamicDataUtils.actionDynamicData and appended; an empty page adds nothing.
                List<DynamicData> data = new ArrayList<>();
                if (dynamicBean.isSuccess()) {
                    if (dynamicBean.getData().getData() != null && dynamicBean.getData().getData().size()>0) {
                        data.addAll(DynamicDataUtils.actionDynamicData(dynamicBean.getData().getData()));
                        setData(data);
                    }
                    // The last page puts the layout into its no-more-data state; other pages just
                    // end the current load-more.
                    if (dynamicBean.getData().isLastPage()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                }
                // Runs on every onNext, so an unsuccessful response, which skips the block above,
                // still ends the load-more.
                smartRefreshLayout.finishLoadMore();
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
     * Sends a like for the dynamic with the current user's token. Its response and errors are not
     * acted on, because the count was already raised locally.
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
        // Loads the image as a bitmap with the app-wide request options, and passes it to
        // ImageWatcher through GlideSimpleTarget.
        Glide.with(context).asBitmap().load(url).apply(application.requestOptions).into(new GlideSimpleTarget(loadCallback));
    }

    @Override
    public void OnImageClick(int position, ImageView imageView, List<ImageView> list, List<String> list1) {
        // Opens the image viewer on the URL list, starting at the tapped image's position.
        LookImageActivity.start(getActivity(), list1, position);
    }

    @Override
    public void onClickGoodPerson(GoodData data) {
        // A tap on a person who liked the dynamic routes by the master flag, using the GoodData
        // id.
        if (data.isMaster()) {
            MasterMainActivity.start(getActivity(), data.getId());
        } else {
            UserMainActivity.start(getActivity(), data.getId());
        }
    }



    /**
     * Restarts paging from page 1 and empties the list in place, so the adapter keeps the same
     * reference, then requests the first page.
     */
    public void refresh() {
        pageNo = 1;
        if (list != null && list.size() != 0) {
            list.clear();
        }
        http();
    }
}
