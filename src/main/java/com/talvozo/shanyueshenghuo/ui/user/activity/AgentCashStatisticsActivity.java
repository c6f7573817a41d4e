/*
 * Shows the agent's income total and income rows for a chosen time range, paging through the
 * agentIncomeCashList endpoint. initViewAndData wires the adapter, row clicks and the refresh and
 * load-more listeners, then loads page 1 for the default range. requestData sends pageNo and
 * selectType; its subscriber fills or extends the rows, writes the total into moneyTv and steps
 * pageNo back on failure. onSelectClick opens a picker over the range labels from
 * DataStringProvider. Picking a different entry updates the labels and selectType and reloads from
 * page 1. pageNo, selectType and datas are the state shared across these paths.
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
import com.talvozo.shanyueshenghuo.ui.user.adpter.CashDetailAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCashBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashItemData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AgentCashStatisticsActivity extends BaseTitleActivity {

    private View view;

    private ListEmptyView emptyView;

    private SmartRefreshLayout refreshLayout;

    /**
     * titleTv and selectDateTv show the label of the chosen range; moneyTv shows the total from
     * the latest page with paginated data.
     */
    private TextView titleTv,moneyTv,selectDateTv;

    /**
     * Shared with CashDetailAdapter, which renders the same row type as the income detail screen;
     * onNext mutates this instance in place.
     */
    private List<AgentIncomeCashItemData> datas;
    private RecyclerView dataRv;
    private CashDetailAdapter mAdapter;

    // one-based index of the chosen entry in the date picker
    private String selectType = "1";
    /**
     * One-based page sent as "page"; set to 1 by refresh and by a new range, raised by load-more.
     */
    private int pageNo = 1;


    /**
     * Starts this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void start(Activity context) {
        Intent toGoIntent = new Intent();
        toGoIntent.setClass(context, AgentCashStatisticsActivity.class);
        context.startActivity(toGoIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, Color.WHITE, false,null,true);

        titlabar.setCenterTitle("收益统计");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xFF1D1D1D);
        // The statistics layout supplies title_tv, money_tv and select_date_tv besides the list
        // views, and initViewAndData expects all of them to be attached already.
        view = getLayoutInflater().inflate(R.layout.activity_agent_cash_statistics,relativeLayout,true);
        initViewAndData();


    }

    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂时未有收益记录");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        titleTv = findViewById(R.id.title_tv);
        moneyTv = findViewById(R.id.money_tv);
        selectDateTv = findViewById(R.id.select_date_tv);
        datas = new ArrayList<>();
        dataRv = findViewById(R.id.data_rv);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        dataRv.setLayoutManager(manager);

        mAdapter = new CashDetailAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position>-1&&datas!=null&&position<datas.size()){
                    AgentIncomeCashItemData item = datas.get(position);
                    // An is_master value of "1" opens the master profile and any other value the
                    // user profile, each keyed by the row's pay_user.
                    if ("1".equals(item.getIs_master())){
                        MasterMainActivity.start(AgentCashStatisticsActivity.this, item.getPay_user());
                    }else {
                        UserMainActivity.start(AgentCashStatisticsActivity.this, item.getPay_user());
                    }
                }
            }
        });

        // Bumps pageNo before the request. onError lowers it again, for example from 3 back to 2,
        // so the next load-more retries page 3.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo ++;
                requestData();
                refreshLayout.finishLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads the current range from page 1 and re-enables load-more that an earlier
                // last page may have turned off.
                pageNo = 1;
                refreshlayout.setEnableLoadMore(true);
                requestData();
                refreshlayout.finishRefresh();
            }
        });

        requestData();

    }

    /**
     * selectType goes out as date_type, so the rows and the total match the range picked last; the
     * default "1" stands for the picker's first entry.
     */
    private void requestData() {
        RequestParam params = new RequestParam.Builder()
                .putParam("page",""+pageNo)
                .putParam("date_type",selectType)
                .build();
        dailog.show();
        HttpMethods.getInstance().agentIncomeCashList(new Subscriber<AgentIncomeCashBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Keeps the page number in step with the rows actually shown; page 1 is never
                // lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(AgentIncomeCashBean responseBean) {
                closeLoadDialog();
                if (responseBean.isSuccess()){
                    if (responseBean.getData().getTeam_paginate() != null){
                        // Page 1, whether from refresh or a new range, drops the previous rows so
                        // that ranges do not mix.
                        if(pageNo == 1){
                            if (datas != null&&datas.size()>0){
                                datas.clear();
                            }
                        }
                        datas.addAll(responseBean.getData().getTeam_paginate().getData());
                        mAdapter.notifyDataSetChanged();

                        // The total is overwritten by every page that arrives, so it follows the
                        // newest response; a fixed suffix is appended to the value.
                        moneyTv.setText(responseBean.getData().getTotal_cash_income()+"元");

                        // Load-more stays off after the last page until a refresh or a new range
                        // re-enables it.
                        if (responseBean.getData().getTeam_paginate().isLastPage()){
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }else {
                    showToast(responseBean.getInfo());
                }
                // Pull-to-refresh is enabled only while the list has rows, checked after every
                // response that reaches onNext.
                if (datas == null||datas.size() == 0){
                    refreshLayout.setEnableRefresh(false);
                }else {
                    refreshLayout.setEnableRefresh(true);
                }
            }
        },params.getRequestMap());


    }
    /**
     * Public with a single View parameter, the signature Android requires of a handler named in a
     * layout's onClick attribute. Builds a new picker on each call.
     */
    public void onSelectClick(View view) {

        // The same list feeds the picker and the label lookup in the callback, so a picked
        // position indexes the right label.
        List<String> items = DataStringProvider.getAgentDateSelector();

        // The picker opens with its first entry highlighted each time, whatever range is currently
        // active.
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is zero-based while selectType is one-based, so picking the third entry
                // gives options1 2 and type "3". Choosing the range already active does nothing.
                if (!selectType.equals("" + (options1 + 1))) {
                    String type = "";
                    // With an empty list the label stays an empty string, and get is never called
                    // on it.
                    if (items.size() > 0) {
                        type = items.get(options1);
                    }
                    // Both labels are built from the picked entry; the reload below then refreshes
                    // the total and the rows.
                    titleTv.setText("近"+type+"收益：");
                    selectDateTv.setText(type);
                    selectType = "" + (options1 + 1);
                    // A new range starts again from page 1 so that the response replaces the old
                    // rows. Load-more is re-enabled for the new range.
                    pageNo = 1;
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
        // Options are set after build and before show, so the picker lists exactly the labels read
        // back in the callback.
        pickerView.setPicker(items);
        pickerView.show();

    }

}
