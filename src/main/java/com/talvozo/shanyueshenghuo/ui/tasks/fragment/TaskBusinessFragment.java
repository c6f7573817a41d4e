/*
 * Shows merchants near the device's stored location, fetched page by page from the server, and
 * returns the tapped merchant to TaskAddressActivity as the activity result. Two lists share one
 * SmartRefreshLayout: a default list and a keyword-search list. An empty keywordStr selects the
 * default list, its page counter (pageNo) and its RecyclerView; any other value selects the search
 * ones. requestMerchantData sends the page for the active mode. Its response replaces the list
 * when that page is 1 and appends otherwise. Pull-to-refresh, load-more and searchKeyword all set
 * the page counters first, then call requestMerchantData.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.nearby.adpter.BusinessListAdapter;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.MerchanListBean;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.TaskAddressActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TaskBusinessFragment extends Basefragment {
    private View view;
    private RecyclerView dataRv;
    private RecyclerView searchRv;
    private BusinessListAdapter businessAdapter;
    private List<MerchantData> datas;
    /**
     * Separate page counters let the default list keep its position while a search is paged, and
     * the reverse.
     */
    private int searchPageNo=1;
    private int pageNo=1;
    private String keywordStr="";
    private BusinessListAdapter searchAdapter;
    private List<MerchantData> searchDatas;

    private SmartRefreshLayout refreshLayout;
    /**
     * Read once in initUI, so every request uses the location stored at that moment even if the
     * device moves later.
     */
    private String latStr,lngStr;

    @Override
    public View loadView() {
        isNeedMsgcount = false;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_task_business, null);
        loadDialog(getActivity());
        return view;
    }

    @Override
    public void initUI() {
        dataRv = (RecyclerView) view.findViewById(R.id.data_rv);
        searchRv = (RecyclerView) view.findViewById(R.id.search_rv);
        latStr= StringUtils.getValue(LocationUtils.getInstance().getLatitude());
        lngStr=StringUtils.getValue(LocationUtils.getInstance().getLongitude());

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        datas=new ArrayList<>();
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        dataRv.setLayoutManager(layoutManager);
        businessAdapter = new BusinessListAdapter(getActivity(), datas);
        dataRv.setAdapter(businessAdapter);
        businessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                resultIntent(datas.get(position));
            }
        });
        searchDatas=new ArrayList<>();
        WrapContentLinearLayoutManager layoutManager1 = new WrapContentLinearLayoutManager(getActivity());
        searchRv.setLayoutManager(layoutManager1);
        searchAdapter = new BusinessListAdapter(getActivity(), searchDatas);
        searchRv.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                resultIntent(searchDatas.get(position));
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances only the counter of the active mode, then asks for that page.
                // finishLoadMore runs right away, before the response; the dialog covers the wait.
                if(!"".equals(keywordStr)){
                    searchPageNo++;
                }else{
                    pageNo++;
                }
                requestMerchantData();
                refreshLayout.finishLoadMore();//加载完成
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the next response replace the list instead of
                // appending to it. Load-more is re-enabled because an earlier last-page response
                // may have switched it off.
                if(!"".equals(keywordStr)){
                    searchPageNo=1;
                }else{
                    pageNo=1;
                }
                refreshLayout.setEnableLoadMore(true);
                requestMerchantData();
                refreshLayout.finishRefresh();//加载完成
            }
        });
        requestMerchantData();
    }

    private void requestMerchantData() {
        RequestParam param = new RequestParam.Builder()
                .putParam("longitude", lngStr)
                .putParam("latitude", latStr)
                .putParam("page", ("".equals(keywordStr) ? (pageNo + "") : (searchPageNo + "")))
                .putParam("keywords",keywordStr)
                .build();
        // The dialog is shown only while TaskAddressActivity is registered with AppManager and not
        // destroyed, and only if it is not already showing.
        BaseActivity activity = AppManager.getAppManager().findActivity(TaskAddressActivity.class);
        if (activity != null) {
            if (!activity.isDestroyed()) {
                if (dailog != null && !dailog.isShowing()) {
                    dailog.show();
                }
            }
        }
        HttpMethods.getInstance().nearbyBusinessList(new Subscriber<MerchanListBean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(MerchanListBean merchanListBean) {
                closeLoadDialog();
                if (merchanListBean.isSuccess()) {
                    // An empty page changes neither list, so a page-1 response with no merchants
                    // leaves the earlier rows in place.
                    if (merchanListBean.getData().getData() != null && merchanListBean.getData().getData().size() > 0) {
                        if(!"".equals(keywordStr)){
                            // The list is cleared only on page 1 and only after new data has
                            // arrived, so a refresh keeps old rows on screen until the replacement
                            // comes in.
                            if(searchPageNo==1&&searchDatas!=null&&searchDatas.size()>0){
                                searchDatas.clear();
                            }
                            searchDatas.addAll(merchanListBean.getData().getData());
                            searchAdapter.notifyDataSetChanged();
                        }else{
                            if(pageNo==1&&datas!=null&&datas.size()>0){
                                datas.clear();
                            }
                            datas.addAll(merchanListBean.getData().getData());
                            businessAdapter.notifyDataSetChanged();

                        }
                    }
                    // isLastPage switches off load-more. A refresh or a new search switches it
                    // back on.
                    if (merchanListBean.getData().isLastPage()) {
                        refreshLayout.setEnableLoadMore(false);//最后一页时禁止加载更多
                    }
                } else {
                    MacUtils.ToastShow(getActivity(), merchanListBean.getInfo());
                }
                // Pull-to-refresh stays available only while the active list has rows. This runs
                // after failures too, so an unsuccessful first load disables it.
                if(!"".equals(keywordStr)){
                    if(searchDatas==null||searchDatas.size()==0){
                        refreshLayout.setEnableRefresh(false);
                    }else{
                        refreshLayout.setEnableRefresh(true);
                    }
                }else{
                    if(datas==null||datas.size()==0){
                        refreshLayout.setEnableRefresh(false);
                    }else{
                        refreshLayout.setEnableRefresh(true);
                    }
                }
            }
        }, param.getRequestMap());

    }


    @Override
    public void initData() {

    }

    /**
     * A non-empty keyword clears old hits, restarts search paging at page 1 and fetches at once.
     * An empty keyword only shows the default list again without a new request, and re-enables
     * load-more, which a search's last page may have turned off.
     */
    public void searchKeyword(String keywordStr){
        this.keywordStr=keywordStr;
        if(!"".equals(keywordStr)){
            searchRv.setVisibility(View.VISIBLE);
            dataRv.setVisibility(View.GONE);
            searchPageNo=1;
            searchDatas.clear();
            searchAdapter.setKeywordStr(this.keywordStr);
            searchAdapter.notifyDataSetChanged();
            refreshLayout.setEnableLoadMore(true);
            requestMerchantData();
        }else {
            searchRv.setVisibility(View.GONE);
            dataRv.setVisibility(View.VISIBLE);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Returns the merchant id, name and coordinates; the cast requires the host to be
     * TaskAddressActivity.
     */
    private void resultIntent(MerchantData data) {
        Intent intent = new Intent();
        intent.putExtra("id", data.getId());
        intent.putExtra("address", data.getName());
        intent.putExtra("lat", data.getLatitude());
        intent.putExtra("lng", data.getLongitude());
        TaskAddressActivity activity = (TaskAddressActivity) getActivity();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public String getKeywordStr() {
        return keywordStr;
    }
}
