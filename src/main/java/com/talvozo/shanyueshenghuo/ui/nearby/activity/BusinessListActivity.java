/*
 * Shows a paged list of merchants near the device's stored latitude and longitude, with a keyword
 * search that swaps in a second list. Two parallel sets of state are kept: datas, pageNo, mAdapter
 * and businessRv for the plain list, and searchDatas, searchPageNo, mSearchAdapter and searchRv
 * for the search. Every handler picks between them by whether keywordStr is empty.
 * Pull-to-refresh, load-more and the keyboard search action each adjust the matching page counter
 * and then call requestMerchantData. Its callback replaces or appends rows, turns off load-more on
 * the last page, and allows refresh only while the active list has rows. Clearing the search box
 * brings back the plain list without fetching it again.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.nearby.adpter.BusinessListAdapter;
import com.talvozo.shanyueshenghuo.ui.nearby.bean.MerchanListBean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 精选商家--列表
 */
public class BusinessListActivity extends BaseTitleActivity {
    private View view;
    private EditText searchEt;
    private RecyclerView businessRv, searchRv; //商家列表
    private BusinessListAdapter mAdapter, mSearchAdapter;
    /**
     * The two adapters are built on these list objects, so rows change by clearing and adding to
     * them in place, each time followed by notifyDataSetChanged.
     */
    private List<MerchantData> datas, searchDatas;//商家列表
    private SmartRefreshLayout refreshLayout;
    private ListEmptyView emptyView,searchEmptyView;

    /**
     * Page counters start at 1; a page-1 response replaces the list's rows, and any later page is
     * appended.
     */
    private int pageNo = 1; //精选商家---页码
    private int searchPageNo = 1;//精选商家---搜索页码
    /**
     * An empty keywordStr means no search is active, so the first request from initViewAndData
     * fetches the plain list; latStr and lngStr are read once, when the screen is built.
     */
    private String keywordStr="",latStr,lngStr;//关键字搜索

