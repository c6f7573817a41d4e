/*
 * Lists the dynamics of followed accounts page by page for a logged-in user and routes taps to the
 * detail page or the poster's home page. initUI prepares the refresh layout and adapter and
 * requests page 1 without the loading dialog; load-more raises pageNo and requests again. Each
 * non-empty page is converted with DynamicDataUtils.actionDynamicData and appended to datas, and
 * refresh clears the list and starts again from page 1. No request is sent while no user is logged
 * in.
 */
package com.talvozo.shanyueshenghuo.ui.master.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.Utils.DynamicDataUtils;
import com.talvozo.shanyueshenghuo.ui.master.activity.DynamicDetailActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterDynamicAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.DynamicBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * name:关注
 * Desc: com.talvozo.shanyueshenghuo.ui.master.fragment
 */

public class DynamicFollowFragment extends Basefragment {
    private View view;
    private RecyclerView dynamicRv;
    private MasterDynamicAdapter dynamicAdapter;
    private List<DynamicData> datas;
    private ListEmptyView emptyView;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * The next 1-based page. Load-more raises it before requesting, onError lowers it back and
     * refresh resets it to 1.
     */
    private int pageNo = 1;

    @Override
    public View loadView() {
        isNeedMsgcount = false;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dynamic_all, null);
        return view;
    }

    @Override
    public void initData() {
        datas = new ArrayList<>();
    }

    @Override
    public void initUI() {
        dynamicRv = view.findViewById(R.id.data_rv);
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无动态");

        smartRefreshLayout = view.findViewById(R.id.refresh_layout);
        setSmartRefreshLayout();

        loadDialog(getActivity());
        setDynamicRv();
        // Sent without the dialog. If no user is logged in, nothing is requested and the list
        // stays empty.
        requestMasterData(false);
    }

    private void setSmartRefreshLayout() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is raised before the request, and only a network error in onError rolls
                // it back.
                pageNo++;
                requestMasterData(true);
            }
        });
    }


    private void setDynamicRv() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        dynamicRv.setLayoutManager(layoutManager);
        dynamicAdapter = new MasterDynamicAdapter(getActivity(), datas, false);
        dynamicRv.setAdapter(dynamicAdapter);
        dynamicAdapter.setEmptyView(emptyView);
        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check ignores positions outside datas, for example a click that
                // arrives after refresh has cleared the list.
                if (datas == null || position <= -1 || position >= datas.size()) return;
                DynamicData data = datas.get(position);
                DynamicDetailActivity.start(getActivity(), data.getId(),data.getUser_info().getNickname());
            }
        });

        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas == null || position <= -1 || position >= datas.size()) return;
                // Only head_iv is handled. isMaster picks the master page and otherwise the
                // ordinary user page, both keyed by the poster's user_id.
                if (view.getId() == R.id.head_iv) {
                    DynamicData data = datas.get(position);
                    if (data.isMaster() == true) {//达人
                        MasterMainActivity.start(getActivity(), data.getUser_id());
                    } else {//普通用户
                        UserMainActivity.start(getActivity(), data.getUser_id());
                    }
                }

            }
        });
    }

    /**
     * An adapter-style load-more hook that does the same as the refresh layout's listener: it
     * moves to the next page and requests it with the dialog.
     */
    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            pageNo++;
            requestMasterData(true);
        }
    };

    private void requestMasterData(boolean withDai) {
        // Without a logged-in user the method returns before showing the dialog or sending
        // anything, so no callback runs.
        if (!UserInfoHelper.isLogin()) return;
        // Only the page number is sent; unlike the nearby list, no location is attached.
        RequestParam requestParam = new RequestParam.Builder().putParam("page", pageNo).build();

        if (withDai) {
            dailog.show();
        }
        HttpMethods.getInstance().getDynamicFollowList(new Subscriber<DynamicBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(getActivity(), getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Example: a failed load of page 2 sets pageNo back to 1, so the next load-more
                // asks for page 2 again, while a failed page 1 stays 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(DynamicBean dynamicBean) {
                closeLoadDialog();
                // A failure reported in the response shows its info text and leaves pageNo as
                // raised.
                if (dynamicBean.isSuccess()) {
                    // An empty page ends paging with no more data.
                    if (dynamicBean.getData().getData() != null && dynamicBean.getData().getData().size() > 0) {
                        datas.addAll(DynamicDataUtils.actionDynamicData(dynamicBean.getData().getData()));
                        dynamicAdapter.notifyDataSetChanged();

                        // On a last page the footer stops offering more. Otherwise
                        // setNoMoreData(false) reopens loading that an earlier last or empty page
                        // had closed.
                        if(dynamicBean.getData().isLastPage()){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            smartRefreshLayout.setNoMoreData(false);
                            smartRefreshLayout.finishLoadMore();
                        }
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    MacUtils.ToastShow(getActivity(), dynamicBean.getInfo());
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }, requestParam.getRequestMap());
    }

    /**
     * Clears datas and notifies the adapter at once, so the old rows disappear before page 1 is
     * requested with the dialog. A no-more-data state stays until a page that is not the last one
     * arrives.
     */
    public void refresh() {
        pageNo = 1;
        if (datas != null && datas.size() > 0) {
            datas.clear();
            dynamicAdapter.notifyDataSetChanged();
        }
        requestMasterData(true);
    }


}
