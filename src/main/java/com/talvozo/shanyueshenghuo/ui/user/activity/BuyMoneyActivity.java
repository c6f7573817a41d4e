/*
 * Shows the coin recharge packages from the server and turns a tapped package into a recharge
 * payment. The coin-menu request fills data (the raw menu) and list (the rows the adapter draws)
 * in the same order, so a row position indexes straight into data. A separate balance request
 * stores the user's balance for the payment screen. When the payment screen returns success under
 * request code 17, this screen posts a user-info refresh event, reports RESULT_OK to its own
 * caller and closes.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.BuyMoneyAdpter;
import com.talvozo.shanyueshenghuo.ui.user.bean.BuyMoneyBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.CoinsMenuBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.PayIntent;
import com.talvozo.shanyueshenghuo.ui.user.bean.UserBalanceBean;
import com.talvozo.shanyueshenghuo.ui.user.response.CoinsResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class BuyMoneyActivity extends com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity {

    /**
     * Sent as the order_type parameter of every recharge order built here.
     */
    private static final int TYPE = 5;
    private View view;
    /**
     * User balance from the balance request. It stays null if that request fails or does not
     * report success, and is then handed to the payment screen as null.
     */
    private String balanceStr;
    private TextView remaining;
    private RecyclerView recyclerView;
    /**
     * Coin count shown in the remaining-coins line. It is "0" until initDatas reads the launch
     * extra, and a missing extra makes it null.
     */
    private String coin  = "0";
    /**
     * Adapter rows, one per menu entry, appended in the same order as data.
     */
    private List<BuyMoneyBean> list;
    private BuyMoneyAdpter buyMoneyAdpter;
    /**
     * Raw coin menu from the server; the click handler reads an entry's amount and id by row
     * position.
     */
    private List<CoinsMenuBean> data;

    /**
     * Opens the screen without expecting a result; coin is the count shown as remaining coins.
     */
    public static void start(Activity activity,String coin){
        Intent intent = new Intent();
        intent.setClass(activity, BuyMoneyActivity.class);
        intent.putExtra("coin",coin);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for a result; the caller gets RESULT_OK only after a recharge payment
     * succeeds.
     */
    public static void start(Activity activity,String coin,int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity, BuyMoneyActivity.class);
        intent.putExtra("coin",coin);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With attachToRoot true, inflate returns the parent layout itself, so view is the base
        // container and findViewById on it reaches the new children.
        view = getLayoutInflater().inflate(R.layout.activity_buymoney,relativeLayout,true);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        list = new ArrayList<>();
        // Replaces the default "0"; a null result is treated by setRemaining like an empty string
        // and hides the line.
        coin = getIntent().getStringExtra("coin");
        http();
        requestUserBalance();
        loadData();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        remaining = (TextView) view.findViewById(R.id.remaining);
        setRemaining();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        setRecyclerView();
    }

    @Override
    protected void setTitlabar() {

        super.setTitlabar();
        titlabar.setCenterTitle("购买金币");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xFF1D1D1D);
    }

    public void setRemaining(){
        // A null or empty coin hides the line rather than showing an empty count.
        if (coin==null||coin.length()==0){
            remaining.setVisibility(View.GONE);
        }
        else {
            remaining.setVisibility(View.VISIBLE);
            String text = "剩余"+coin+"金币";
            setTextStyle(text);
        }
    }

    /**
     * 设置剩余金币的文字样式
     * @param text
     */
    public void setTextStyle(String text){
        SpannableString m = new SpannableString(text);
        // Colors only the number between the two-character prefix and the two-character suffix.
        // For coin "120" the text has 7 characters and the span covers indices 2 to 5, which is
        // "120".
        m.setSpan(new ForegroundColorSpan(Color.parseColor("#A868FF")), 2, text.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        remaining.setText(m);
    }

    public void setRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BuyMoneyActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter can be built while list is still empty; success fills list later and calls
        // notifyDataSetChanged.
        buyMoneyAdpter = new BuyMoneyAdpter(this,list);
        recyclerView.setAdapter(buyMoneyAdpter);
        buyMoneyAdpter.setOnItemChildClickListener((adapter, view, i) ->{
            // Only a tap on the money child starts a payment; other taps in the row are ignored.
            if (view.getId() == R.id.money){

                PayIntent intent = new PayIntent();
                intent.setPayType(PayActivity.PayType.RECHARGE);
                // Position i is valid in data because success appends exactly one list row per
                // data entry, in order.
                intent.setPayMoney(data.get(i).getAmount());
                intent.setUserBalance(balanceStr);
                intent.putParams("balance",data.get(i).getAmount());
                intent.putParams("device","Android");
                intent.putParams("coin_menu_id",data.get(i).getId());
                intent.putParams("order_type",TYPE);
                // Request code 17 is the value onActivityResult checks to close this screen after
                // payment.
                PayActivity.start(BuyMoneyActivity.this,intent,17);
            }
        });
    }

    private void http(){
        Subscriber subscriber = new Subscriber<CoinsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Error("网络超时");
            }

            @Override
            public void onNext(CoinsResponse baseResponse) {
                if (baseResponse.getCode()==200){
                    success(baseResponse);
                }
                else {
                    Error("数据请求失败");
                }
            }
        };
        // The request is asynchronous; only code 200 reaches success, and any other code or a
        // failure shows a toast.
        HttpMethods.getInstance().coins_menu(subscriber);
    }

    private void success(CoinsResponse response){
        data = response.getData();
        // Each menu entry becomes one row, with its coin count as the name and its amount passed
        // through MacUtils.remove_OO as the money text.
        for (int i = 0; i<data.size();i++){
            BuyMoneyBean bean = new BuyMoneyBean();
            bean.setName(data.get(i).getCoin_num());
            bean.setMoney(MacUtils.remove_OO(data.get(i).getAmount()));
            list.add(bean);
        }
        // The check only skips notifyDataSetChanged when no adapter exists yet; list is filled
        // either way.
        if (buyMoneyAdpter!=null){
            buyMoneyAdpter.notifyDataSetChanged();
        }
    }

    private void Error(String show){
        MacUtils.ToastShow(BuyMoneyActivity.this,show, -2,0);

    }

    private void requestUserBalance() {
        HttpMethods.getInstance().userBalance(new Subscriber<UserBalanceBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserBalanceBean userBalanceBean) {
                // Failures and unsuccessful replies leave balanceStr unchanged.
                if (userBalanceBean.isSuccess()){
                    balanceStr = userBalanceBean.getData();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so any other result, such as a cancelled payment, leaves this
        // screen open.
        if (resultCode == RESULT_OK && requestCode == 17){
            RxBus.getDefault().post(new UserInfoRefreshEvent("success"));
            setResult(RESULT_OK);
            finish();
        }
    }

    private void loadData() {
    }
}
