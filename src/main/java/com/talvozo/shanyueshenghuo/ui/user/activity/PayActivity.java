/*
 * Runs the payment screen for a recharge, a task payment or a member upgrade, using the amount and
 * balance carried in a PayIntent. The user picks WeChat, Alipay or balance, and payTypeStr holds
 * that choice. The pay button sends it as "pay_type" to one of three server endpoints, chosen by
 * PayType. actionPayResult then either finishes at once for balance payments, or starts the
 * matching client SDK. The SDK's outcome comes back through an RxBus event for WeChat, or through
 * mHandler for Alipay. Both routes end in paySuccess, which returns RESULT_OK to the caller.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.WechatPaySuccessEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.user.bean.AlipayResult;
import com.talvozo.shanyueshenghuo.ui.user.bean.PayIntent;
import com.talvozo.shanyueshenghuo.ui.user.bean.RechargeBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.RechargeData;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 功能：支付页面
 */
public class PayActivity extends BaseTitleActivity {

    /**
     * Starts the screen for a result under reqCode, passing payIntent as the "pay_intent" extra
     * that initViewAndData reads back. The caller sees RESULT_OK only through paySuccess; any
     * other way of leaving keeps Android's default RESULT_CANCELED.
     */
    public static void start(Activity activity, PayIntent payIntent, int reqCode){
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("pay_intent", payIntent);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * These three strings are both the values stored in payTypeStr and the "pay_type" sent to the
     * server, and actionPayResult compares against them to decide how to finish.
     */
    private final String TYPE_WACHAT = "wechat";
    private final String TYPE_ALIPAY = "alipay";
    private final String TYPE_BALANCE = "balance";
    private View view;
    private PayIntent payIntent;
    private View balanceLine;
    private TextView moneyTv;
    private TextView balanceTv;
    private LinearLayout wachatLayout;
    private LinearLayout alipayLayout;
    private LinearLayout balanceLayout;
    private ImageView wachatIv;
    private ImageView alipayIv;
    private ImageView balanceIv;
    private TextView payBtn;
    private Subscription wechatPaySuccessEvent;
    /**
     * Written only by the three layout click listeners, and read both when the pay button is
     * pressed and when the server response arrives.
     */
    private String payTypeStr;//支付类型
    private IWXAPI api;

    /**
     * Picks which of the three request methods, and so which server endpoint, the pay button
     * calls.
     */
    public enum PayType {//支付类型：  充值 发布支付 会员升级
        RECHARGE, TASK_PAY, MEMBER_UPGRADE,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false,null, true);
        titlabar.setCenterTitle("支付");
        titlabar.setLeftDrawable(R.mipmap.return_icon, -14869219);
        // Inflates the payment layout into the base class's relativeLayout with attach set to
        // true, so the findViewById calls in initViewAndData can find its views.
        view = getLayoutInflater().inflate(R.layout.activity_pay, relativeLayout, true);
        initViewAndData();
        SatisticUtils.submitPageStart(this, "支付页面");
    }


    /**
     * 初始控件
     */
    private void initViewAndData() {
        // The reads below use payIntent without a null check, so the activity expects to be
        // started through start with the extra set.
        payIntent = (PayIntent) getIntent().getSerializableExtra("pay_intent");
        balanceLine = findViewById(R.id.balance_line);
        moneyTv = findViewById(R.id.money_tv);
        balanceTv = findViewById(R.id.balance_tv);
        wachatLayout = findViewById(R.id.wachat_layout);
        alipayLayout = findViewById(R.id.alipay_layout);
        balanceLayout = findViewById(R.id.balance_layout);
        wachatIv = findViewById(R.id.wachat_iv);
        alipayIv = findViewById(R.id.alipay_iv);
        balanceIv = findViewById(R.id.balance_iv);
        payBtn = findViewById(R.id.pay_btn);
        // The default selection and payTypeStr are set together so the highlighted row always
        // matches what will be sent.
        wachatLayout.setSelected(true);//默认微信支付
        payTypeStr = TYPE_WACHAT;
        // When isMoreBalance is false the balance row is hidden, so payTypeStr can only become
        // "balance" when it is true.
        if (!payIntent.isMoreBalance()) {
            balanceLayout.setVisibility(View.GONE);
            balanceLine.setVisibility(View.GONE);
        }
        balanceTv.setText("可用余额" + payIntent.getUserBalance() + "元");
        moneyTv.setText("￥" + payIntent.getPayMoney());
        setOpearBtn();
        // The subscription has to exist before any WeChat payment starts, because the WeChat
        // result only arrives as an RxBus event.
        initSubscription();//微信支付回调订阅

    }