    /**
     * Starts the screen with no extras; everything it shows comes from the location utility and
     * the network.
     */
    public static void start(Activity con) {
        Intent intent = new Intent(con, BusinessListActivity.class);
        con.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        // 1. 设置标题头
        titlabar.setCenterTitle("优选商家");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        // Inflating with attachToRoot true puts the layout inside the base class's relativeLayout,
        // and this has to happen before initViewAndData looks up its views by id.
        view = getLayoutInflater().inflate(R.layout.activity_business_list, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        refreshLayout = findViewById(R.id.refresh_layout);
        searchEt = findViewById(R.id.search_et);
        businessRv = findViewById(R.id.business_rv);
        searchRv = findViewById(R.id.search_rv);
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂无商家信息");
        searchEmptyView = new ListEmptyView(this);
        searchEmptyView.setPrompt("暂无商家信息，请更换关键字");

        // Every request reuses these two strings, so the query keeps the position from screen
        // creation even if the device later moves.
        latStr = StringUtils.getValue(LocationUtils.getInstance().getLatitude());
        lngStr = StringUtils.getValue(LocationUtils.getInstance().getLongitude());
        setSearchEdit();
        // Both lists and adapters must exist before requestMerchantData runs, because its callback
        // writes into datas, searchDatas and their adapters.
        setBusinessRv();//商家列表
        setSearchRv();//搜索出来的商家列表
        requestMerchantData();
    }

    private void setBusinessRv() {
        datas = new ArrayList<>();
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        businessRv.setLayoutManager(manager);
        mAdapter = new BusinessListAdapter(this, datas);
        businessRv.setAdapter(mAdapter);
        // The adapter shows emptyView whenever datas has no rows, for example before the first
        // response or after an empty result.
        mAdapter.setEmptyView(emptyView);
        //Rv的点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // The tapped position is used directly as an index into datas, the list this adapter
            // displays, to pass the merchant's id and name to the detail screen.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入商家详情
                BusinessDetailActivity.start(BusinessListActivity.this, datas.get(position).getId(), datas.get(position).getName());
            }
        });
        //刷新and加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more moves forward only the counter of the list on screen, and
                // requestMerchantData then reads that same counter to choose the page.
                if (!"".equals(keywordStr)){
                    searchPageNo++;
                } else {
                    pageNo++;
                }
                requestMerchantData();
                refreshlayout.finishLoadMore();

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh resets the active counter to 1 and turns load-more back on, because an
                // earlier last-page response may have turned it off; the page-1 response then
                // clears the old rows.
                if (!"".equals(keywordStr)){
                    searchPageNo = 1;
                } else {
                    pageNo = 1;
                }
                refreshlayout.setEnableLoadMore(true);
                requestMerchantData();
                refreshlayout.finishRefresh();
            }

        });
    }
    /**
     * The search list has its own adapter instance and its own empty prompt that asks for a
     * different keyword.
     */
    private void setSearchRv() {
        searchDatas = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        searchRv.setLayoutManager(manager);
        mSearchAdapter = new BusinessListAdapter(this, (searchDatas));
        searchRv.setAdapter(mSearchAdapter);
        mSearchAdapter.setEmptyView(searchEmptyView);
        //Rv的点击事件
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Same index rule as the plain list, but applied to searchDatas.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入商家详情
                BusinessDetailActivity.start(BusinessListActivity.this, searchDatas.get(position).getId(), searchDatas.get(position).getName());
            }
        });
    }

    /**
     * Sends one request for the active list. For example, with keywordStr "" and pageNo 3 the
     * params are page "3" and keywords ""; with keywordStr "tea" and searchPageNo 2 they are page
     * "2" and keywords "tea".
     */
    private void requestMerchantData() {
        //1 请求参数
        RequestParam param = new RequestParam.Builder()
                .putParam("longitude", lngStr)
                .putParam("latitude", latStr)
                .putParam("page", ("".equals(keywordStr) ? pageNo + "" : searchPageNo + ""))
                .putParam("keywords", keywordStr)
                .build();
        LogUtils.show("请求参数：" + JsonUtils.getJsonStr(param.getRequestMap()));
        //2 开始请求
        dailog.show();
        // The callback checks keywordStr when the response arrives, not when the request was sent,
        // to decide which list and counter to update.
        HttpMethods.getInstance().businessList(new Subscriber<MerchanListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the page counter that was already increased is rolled back, so the
                // next load-more asks for the same page again.
                if (!"".equals(keywordStr)) {
                    // The counter is only lowered while above 1, so it never drops below the first
                    // page.
                    if (searchPageNo > 1) searchPageNo--;
                } else if (pageNo > 1) {
                    pageNo--;
                }
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(MerchanListBean merchanListBean) {
                //关闭加载框
                closeLoadDialog();
                //添加和刷新数据
                if (merchanListBean.isSuccess()) {
                    // A null or empty data page leaves the rows as they are, but the last-page
                    // check below still runs.
                    if (merchanListBean.getData().getData()!=null&&merchanListBean.getData().getData().size()>0){
                        if (!"".equals(keywordStr)) {
                            // Rows are cleared only on page 1, so a refresh replaces them. For
                            // example, if pages 1 and 2 showed 20 rows, a refresh that returns 10
                            // rows leaves exactly those 10.
                            if (searchPageNo==1&&null != searchDatas&&searchDatas.size()>0) {
                                searchDatas.clear();
                            }
                            searchDatas.addAll(merchanListBean.getData().getData());
                            mSearchAdapter.notifyDataSetChanged();
                        } else {
                            if (pageNo==1&&null != datas&&datas.size()>0) {
                                datas.clear();
                            }
                            datas.addAll(merchanListBean.getData().getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    //判断当前页总页数
                    if (merchanListBean.getData().isLastPage()) {
                        // Once turned off here, load-more is turned on again only by a refresh, a
                        // new search, or clearing the search box.
                        refreshLayout.setEnableLoadMore(false);
                    }

                } else {
                    // A response that is not a success shows the server's info text and leaves the
                    // rows unchanged.
                    showToast(merchanListBean.getInfo());
                }
                // This runs after every response, successful or not (onError is a separate path),
                // and allows pull-to-refresh only when the active list has at least one row.
                if (!"".equals(keywordStr)){
                    if (null == searchDatas || searchDatas.size() == 0) {
                        refreshLayout.setEnableRefresh(false);
                    } else {
                        refreshLayout.setEnableRefresh(true);
                    }
                } else {
                    if (null == datas || datas.size() == 0) {
                        refreshLayout.setEnableRefresh(false);
                    } else {
                        refreshLayout.setEnableRefresh(true);
                    }
                }

            }
        }, param.getRequestMap());
    }

    private void setSearchEdit() {
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true; any
                // other action returns false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    //收起软键盘
                    ViewUtils.hideSoftInput(BusinessListActivity.this, searchEt);
                    // The text is taken exactly as typed, so a keyword of only spaces still counts
                    // as a search.
                    keywordStr = v.getText().toString();
                    if (!"".equals(keywordStr)) {
                        searchRv.setVisibility(View.VISIBLE);
                        businessRv.setVisibility(View.GONE);
                        // Old results are cleared and redrawn before the request, so stale matches
                        // never show under a new keyword; the adapter also receives the keyword
                        // for highlighting.
                        searchPageNo = 1;
                        searchDatas.clear();
                        mSearchAdapter.notifyDataSetChanged();
                        mSearchAdapter.setKeywordStr(keywordStr);
                        refreshLayout.setEnableLoadMore(true);
                        requestMerchantData();
                    } else {
                        // Submitting an empty box only switches which list is visible; keywordStr
                        // is already "" at this point.
                        searchRv.setVisibility(View.GONE);
                        businessRv.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text shows the plain list again and resets keywordStr, so refresh
                // and load-more act on the plain list.
                if ("".equals(s.toString())) {
                    keywordStr = "";
                    searchRv.setVisibility(View.GONE);
                    businessRv.setVisibility(View.VISIBLE);
                    // A finished search may have turned off load-more, so it is turned back on for
                    // the plain list; the refresh setting is left as the last response set it.
                    refreshLayout.setEnableLoadMore(true);
                }
            }
        });
    }

}
