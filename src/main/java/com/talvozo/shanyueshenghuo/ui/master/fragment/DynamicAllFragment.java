/*
 * Lists nearby dynamics page by page and opens their detail or the poster's home page on tap.
 * initUI wires the refresh layout and the adapter, then requests page 1 without the loading
 * dialog; each load-more raises pageNo and requests again with the dialog. Every successful page
 * is run through DynamicDataUtils.actionDynamicData and appended to datas, which the click
 * handlers index by adapter position. pageNo and datas are shared by the listener, the request
 * callbacks and refresh, which starts over from page 1.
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
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * name:全部
 * Desc: com.talvozo.shanyueshenghuo.ui.master.fragment
 */

public class DynamicAllFragment extends Basefragment {
    private View view;
    private RecyclerView dynamicRv;
    private MasterDynamicAdapter dynamicAdapter;
    private List<DynamicData> datas;
    private ListEmptyView emptyView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * The 1-based page to request next. Load-more raises it, a network error lowers it and refresh
     * resets it. Example: load-more from 1 sends page 2, and an onError puts it back to 1.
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
        // datas must be non-null by the time setDynamicRv passes it to the adapter.
        datas = new ArrayList<>();

    }

    @Override
    public void initUI() {
        dynamicRv = view.findViewById(R.id.data_rv);
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无达人，赶紧去申请达人吧");

        smartRefreshLayout = view.findViewById(R.id.refresh_layout);
        setSmartRefreshLayout();

        loadDialog(getActivity());
        setDynamicRv();
        // The first page loads with withDai false, so dailog is not shown for it, though
        // closeLoadDialog still runs in both callbacks.
        requestMasterData(false);

    }


    private void setSmartRefreshLayout() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // pageNo is raised before the request; a network error rolls it back, an empty
                // page does not.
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
                // Positions outside datas, such as -1 or a row left on screen after refresh
                // emptied the list, are ignored instead of indexed.
                if (datas == null || position <= -1 || position >= datas.size()) return;
                DynamicData data = datas.get(position);
                DynamicDetailActivity.start(getActivity(), data.getId(),data.getUser_info().getNickname());
            }
        });

        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas == null || position <= -1 || position >= datas.size()) return;
                // Only taps on head_iv are handled. isMaster decides whether the master page or
                // the ordinary user page opens for the poster's user_id.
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
     * withDai chooses whether dailog is shown while the request runs. The page number and the
     * current longitude and latitude from LocationUtils go into the query map.
     */
    private void requestMasterData(boolean withDai) {
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("page", pageNo)
                .putParam("longitude", LocationUtils.getInstance().getLongitude())
                .putParam("latitude", LocationUtils.getInstance().getLatitude()).build();

        if (withDai) {
            dailog.show();
        }
        HttpMethods.getInstance().getDynamicNearbyList(new Subscriber<DynamicBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(getActivity(), getResources().getString(R.string.error_info));
                closeLoadDialog();
                // The guard keeps pageNo at least 1. A failed first page stays 1, and a failed
                // page 3 falls back to 2 so the next load-more asks for 3 again.
                if (pageNo > 1) {
                    pageNo--;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(DynamicBean dynamicBean) {
                closeLoadDialog();
                // A response that reports failure shows its info text and leaves pageNo as already
                // raised.
                if (dynamicBean.isSuccess()) {
                    // An empty or null page ends the load with no more data.
                    if (dynamicBean.getData().getData() != null && dynamicBean.getData().getData().size() > 0) {
                        datas.addAll(DynamicDataUtils.actionDynamicData(dynamicBean.getData().getData()));
                        dynamicAdapter.notifyDataSetChanged();
                        // On a last page the footer is told there is no more data. Otherwise
                        // setNoMoreData(false) clears a flag left by an earlier last or empty
                        // page, such as one loaded before refresh.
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
     * Resets to page 1 and empties datas before requesting with the dialog. The adapter is not
     * notified here, so the old rows stay on screen until the response's notifyDataSetChanged, and
     * clicks in between fall outside the emptied list and are ignored.
     */
    public void refresh() {
        pageNo = 1;
        if (datas != null && datas.size() > 0) {
            datas.clear();
        }
        requestMasterData(true);
    }


}