    /**
     * 设置操作按钮监听
     */
    private void setOpearBtn() {
        // Balance payments first go through a confirmation dialog; other methods call the request
        // for the current PayType directly. A PayType outside the three handled values does
        // nothing.
        payBtn.setOnClickListener(new View.OnClickListener() {//支付操作
            @Override
            public void onClick(View view) {
                if (TYPE_BALANCE.equals(payTypeStr)) {//使用余额支付，需确认
                    balancePayDialog();
                } else {
                    if (payIntent.getPayType() == PayType.MEMBER_UPGRADE) {
                        requestPayMember();
                    }else if (payIntent.getPayType() == PayType.TASK_PAY) {//帖子支付
                        requestPayTask();
                    } else if (payIntent.getPayType() == PayType.RECHARGE) {//充值支付
                        requestPayCoin();
                    }
                }
            }
        });
        // Each of the three row listeners sets payTypeStr and selects exactly its own row, keeping
        // a single selection in step with the state.
        wachatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payTypeStr = TYPE_WACHAT;
                wachatLayout.setSelected(true);
                alipayLayout.setSelected(false);
                balanceLayout.setSelected(false);
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payTypeStr = TYPE_ALIPAY;
                wachatLayout.setSelected(false);
                alipayLayout.setSelected(true);
                balanceLayout.setSelected(false);
            }
        });
        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payTypeStr = TYPE_BALANCE;
                wachatLayout.setSelected(false);
                alipayLayout.setSelected(false);
                balanceLayout.setSelected(true);
            }
        });
    }

    /**
     * 余额支付提示框
     */
    private void balancePayDialog() {
        // Shows the amount to be taken from the balance; confirming runs the same PayType dispatch
        // as the pay button.
        CallDialog dialog = new CallDialog(this, "您将使用余额支付" + payIntent.getPayMoney() + "元");
        dialog.setOkAndCancel("支付", "取消");
        dialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payIntent.getPayType() == PayType.MEMBER_UPGRADE) {
                    requestPayMember();
                }else if (payIntent.getPayType() == PayType.TASK_PAY) {//帖子支付
                    requestPayTask();
                } else if (payIntent.getPayType() == PayType.RECHARGE) {//充值支付
                    requestPayCoin();
                }
            }
        });
        dialog.show();
    }


    /**
     * 请求充值支付
     */
    private void requestPayCoin() {
        // Adds the chosen method to the request parameters and shows the loading dialog. The
        // dialog is closed in both onError and onNext. A successful response goes to
        // actionPayResult; an unsuccessful one shows the server's info text.
        payIntent.putParams("pay_type", payTypeStr);
        LogUtils.show("请求参数：" + JsonUtils.getJsonStr(payIntent.getParams()));
        dailog.show();
        HttpMethods.getInstance().recharge(new Subscriber<RechargeBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(RechargeBean payRechargeBean) {
                closeLoadDialog();
                if (payRechargeBean.isSuccess()) {
                    actionPayResult(payRechargeBean);
                } else {
                    showToast(payRechargeBean.getInfo());
                }
            }
        }, payIntent.getParams());
    }

    /**
     * 请求会员支付
     */
    private void requestPayMember() {
        // Same flow as requestPayCoin but against the membership endpoint, and it also logs the
        // error.
        payIntent.putParams("pay_type", payTypeStr);
        LogUtils.show("请求参数：" + JsonUtils.getJsonStr(payIntent.getParams()));
        dailog.show();
        HttpMethods.getInstance().payMemberShips(new Subscriber<RechargeBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                Log.e("会员支付",e.toString());
                closeLoadDialog();
            }

            @Override
            public void onNext(RechargeBean payRechargeBean) {
                closeLoadDialog();
                if (payRechargeBean.isSuccess()) {
                    actionPayResult(payRechargeBean);
                } else {
                    showToast(payRechargeBean.getInfo());
                }
            }
        }, payIntent.getParams());
    }

    /**
     * 请求帖子支付
     */
    private void requestPayTask() {
        // Same flow as requestPayCoin against the task payment endpoint, without logging the
        // parameters.
        payIntent.putParams("pay_type", payTypeStr);
        dailog.show();
        HttpMethods.getInstance().payTask(new Subscriber<RechargeBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(RechargeBean payRechargeBean) {
                closeLoadDialog();
                if (payRechargeBean.isSuccess()) {
                    actionPayResult(payRechargeBean);
                } else {
                    showToast(payRechargeBean.getInfo());
                }
            }
        }, payIntent.getParams());
    }

    /**
     * 支付结果
     *
     * @param payRechargeBean
     */
    private void actionPayResult(RechargeBean payRechargeBean) {
        // For balance, the server call has already completed the payment, so the screen finishes
        // at once. For WeChat and Alipay, the response data only opens the client SDK, and success
        // is reported later through initSubscription or mHandler.
        if (payRechargeBean.isSuccess()) {
            if (TextUtils.equals(TYPE_BALANCE, payTypeStr)) {//余额支付
                paySuccess();
            } else if (TextUtils.equals(TYPE_WACHAT, payTypeStr)) {//微信支付
                actionWxPay(payRechargeBean.getData());
            } else if (TextUtils.equals(TYPE_ALIPAY, payTypeStr)) {//支付宝支付
                actionAlipayPay(payRechargeBean.getData());
            }
        } else {
            Toast.makeText(this,"支付失败",Toast.LENGTH_LONG).show();
            // Failure statistics are recorded only for task payments. A task type of "type_common"
            // is counted as a publish payment, and any other type as an invitation.
            if (payIntent.getPayType() == PayType.TASK_PAY) {//帖子支付
                Map<String, String> num = new HashMap<String, String>();
                if("type_common".equals(payIntent.getTask_type())){
                    num.put("发布支付", "失败");
                    SatisticUtils.submitCountEvent(this, "发任务", num);
                }else{
                    num.put("邀约支付", "失败");
                    SatisticUtils.submitCountEvent(this, "邀约", num);
                }

            }
        }
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        // All three payment routes end here. Task payments record a success statistic; then
        // RESULT_OK is set before finish so the caller's result callback sees it.
        if (payIntent.getPayType() == PayType.TASK_PAY) {//帖子支付
            Map<String, String> num = new HashMap<String, String>();
            if("type_common".equals(payIntent.getTask_type())){
                num.put("发布支付", "成功");
                SatisticUtils.submitCountEvent(this, "发任务", num);
            }else{
                num.put("邀约支付", "成功");
                SatisticUtils.submitCountEvent(this, "邀约", num);
            }

        }
        Toast.makeText(this,"支付成功",Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 调起微信支付
     */
    private void actionWxPay(RechargeData rechargeBean) {
        /***微信支付***/
        api = WXAPIFactory.createWXAPI(PayActivity.this, null);
        // Builds the PayReq from the server's fields, using the fixed packageValue "Sign=WXPay".
        // sendReq hands control to the WeChat app, and its outcome returns as a
        // WechatPaySuccessEvent.
        api.registerApp("YOUR_WECHAT_APP_ID");
        final PayReq req = new PayReq();
        req.appId = rechargeBean.getAppid();
        req.partnerId = rechargeBean.getPartnerid();
        req.prepayId = rechargeBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = rechargeBean.getNoncestr();
        req.timeStamp = rechargeBean.getTimestamp();
        req.sign = rechargeBean.getSign();
        api.sendReq(req);
    }

    /**
     * 调起支付宝支付
     *
     * @param rechargeBean
     */
    private void actionAlipayPay(final RechargeData rechargeBean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 runs on the separate thread started below, so the UI thread is not held
                // while the Alipay flow is open.
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(rechargeBean.getPay_info(), true);
                LogUtils.show(result.toString());

                // Passes the result map to mHandler so that paySuccess and the toasts run on the
                // handler's thread, not on the payment thread.
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * 支付平台回调handler
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
            @SuppressWarnings("unused") String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                paySuccess();
            } else {
                // 该笔订单支付失败
                Toast.makeText(PayActivity.this, "支付失败：" + payResult, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 监听微信支付的广播通知
     */
    private void initSubscription() {
        // On "success" the screen finishes through paySuccess. On "cancel" or any other type it
        // finishes without setResult, so the caller receives RESULT_CANCELED.
        wechatPaySuccessEvent = RxBus.getDefault().toObserverable(WechatPaySuccessEvent.class)
                .subscribe(new Action1<WechatPaySuccessEvent>() {
                    @Override
                    public void call(WechatPaySuccessEvent paySuccessEvent) {
                        if (TextUtils.equals("success", paySuccessEvent.getType())) {
                            paySuccess();
                        } else if (TextUtils.equals("cancel", paySuccessEvent.getType())) {
                            Toast.makeText(PayActivity.this,"支付取消",Toast.LENGTH_LONG).show();
                            PayActivity.this.finish();
                        } else {
                            Toast.makeText(PayActivity.this,"支付失败",Toast.LENGTH_LONG).show();
                            PayActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        SatisticUtils.submitPageEnd(this, "支付页面");
        // Unsubscribing stops later WeChat events from reaching this finished activity.
        if (wechatPaySuccessEvent != null && !wechatPaySuccessEvent.isUnsubscribed()) {
            wechatPaySuccessEvent.unsubscribe();
        }
        super.onDestroy();
    }

}
