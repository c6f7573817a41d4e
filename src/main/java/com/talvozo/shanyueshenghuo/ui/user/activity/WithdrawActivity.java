/*
 * Collects an Alipay name, account and withdrawal amount, checks them on the device and submits a
 * withdrawal request. start() packs the balance and any earlier name and account into extras, and
 * initDatas reads them back under the same keys. init_childview fills the form, shows the balance
 * and reads the minimum amount from the cached main config. A submit tap runs the checks in a
 * fixed order and only then calls requestApplyWithdraw. If the server accepts, a user-info refresh
 * event is posted and the screen closes. Tapping the title bar opens the withdrawal record list.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.home.datas.SystemConfigDatas;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ViewUtils;

import rx.Subscriber;

public class WithdrawActivity extends BaseTitleActivity implements View.OnClickListener {


    private View inflate;
    private String mPreName;
    private String mPreAccount;
    private TextView balance_label;
    private Button sumbit;
    private EditText nameEt;
    private EditText accountEt;
    private String balances;
    private EditText money;
    private String lowestPriceStr;

    /**
     * Any of the three strings may be null; init_childview pre-fills the name and account only
     * when they are non-empty.
     */
    public static void start(Activity activity, String balances, String preName, String preAccount) {
        Intent intent = new Intent();
        intent.setClass(activity, WithdrawActivity.class);
        intent.putExtra("name", preName);
        intent.putExtra("account", preAccount);
        intent.putExtra("balances", balances);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = getLayoutInflater().inflate(R.layout.activity_withdraw, relativeLayout, true);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mPreName = getIntent().getStringExtra("name");
        mPreAccount = getIntent().getStringExtra("account");
        balances = getIntent().getStringExtra("balances");
    }

    @Override
    public void init_childview() {
        super.init_childview();

        nameEt = (EditText) inflate.findViewById(R.id.name_et);
        accountEt = (EditText) inflate.findViewById(R.id.account_et);
        money = (EditText) inflate.findViewById(R.id.money);
        balance_label = (TextView) inflate.findViewById(R.id.balance_label);
        // The balance string is shown as given; onClick compares the amount only with the minimum,
        // not with this value.
        setBalance_label(balances);
        sumbit = (Button) inflate.findViewById(R.id.sumbit);
        sumbit.setOnClickListener(this);

        String config = AppSPUtils.getValueFromPrefrences(this, "cache_main_config", "{}");
        SystemConfigDatas systemConfigDatas = JsonUtils.gsonToBean(config, SystemConfigDatas.class);
        lowestPriceStr = MacUtils.remove_OO(systemConfigDatas.getWithdraw_lowest_price());
        // When the config gives no minimum, 100 is used, so the hint and the check in onClick both
        // have a value.
        if (lowestPriceStr == null || "".equals(lowestPriceStr)) {
            lowestPriceStr = "100";
        }
        money.setHint("请填写提现金额（最低" + lowestPriceStr + "元）");


        if (mPreName != null && !"".equals(mPreName)) {
            nameEt.setText(mPreName);
            ViewUtils.setEditCursorLast(nameEt);
        }

        if (mPreAccount != null && !"".equals(mPreAccount)) {
            accountEt.setText(mPreAccount);
        }
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("申请提现");
        titlabar.setLeftDrawable(R.mipmap.return_icon, -15066598);
        titlabar.setRightTitle("提现记录");
        titlabar.setRightColor(getResources().getColor(R.color.task_content_color));
        titlabar.setRightMargin(0, 0, MacUtils.dpto(15), 0);

        // The listener is set on the title bar view itself, so a tap anywhere on it opens the
        // record list.
        titlabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawRecordActivity.start(WithdrawActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sumbit) {
            String moneyStr = money.getText().toString().trim();
            // Both values are parsed before the emptiness check below, and the comparison uses
            // whole units: with the default minimum of 100, an entry of 50 is rejected and 100
            // passes.
            int moneyInt = DimenUtil.parseInt(moneyStr);
            int lowestPriceInt = DimenUtil.parseInt(lowestPriceStr);
            String trim = nameEt.getText().toString().trim();
            String accountEtStr = accountEt.getText().toString().trim();

            // The checks run in this order and stop at the first failure: empty amount, amount
            // under the minimum, empty name, empty account. Each tap shows at most one toast.
            if (moneyStr == null || moneyStr.equals("")) {
                showToast("哎呀，您忘记填写提现金额了哦");
            } else if (moneyInt < lowestPriceInt) {
                showToast("哎呀，提现金额不能低于" + lowestPriceStr + "哦");
            } else if ("".equals(trim)) {
                showToast("哎呀，您忘记填写支付宝姓名了哦");
            } else if ("".equals(accountEtStr)) {
                showToast("哎呀，您忘记填写支付宝账号了哦");
            } else {
                requestApplyWithdraw(moneyInt, trim, accountEtStr);
            }
        }
    }

    private void setBalance_label(String balances) {
        balance_label.setText("当前可提现余额为" + balances + "元");
    }

    /***
     *提现申请接口
     */
    private void requestApplyWithdraw(int moneyInt, String trim, String accountEtStr) {
        // The amount is sent as the parsed integer, not the raw text, while the name and account
        // are sent trimmed.
        RequestParam build = new RequestParam.Builder()
                .putParam("amount", moneyInt)
                .putParam("alipay_name", trim)
                .putParam("alipay_account", accountEtStr)
                .build();

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading dialog shown before the request is closed on every outcome, whether
                // an error or a response.
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    showToast(baseResponse.getInfo());
                    // Posted only on success, so subscribers elsewhere learn that user data
                    // changed before this screen finishes.
                    RxBus.getDefault().post(new UserInfoRefreshEvent("success"));
                    finish();
                } else {
                    // When the server refuses, its message is shown and the form stays open with
                    // its input, so the user can correct it.
                    showToast(baseResponse.getInfo());
                }
            }
        };
        dailog.show();
        HttpMethods.getInstance().withdrawapply(subscriber, build.getRequestMap());
    }
}
