/*
 * Older agent income screen. It hides the base title bar, inflates its own layout into the base
 * container, and then requests agentIncomeNumber to write the coin and cash strings into two text
 * views. The loading dialog is closed on both success and error, and either kind of failure shows
 * a toast. The back icon is wired through onClick, while the other navigation goes through public
 * View handlers that each start another agent screen.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.bean.AgentIncomeBean;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import rx.Subscriber;

//代理收益
public class AgentIncomeActivity2 extends BaseTitleActivity implements View.OnClickListener {

    private TextView coinTv, moneyTv;
    private ImageView backIv;
    private View view;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AgentIncomeActivity2.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MacUtils.initWindows(this, 0xFF8C54F5, false, null, true);
        setHideTitle();

        // Passing true attaches the layout under the base class's relativeLayout container, so the
        // findViewById calls in initViewAndData can reach back_iv, coin_tv and money_tv.
        view = getLayoutInflater().inflate(R.layout.activity_agent_income_old, relativeLayout, true);

        initViewAndData();
    }


    private void initViewAndData() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        coinTv = (TextView) findViewById(R.id.coin_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        backIv.setOnClickListener(this);

        requestAgentIncomeData();
    }

    private void requestAgentIncomeData() {
        dailog.show();

        HttpMethods.getInstance().agentIncomeNumber(new Subscriber<AgentIncomeBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A network failure gets the generic error string, while a server-side failure in
                // onNext shows the server's own info text.
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(AgentIncomeBean data) {
                closeLoadDialog();
                if(data.isSuccess()){
                    coinTv.setText(data.getCoinStr());
                    moneyTv.setText(data.getCashStr());
                }else{
                    showToast(data.getInfo());
                }
            }
        });
    }


    /**
     * 代理团队
     */
    public void onTeamClick(View view) {
        AgentTeamActivity.start(this);
    }

    /**
     * 代理收益列表
     *
     * @param view
     */
    public void onIncomeClick(View view) {
        AgentIncomeListActivity.start(this);
    }


    /**
     * 代理提现
     *
     * @param view
     */
    public void onWithdowClick(View view) {
        AgentWithdowActivity.start(this);
    }


    /**
     * 我的成员
     *
     * @param view
     */
    public void onSettlementClick(View view) {
        AgentMemeberActivity.start(this);
    }


    @Override
    public void onClick(View v) {
        // Only back_iv is registered with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

        }
    }
}
