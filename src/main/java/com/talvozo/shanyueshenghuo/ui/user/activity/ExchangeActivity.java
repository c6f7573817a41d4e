/*
 * Turns the user's coins into money. It shows the available count from the "coins" extra and the
 * exchange rate from the cached system config. The entered amount is checked against a minimum
 * before the exchange request is sent. On success it broadcasts a user-info refresh, lowers the
 * local coin count and leaves the screen.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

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
import com.talvozo.shanyueshenghuo.ui.home.datas.SystemConfigDatas;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ExchangeActivity extends BaseTitleActivity implements View.OnClickListener {
    private EditText money;
    private TextView label;
    private Button sumbit;
    private View inflate;
    /**
     * coins is the available count passed in as text; lowestPriceStr is the minimum exchange from
     * config.
     */
    private String coins,lowestPriceStr;
    /**
     * The parsed amount, kept from the click so success can subtract it from coins.
     */
    private int price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = getLayoutInflater().inflate(R.layout.activity_exchange, relativeLayout, true);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        coins = getIntent().getStringExtra("coins");
    }

    @Override
    public void init_childview() {
        super.init_childview();
        // Reads the config cached under "cache_main_config", falling back to "{}" when nothing is
        // stored.
        SystemConfigDatas systemConfig=JsonUtils.gsonToBean(AppSPUtils.getValueFromPrefrences(this, "cache_main_config","{}"), SystemConfigDatas.class);

        money = (EditText) inflate.findViewById(R.id.money);
        label=(TextView)inflate.findViewById(R.id.lables);

        label.setText("可用金币"+coins+"个，"+ MacUtils.remove_OO(systemConfig.getCoin_exchange_to_money())+"金币兑换1元");
        sumbit = (Button) inflate.findViewById(R.id.sumbit);
        sumbit.setOnClickListener(this);
        lowestPriceStr=MacUtils.remove_OO(systemConfig.getCoin_exchange());
        // With no usable minimum in the config, 100 is used.
        if(lowestPriceStr==null||"".equals(lowestPriceStr)){
            lowestPriceStr="100";
        }
        money.setHint("请填写兑换金币（最低兑"+lowestPriceStr+"个金币）");
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("兑换");
        titlabar.setLeftDrawable(R.mipmap.return_icon, -15066598);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sumbit:
                // Empty input is checked first, then the minimum. With a minimum of "100", input
                // "50" gives price 50 < 100 and a toast; input "200" sends the request.
                String money_str = money.getText().toString().trim();
                price=MacUtils.remove_OO_toInt(money_str);
                int lowestPrice = DimenUtil.parseInt(lowestPriceStr);
                if (money_str == null || money_str.equals("")) {
                    MacUtils.ToastShow(this, "哎呀，您忘记填写兑换金额了哦", -2, 0);
                }
                else if (price < lowestPrice){
                    MacUtils.ToastShow(this, "哎呀，兑换金币不能少于"+lowestPriceStr+"个哦", -2, 0);

                }
                else {
                    // The trimmed text is sent, not the parsed price.
                    http(money_str);
                }
                break;
        }

    }

    /**
     * Sends {"coins": amount}. The dialog is shown before the request and dismissed in both onNext
     * and onError.
     */
    private void http(String money_string) {
        Map<String, Object> map = new HashMap<>();
        map.put("coins",money_string);
        Subscriber<BaseResponse> exchangeSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                dailog.dismiss();
                message(getResources().getString(R.string.error_info));

            }

            @Override
            public void onNext(BaseResponse dataBaseResponse) {

                if (dataBaseResponse.isSuccess()){
                    success();
                }else {
                    message(dataBaseResponse.getInfo());
                }
                dailog.dismiss();
            }
        };
        dailog.show();
        HttpMethods.getInstance().coins_exchange(exchangeSubscriber,map);
    }


    private void success() {
        message("兑换成功");
        // Other screens listening on RxBus get the refresh event, so they can reload user info.
        RxBus.getDefault().post(new UserInfoRefreshEvent("success"));
        // The local count drops by the exchanged amount; for example, coins "500" with price 200
        // becomes "300".
        coins=String.valueOf(Integer.parseInt(coins) - price);
        label.setText("可用金币"+coins+"个，10金币兑换1元");
        onBackPressed();
    }

    private void message(String str) {
        MacUtils.ToastShow(ExchangeActivity.this, str, -2, 0);
    }
}
