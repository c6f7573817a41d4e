/*
 * Shows an agent's income summary. Six text views are filled from one agentIncomeCount request,
 * which starts once initView has looked up the views. The other public methods are click handlers
 * that each open another agent screen. The loading dialog from the base class is shown before the
 * request and closed in both onNext and onError, so a failed call does not leave it on screen. A
 * reply whose success flag is false leaves all six fields untouched and shows the server's info
 * text as a toast.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeCountBean;

import rx.Subscriber;

public class AgentIncomeActivity extends BaseActivity {


    private RelativeLayout titleLayout;
    private TextView cashSevenTv;
    private TextView cashTotalTv;
    private TextView coinSevenTv;
    private TextView coinTotalTv;
    private TextView teamSevenTv;
    private TextView teamTotalTv;

    /**
     * Launches the screen from the given activity with no extras, since everything it shows comes
     * from the network request.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AgentIncomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewId(R.layout.activity_agent_income);
        // Passes titleLayout, which only initView assigns, so this relies on the views having been
        // looked up by the time setContentViewId returns; an alpha of 0 leaves the status bar
        // fully transparent over that view.
        StatusBarUtil.setTranslucentForImageView(this, 0, titleLayout);
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.title_layout);
        cashSevenTv = findViewById(R.id.cash_seven_tv);
        cashTotalTv = findViewById(R.id.cash_total_tv);
        coinSevenTv = findViewById(R.id.coin_seven_tv);
        coinTotalTv = findViewById(R.id.coin_total_tv);
        teamSevenTv = findViewById(R.id.team_seven_tv);
        teamTotalTv = findViewById(R.id.team_total_tv);

        // The request starts only after every text view is bound, because onNext writes into all
        // six of them.
        requestData();
    }


    private void requestData() {
        dailog.show();

        HttpMethods.getInstance().agentIncomeCount(new Subscriber<AgentIncomeCountBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(AgentIncomeCountBean agentIncomeCountBean) {
                closeLoadDialog();
                if (agentIncomeCountBean.isSuccess()) {
                    // The server's strings go into the views unformatted, two fields each for
                    // cash, coin and members.
                    cashSevenTv.setText(agentIncomeCountBean.getCashWeebStr());
                    cashTotalTv.setText(agentIncomeCountBean.getCashTotalStr());
                    coinSevenTv.setText(agentIncomeCountBean.getCoinWeebStr());
                    coinTotalTv.setText(agentIncomeCountBean.getCoinTotalStr());
                    teamSevenTv.setText(agentIncomeCountBean.getMemberWeebStr());
                    teamTotalTv.setText(agentIncomeCountBean.getMemberTotalStr());
                } else {
                    showToast(agentIncomeCountBean.getInfo());
                }
            }
        });

    }


    /**
     * Public and taking one View, the shape a layout onClick attribute calls; nothing in this
     * class registers it or the handlers below as listeners.
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * 现金明细
     *
     * @param view
     */
    public void onCashDetailClick(View view) {
        AgentCashDetailActivity.start(this);
    }

    /**
     * 现金统计
     *
     * @param view
     */
    public void onCashStatisticsClick(View view) {
        AgentCashStatisticsActivity.start(this);
    }

    /**
     * 排行
     *
     * @param view
     */
    public void onCashMembersClick(View view) {
        AgentCashMemberActivity.start(this);
    }

    /**
     * 闪币明细
     *
     * @param view
     */
    public void onCoinDetailClick(View view) {
        AgentCoinDetialActivity.start(this);
    }

    /**
     * 闪币统计
     *
     * @param view
     */
    public void onCoinStatisticsClick(View view) {
        AgentCoinStatisticsActivity.start(this);
    }


    /**
     * 排行
     *
     * @param view
     */
    public void onCoinMembersClick(View view) {
        AgentCoinMemberActivity.start(this);
    }


    /**
     * 成员列表
     *
     * @param view
     */
    public void onMembersListClick(View view) {
        AgentMemberListActivity.start(this);
    }


    /**
     * 新增统计
     *
     * @param view
     */
    public void onAddStatisticsClick(View view) {
        AgentAddStatisticsActivity.start(this);
    }



}
