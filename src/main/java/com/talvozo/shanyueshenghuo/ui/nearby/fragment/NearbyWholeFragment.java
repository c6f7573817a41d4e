/*
 * Shows the nationwide master list as page index 1 of a parent AutoHeightViewPager. initUI wraps
 * datas in the adapter and fetches page 1 without a dialog. Load-more raises pageNo and appends
 * the next page, and refresh resets to page 1 and clears datas before fetching. requestMasterData
 * sends only the page and type "2", with no city code. Each successful page is appended to datas,
 * which the adapter shares.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.AutoHeightViewPager;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterListAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterListBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskIntent;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 全部
 */

public class NearbyWholeFragment extends Basefragment {

    private View view;
    private AutoHeightViewPager pager;//父ViewPager
    private RecyclerViewLoadMore masterRv;
    private MasterListAdapter masterAdapter;
    private List<MasterData> datas;
    /**
     * One-based page number; onError never lowers it below 1.
     */
    private int pageNo = 1;
    private ListEmptyView emptyView;

    public NearbyWholeFragment() {

    }

    /**
     * With the no-argument constructor pager stays null, and loadView skips registering the view.
     */
    public NearbyWholeFragment(AutoHeightViewPager pager) {
        this.pager = pager;
    }

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nearby_whole, null);
        //初始化界面
        if (pager != null) {
            // Registers this page's root view at index 1, unlike the index 0 used by the other two
            // fragments.
            pager.setObjectForPosition(view, 1);
        }
        return view;
    }

    @Override
    public void initData() {
        // This is the same list the adapter receives in setMasterRv; onNext and refresh change it
        // in place.
        datas = new ArrayList<>();
    }

    @Override
    public void initUI() {
        masterRv = (RecyclerViewLoadMore) view.findViewById(R.id.nearby_whole_rv);
        emptyView = new ListEmptyView(getActivity());
        emptyView.setPrompt("暂无达人，赶紧去申请达人吧");
        // Must run before load-more or refresh, because only requestMasterData(true) calls
        // dailog.show().
        loadDialog(getActivity());
        setMasterRv();
        requestMasterData(false);
    }

    private void setMasterRv() {
        WrapContentLinearLayoutManager wcll = new WrapContentLinearLayoutManager(
                getActivity());
        masterRv.setLayoutManager(wcll);
        // Distance display is not switched on here, unlike the current-city list.
        masterAdapter = new MasterListAdapter(getActivity(),datas);
        masterRv.setAdapter(masterAdapter);
        masterAdapter.setEmptyView(emptyView);
        masterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes datas directly; refresh keeps datas and the adapter in step
                // by notifying right after clearing.
                MasterMainActivity.start(getActivity(),datas.get(position).getId());
            }
        });

        masterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child-view click wraps the row's MasterData in a CreateTaskIntent for the
                // task screen.
                CreateTaskMasterActivity.start(getActivity(),new CreateTaskIntent(datas.get(position)));
            }
        });
        masterRv.setLoadMoreListerner(loadMoreListener);
    }

    BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Page is raised before the request; a failed request rolls it back.
            pageNo++;
            requestMasterData(true);
        }
    };
    private void requestMasterData(boolean needDialog) {
        // Only page and type are sent; type "2" asks for the nationwide range described in the
        // comment below.
        RequestParam param = new RequestParam.Builder()
                .putParam("page",pageNo+"")
                .putParam("type","2")
                .build();
        //type 1为当前城市的人的总和 2为全国范围的
        if (needDialog) {
            dailog.show();
        }
        HttpMethods.getInstance().masterList(new Subscriber<MasterListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(getActivity(),"系统异常");
                closeLoadDialog();
                // Example: if page 4 fails, pageNo drops to 3 and the next scroll asks for 4
                // again. A page-1 failure stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(MasterListBean masterListBean) {
                closeLoadDialog();
                if (masterListBean.isSuccess()) {
                    if (masterListBean.getData().getData() != null) {
                        // Each page is appended, never replaced. If the page's data is null,
                        // neither loadMoreEnd nor loadMoreComplete is called.
                        datas.addAll(masterListBean.getData().getData());
                        masterAdapter.notifyDataSetChanged();
                        // The last page ends load-more with loadMoreEnd(true). Otherwise
                        // loadMoreComplete re-arms it for the next scroll.
                        if (masterListBean.getData().isLastPage()) {
                            masterAdapter.loadMoreEnd(true);
                        }else {
                            masterAdapter.loadMoreComplete();
                        }
                    }
                }else {
                    MacUtils.ToastShow(getActivity(),masterListBean.getInfo());
                }
            }
        },param.getRequestMap());
    }

    /**
     * Public reload: resets to page 1 and empties datas so page 1 is not appended after old rows,
     * then fetches with the dialog shown.
     */
    public void refresh(){
        pageNo = 1;
        if (datas != null && datas.size() > 0) {
            datas.clear();
            masterAdapter.notifyDataSetChanged();
        }
        requestMasterData(true);
    }
}
