/*
 * Shows an income total and a paged list of income records for a chosen date range. selectType
 * holds the range and is sent as date_type together with pageNo on every request. onSelectClick
 * lets the user pick a range from a picker, updates the labels and reloads from page 1.
 * requestData calls the same income-list service as the detail screen, then fills datas on page 1
 * or appends to it on later pages, and writes the returned total into moneyTv. The refresh and
 * load-more listeners drive paging, and tapping a row's child view opens a main screen keyed by
 * its pay_user.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.talvozo.shanyueshenghuo.ui.base.pub.DataStringProvider;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.CoinDetailAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCoinBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCoinItemData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * des:收益统计
 */

public class AgentCoinStatisticsActivity extends BaseTitleActivity {
    private List<AgentIncomeCoinItemData> datas;
    private CoinDetailAdapter mAdapter;
    private View view;
    private ListEmptyView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView dataRv;
    /**
     * The range title label, the total amount label and the label for the chosen range. The picker
     * or the response sets their text.
     */
    private TextView titleTv,moneyTv,selectDateTv;
    /**
     * Range code sent as date_type. It equals the picker index plus one, so the default "1"
     * matches the first option.
     */
    private String selectType="1";

    /**
     * Page to request next. Both refresh and a range change reset it to 1.
     */
    private int pageNo=1;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AgentCoinStatisticsActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("收益统计");
        titlabar.setLeftDrawable(R.mipmap.return_icon,Color.parseColor("#FF1D1D1D"));
        // Inflated into the base container before initViewAndData runs, because that method looks
        // up title_tv, money_tv, select_date_tv and the list views in this layout.
        view = getLayoutInflater().inflate(R.layout.activity_agent_coin_statistics, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂时未有收益记录");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        titleTv=(TextView)findViewById(R.id.title_tv);
        moneyTv=(TextView)findViewById(R.id.money_tv);
        selectDateTv=(TextView)findViewById(R.id.select_date_tv);
        datas = new ArrayList<>();
        dataRv = (RecyclerView) findViewById(R.id.data_rv);
        WrapContentLinearLayoutManager gridLayoutManager = new WrapContentLinearLayoutManager(this);
        dataRv.setLayoutManager(gridLayoutManager);
        mAdapter = new CoinDetailAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips positions outside the current list, such as one left over after the list
                // shrank.
                if(position>-1&&datas!=null&&position<datas.size()){
                    AgentIncomeCoinItemData data=datas.get(position);
                    // is_master "1" selects the master screen, and any other value falls through
                    // to the user screen.
                    if("1".equals(data.getIs_master())){
                        MasterMainActivity.start(AgentCoinStatisticsActivity.this,data.getPay_user());
                    }else{
                        UserMainActivity.start(AgentCoinStatisticsActivity.this,data.getPay_user());
                    }

                }
            }

        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request, and an error steps it back.
                pageNo++;
                requestData();
                refreshlayout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                // A last page may have switched load-more off, so refreshing turns it back on.
                refreshlayout.setEnableLoadMore(true);
                requestData();
                refreshlayout.finishRefresh();

            }
        });
        requestData();
    }

    /**
     * Each call carries both the current page and selectType, so changing either one changes the
     * rows returned.
     */
    private void requestData() {
        RequestParam param = new RequestParam.Builder()
                .putParam("page", "" + pageNo)
                .putParam("date_type",selectType)
                .build();
        dailog.show();
        HttpMethods.getInstance().agentIncomeCoinList(new Subscriber<AgentIncomeCoinBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Rolls back the load-more increment, for example from 3 to 2, so the failed page
                // is asked for again next time. Page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(AgentIncomeCoinBean data) {
                closeLoadDialog();
                if (data.isSuccess()) {
                    if (data.getData().getMy_team() != null) {
                        // Page 1 replaces the list, and later pages extend it.
                        if (pageNo == 1 && datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.addAll(data.getData().getMy_team().getData());
                        mAdapter.notifyDataSetChanged();
                        // The total is rewritten on every successful page, not only on page 1,
                        // with a fixed unit suffix appended.
                        moneyTv.setText(data.getData().getTotal_amount()+"个");
                        // After the last page, load-more stays off until a refresh or a range
                        // change turns it back on.
                        if (data.getData().getMy_team().isLastPage()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                } else {
                    // Shows the server's message and leaves the list and total as they were.
                    showToast(data.getInfo());
                }
                // Refresh is enabled only when the list has rows.
                if (datas == null || datas.size() == 0) {
                    refreshLayout.setEnableRefresh(false);
                } else {
                    refreshLayout.setEnableRefresh(true);
                }

            }
        }, param.getRequestMap());
    }
    /**
     * Builds and shows a single-column picker over the range names. Picking a range other than the
     * current one updates the labels and reloads the list.
     */
    public void onSelectClick(View view){
        final List<String> items = DataStringProvider.getAgentDateSelector();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Example: picking the second item gives options1 = 1 and the code "2". If
                // selectType is already "2", nothing happens.
                if(!selectType.equals(""+(options1+1))){
                    String select="";
                    // items.get would throw on an empty list, so in that case select stays empty.
                    if(items.size()>0){
                        select=items.get(options1);
                    }
                    // The chosen range name fills both the title text and the range label.
                    titleTv.setText("近"+select+"收益：");
                    selectDateTv.setText(select);
                    selectType=""+(options1+1);
                    // The range change resets to page 1 and turns load-more back on, because the
                    // previous range may have reached its last page.
                    pageNo=1;
                    refreshLayout.setEnableLoadMore(true);
                    requestData();
                }

            }
        }).setSelectOptions(0)
                .setTitleText("请选择时间")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#3888E8"))
                .setContentTextSize(18)
                .build();
        // The same items list feeds the picker and maps the chosen index back to its name.
        pvOptions.setPicker(items);
        pvOptions.show();
    }
}
