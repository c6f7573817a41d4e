/*
 * Paged list of newly added team members for a selectable date range, with a new-member count
 * shown in the header. requestData posts the current page number and date_type, then either
 * replaces the list (page 1) or appends to it. Pull-to-refresh resets to page 1. Load-more
 * increases the page and undoes that step if the request fails. Choosing a new range in the picker
 * changes date_type and reloads from page 1. Load-more is turned off once the server reports the
 * last page and turned back on by a refresh or a range change.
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
import com.talvozo.shanyueshenghuo.ui.user.adpter.MemberListAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomMStatisticsBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeMemberData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

//新增统计
public class AgentAddStatisticsActivity extends BaseTitleActivity {


    private View view;

    private TextView moneyTv;
    private TextView selectDateTv;

    private ListEmptyView emptyView;

    private RecyclerView dataRv;
    private MemberListAdapter mAdapter;
    private List<AgentIncomeMemberData> datas;

    private SmartRefreshLayout refreshLayout;

    /**
     * date_type sent to the server, equal to the picker position plus one; "1" is the first picker
     * entry, matching the picker's default selection.
     */
    private String selectType = "1";
    /**
     * Page number of the most recent request. Page 1 means the next successful response replaces
     * the list instead of appending to it.
     */
    private int pageNo = 1;

    private TextView titleTv;

    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, AgentAddStatisticsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("新增统计");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        view = getLayoutInflater().inflate(R.layout.activity_agent_add_statistics, relativeLayout, true);
        initViewAndData();
    }

    /**
     * 初始化界面
     */
    private void initViewAndData() {
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂时未有新增成员记录");
        refreshLayout = findViewById(R.id.refresh_layout);
        titleTv = findViewById(R.id.title_tv);
        moneyTv = findViewById(R.id.money_tv);
        selectDateTv = findViewById(R.id.select_date_tv);

        datas = new ArrayList<>();
        dataRv = findViewById(R.id.data_rv);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        dataRv.setLayoutManager(layoutManager);
        mAdapter = new MemberListAdapter(this, datas);
        dataRv.setAdapter(mAdapter);
        // The empty view shows while datas has no items.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check guards against a position that no longer matches datas after
                // the list was cleared or replaced.
                if (position > -1 && datas != null && position < datas.size()) {
                    AgentIncomeMemberData item = datas.get(position);
                    // Members flagged "1" open the master profile; any other value opens the
                    // ordinary user profile.
                    if ("1".equals(item.getIs_master())) {
                        // 大师
                        MasterMainActivity.start(AgentAddStatisticsActivity.this, item.getId());
                    } else {
                        // 非大师
                        UserMainActivity.start(AgentAddStatisticsActivity.this, item.getId());
                    }
                }
            }
        });

        // Refresh 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                //加载更多，页码+1，并重新请求网络数据
                pageNo++;
                requestData();
                // The load-more and refresh indicators are stopped right away, before the
                // asynchronous request returns.
                layout.finishLoadMore();
            }
        });
        // Refresh 重新加载 将页面数据重新设置
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                //刷新，页码重置，并重新请求网络数据
                pageNo = 1;
                // Turns load-more back on, because an earlier last-page response may have turned
                // it off.
                layout.setEnableLoadMore(true);
                requestData();
                layout.finishRefresh();
            }
        });
        //网络请求数据
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        RequestParam param = new RequestParam.Builder()
                .putParam("page", pageNo + "")
                .putParam("date_type", selectType)
                .build();
        dailog.show();
        HttpMethods.getInstance().agentIncomeMStatisticsList(new Subscriber<AgentIncomMStatisticsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Rolls back a load-more increment so the next attempt asks for the same page
                // again; page 1 is never decremented.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onNext(AgentIncomMStatisticsBean baseBean) {
                closeLoadDialog();
                if (baseBean.isSuccess()) {
                    // When my_team is missing, the list, the count and the load-more state are
                    // left unchanged.
                    if (baseBean.getData().getMy_team() != null) {
                        // Page 1 replaces the current items, for example after a refresh or a
                        // range change; later pages append.
                        if (pageNo == 1 && (datas != null && datas.size() > 0)) {
                            datas.clear();
                        }
                        datas.addAll(baseBean.getData().getMy_team().getData());
                        // The header count comes from week_member_add in the same response.
                        mAdapter.notifyDataSetChanged();
                        moneyTv.setText(baseBean.getData().getWeek_member_add() + "人");

                        boolean last_page = baseBean.getData().getMy_team().isLastPage();
                        if (last_page) {
                            //说明是最后一页
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } else {
                    showToast(baseBean.getInfo());
                }
                // Pull-to-refresh is allowed only while the list has items, so an empty result
                // turns it off until a later request fills the list.
                if (datas != null && datas.size() != 0) {
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setEnableRefresh(false);
                }
            }
        }, param.getRequestMap());
    }

    /**
     * 选择时间区间，点击事件
     *
     * @param view
     */
    public void onSelectClick(View view) {
        // Date range labels; their order sets the date_type values, because the selection index
        // plus one is sent.
        final List items = DataStringProvider.getAgentDateSelector();
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (!selectType.equals((options1 + 1) + "")) {
                    // An empty item list gives a blank label instead of indexing into it.
                    String datetext = items.size() > 0 ? (String) items.get(options1) : "";
                    // 刷新当前界面数据
                    titleTv.setText("近" + datetext + "收益：");
                    selectDateTv.setText(datetext);
                    selectType = (options1 + 1) + "";
                    // Resetting to page 1 makes requestData replace the list instead of appending,
                    // and load-more is turned back on for the new range.
                    pageNo = 1;
                    refreshLayout.setEnableLoadMore(true);
                    requestData();
                }
            }
        })
                .setSelectOptions(0)//默认选中项
                .setTitleText("请选择时间")
                .setTitleSize(17)
                .setTitleColor(Color.parseColor("#ff000000"))
                .setCancelColor(Color.parseColor("#ff666666"))
                .setSubmitColor(Color.parseColor("#3888E8"))
                .setDividerColor(Color.parseColor("#E6E6E6"))
                .setTextColorCenter(Color.parseColor("#3888E8"))
                .setContentTextSize(18)
                .build();
        // Only the first level of the picker is used, so option2 and options3 in the callback are
        // ignored.
        pvOptions.setPicker(items);//一级选择器
        pvOptions.show();
    }
}
