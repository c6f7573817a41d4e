/*
 * Shows nearby merchants in two lists: a horizontal row of recommended merchants, and a vertical
 * list filled page by page using the user's longitude and latitude. initUI wires both lists and
 * the refresh layout, then starts both requests. The refresh layout's load-more listener advances
 * the page and asks for the next one, and refresh() starts over at page 1. Each page is appended
 * to the datas list that the vertical adapter also holds. A sequence counter lets a paging answer
 * be ignored if it belongs to a request made before the latest refresh. Tapping an item in either
 * list opens the merchant's detail screen with its id and name.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.fragment;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.AutoHeightViewPager;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.nearby.activity.BusinessDetailActivity;
import com.talvozo.shanyueshenghuo.ui.nearby.adpter.BusinessListAdapter;
import com.talvozo.shanyueshenghuo.ui.nearby.adpter.BusrcyAdpter;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.MerchanListBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NearbyBusinessFragment extends Basefragment {

    private View view;
    private RecyclerView busRv;
    private BusrcyAdpter busAdpter;
    /**
     * The recommended row's adapter holds this same list, so it is changed in place and the
     * adapter is then notified.
     */
    private List<MerchantData> busDatas;
    private RecyclerViewLoadMore dataRv;
    private BusinessListAdapter dataAdapter;
    /**
     * The paged list's adapter holds this same list; pages are appended here and refresh() clears
     * it.
     */
    private List<MerchantData> datas;
    /**
     * Next page to ask for, starting at 1; load-more raises it and refresh() resets it.
     */
    private int pageNo = 1;
    /**
     * Raised by refresh(); each paging request records the value it started with and ignores its
     * answer if the value has changed since.
     */
    private int requestSeq;
    private SmartRefreshLayout smartRefreshLayout;
    private AutoHeightViewPager pager;

    public NearbyBusinessFragment() {
    }

    /**
     * The pager given here receives the inflated view for position 0 in loadView; with the
     * no-argument constructor it stays null and that step is skipped.
     */
    public NearbyBusinessFragment(AutoHeightViewPager pager) {
        this.pager = pager;
    }

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_nearby_business, null);
        loadDialog(getActivity());
        if (pager != null) {
            pager.setObjectForPosition(view, 0);
        }
        return view;
    }

    @Override
    public void initData() {
        // The adapters built in initUI are given these same list objects, so later updates reach
        // the screen through them.
        busDatas = new ArrayList<>();
        datas = new ArrayList<>();
    }

    @Override
    public void initUI() {
        busRv = (RecyclerView) view.findViewById(R.id.bus_rv);
        setRecommendRv();

        dataRv = (RecyclerViewLoadMore) view.findViewById(R.id.data_rv);
        setBusinessRv();

        smartRefreshLayout = view.findViewById(R.id.smartrefresh_s);
        setSmartRefreshLayout();
        // Both lists and their adapters exist by now, so the callbacks of these two independent
        // requests can update them.
        requestRecommendData();
        requestMerchantData();
    }

    private void setSmartRefreshLayout() {
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request; a failed load steps it back.
                pageNo++;
                requestMerchantData();
            }
        });
    }

    private void setRecommendRv() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        busRv.setLayoutManager(linearLayoutManager);
        busAdpter = new BusrcyAdpter(getActivity(), busDatas);
        busRv.setAdapter(busAdpter);
        busRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 9 dp gap on the right of each item in the horizontal row.
                outRect.right = MacUtils.dpto(9);
            }
        });

        busAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside the list's current bounds.
                if (busDatas != null && position < busDatas.size() && position >= 0) {
                    BusinessDetailActivity.start(getActivity(), busDatas.get(position).getId(), busDatas.get(position).getName());
                }
            }
        });
    }

    private void setBusinessRv() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        dataRv.setLayoutManager(linearLayoutManager);
        dataAdapter = new BusinessListAdapter(getActivity(), datas);
        dataRv.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (datas != null && position > -1 && position < datas.size()) {
                    BusinessDetailActivity.start(getActivity(), datas.get(position).getId(), datas.get(position).getName());
                }
            }
        });
        // The adapter's own load-more is put in its end state, so paging is driven only by the
        // refresh layout's listener.
        dataAdapter.loadMoreEnd(false);
    }

    private void requestRecommendData() {
        HttpMethods.getInstance().recommendBusinessList(new Subscriber<MerchanListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MerchanListBean bean) {
                // Replaces the row only on a successful, non-empty answer; an empty answer or an
                // error, which is ignored, leaves the current items shown.
                if (bean.isSuccess() && bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                    if (busDatas != null) {
                        busDatas.clear();
                        busDatas.addAll(bean.getData().getData());
                        busAdpter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void requestMerchantData() {
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("longitude", LocationUtils.getInstance().getLongitude())
                .putParam("latitude", LocationUtils.getInstance().getLatitude())
                .putParam("page", pageNo)
                .build();
        showLoadDialog("加载中...");
        // Snapshot of the sequence value and page this request belongs to, read back in the
        // callbacks after refresh() may have changed the fields.
        final int seq = requestSeq;
        final int page = pageNo;
        HttpMethods.getInstance().nearbyBusinessList(new Subscriber<MerchanListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                // Rolls back only this request's page, and only if no refresh came in between: a
                // failed page 3 sets pageNo to 2, but after a refresh pageNo keeps the 1 that
                // refresh set.
                if (seq == requestSeq && page > 1) {
                    pageNo = page - 1;
                }
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(MerchanListBean bean) {
                closeLoadDialog();
                // An answer from before the latest refresh is dropped here, so it cannot append
                // old items to the cleared list.
                if (seq == requestSeq && bean.isSuccess()) {
                    if (bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                        datas.addAll(bean.getData().getData());
                        dataAdapter.notifyDataSetChanged();
                    }
                    // On the last page further load-more is turned off; otherwise the no-more-data
                    // flag is cleared, since an earlier last page may have set it before a
                    // refresh.
                    if (bean.getData().isLastPage()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.setNoMoreData(false);
                        smartRefreshLayout.finishLoadMore();
                    }
                }
                // Runs for every answer, including dropped or unsuccessful ones, so the load-more
                // footer is finished either way.
                smartRefreshLayout.finishLoadMore();
            }
        }, requestParam.getRequestMap());
    }

    /**
     * Restarts paging at page 1 with a new sequence value and an emptied list; for example, with
     * page 2 pending and requestSeq at 0, refresh sets it to 1, and that page's answer is then
     * ignored.
     */
    public void refresh() {
        pageNo = 1;
        requestSeq++;
        if (datas != null && datas.size() > 0) {
            datas.clear();
            dataAdapter.notifyDataSetChanged();
        }
        requestMerchantData();
    }

}
