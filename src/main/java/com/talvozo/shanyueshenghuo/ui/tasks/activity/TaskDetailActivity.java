/*
 * Loads one task by the "tid" extra, renders it, and drives the follow-up actions from the bottom
 * button. requestTaskDetail is the single loader: every successful apply, cancel or payment calls
 * it again. setViewData refills, in place, the same list instances the four adapters hold, so
 * nothing is recreated on reload. The text that setOperaBtn puts on the button is also what
 * onClick switches on to pick an action. Payment takes two requests, balance first and then the
 * pay request. Its result is final for balance; WeChat finishes later through an RxBus event, and
 * Alipay through a worker thread posting back to mHandler.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshTaskListEvent;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.WechatPaySuccessEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.IOSdialog;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.nearby.activity.BusinessDetailActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskApplyAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskMerchantImgAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskRecommendAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskSkillDisplayAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.TaskDetailBean;
import com.talvozo.shanyueshenghuo.ui.tasks.customviews.ApplyHeadLayout;
import com.talvozo.shanyueshenghuo.ui.tasks.customviews.TimerLayout;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.ApplyPersonData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskDetailData;
import com.talvozo.shanyueshenghuo.ui.tasks.dialog.TaskPayDialog;
import com.talvozo.shanyueshenghuo.ui.tasks.pub.TaskStatus;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.ThirdMapUtils;
import com.talvozo.shanyueshenghuo.ui.user.bean.AlipayResult;
import com.talvozo.shanyueshenghuo.ui.user.bean.RechargeBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.UserBalanceBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.RechargeData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 任务详情（extra "tid"）：发布者、状态、价格、技能、报名截止倒计时、约见信息、地址导航、商家、
 * 已报名的达人和相似任务。底部按钮按身份和状态：别人报名中的任务可报名 / 取消报名，
 * 自己未付款的任务可支付（余额、微信、支付宝）。操作成功后任务列表刷新。
 */
public class TaskDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * These values are sent as pay_type and compared again when the pay response arrives, to
     * choose how it is finished.
     */
    private static final String PAY_BALANCE = "balance";
    private static final String PAY_WECHAT = "wechat";
    private static final String PAY_ALIPAY = "alipay";

    private View view;
    private ImageView headIv;
    private TextView nameTv, statusTv, titleTv, priceTv;
    private RecyclerView skillsRv;
    private TimerLayout timerLayout;
    private TextView meetingTimeTv, hoursTv, sexTv, addressTv, detailTv;
    private LinearLayout addressLayout;
    private LinearLayout merchantLayout;
    private TextView merchantNameTv, merchantAddressTv;
    private RecyclerView merchantImgRv;
    private TextView applyNumberTv;
    private ApplyHeadLayout applyHeadLayout;
    private RecyclerView applyRv;
    private LinearLayout recommendLayout;
    private RecyclerView recommendRv;
    private TextView operaBtn;

    private TaskSkillDisplayAdapter skillAdapter;
    private TaskMerchantImgAdapter merchantImgAdapter;
    private TaskApplyAdapter applyAdapter;
    private TaskRecommendAdapter recommendAdapter;
    /**
     * These lists are owned here and shared with the adapters. They are cleared and refilled,
     * never replaced, so notifyDataSetChanged sees the new items.
     */
    private List<SkillData> skillDatas = new ArrayList<>();
    private List<String> merchantImgs = new ArrayList<>();
    private List<ApplyPersonData> applyDatas = new ArrayList<>();
    private List<TaskDetailData> recommendDatas = new ArrayList<>();

    private String mTaskId;
    /**
     * Latest loaded task. It is null until the first successful load, which is why onClick ignores
     * taps before then.
     */
    private TaskDetailData mData;
    /**
     * Payment method of the last pay request, read again when that request's response arrives.
     */
    private String payTypeStr;
    private IWXAPI api;
    /**
     * Created on the first WeChat payment and reused for later ones, so repeated payments never
     * add extra listeners; it is released in onDestroy.
     */
    private Subscription wechatPaySuccessEvent;
    /**
     * Kept so a new load can cancel the previous one and onDestroy can cancel a pending one.
     */
    private Subscriber<TaskDetailBean> taskDetailSubscription;
    /**
     * Main-thread handler that carries the Alipay result back from the worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static void start(Context context, String taskId) {
        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra("tid", taskId);
        // A non-Activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("任务详情");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        // With attachToRoot true, inflate returns the parent relativeLayout, and the lookups below
        // search inside it.
        view = getLayoutInflater().inflate(R.layout.activity_task_detail, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        mTaskId = getIntent().getStringExtra("tid");

        headIv = view.findViewById(R.id.head_iv);
        nameTv = view.findViewById(R.id.name_tv);
        statusTv = view.findViewById(R.id.status_tv);
        titleTv = view.findViewById(R.id.title_tv);
        priceTv = view.findViewById(R.id.price_tv);
        timerLayout = view.findViewById(R.id.timer_layout);
        meetingTimeTv = view.findViewById(R.id.meeting_time_tv);
        hoursTv = view.findViewById(R.id.hours_tv);
        sexTv = view.findViewById(R.id.sex_tv);
        addressLayout = view.findViewById(R.id.address_layout);
        addressTv = view.findViewById(R.id.address_tv);
        detailTv = view.findViewById(R.id.detail_tv);
        merchantLayout = view.findViewById(R.id.merchant_layout);
        merchantNameTv = view.findViewById(R.id.merchant_name_tv);
        merchantAddressTv = view.findViewById(R.id.merchant_address_tv);
        applyNumberTv = view.findViewById(R.id.apply_number_tv);
        applyHeadLayout = view.findViewById(R.id.apply_head_layout);
        recommendLayout = view.findViewById(R.id.recommend_layout);
        operaBtn = view.findViewById(R.id.opera_btn);

        addressLayout.setOnClickListener(this);
        merchantLayout.setOnClickListener(this);
        operaBtn.setOnClickListener(this);

        skillsRv = view.findViewById(R.id.skills_rv);
        skillsRv.setLayoutManager(horizontalManager());
        skillAdapter = new TaskSkillDisplayAdapter(this, skillDatas);
        skillsRv.setAdapter(skillAdapter);

        merchantImgRv = view.findViewById(R.id.merchant_img_rv);
        merchantImgRv.setLayoutManager(horizontalManager());
        merchantImgAdapter = new TaskMerchantImgAdapter(this, merchantImgs);
        merchantImgRv.setAdapter(merchantImgAdapter);
        // Tapping any merchant image opens the merchant, the same as tapping the merchant block.
        merchantImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                openMerchant();
            }
        });

        applyRv = view.findViewById(R.id.apply_rv);
        applyRv.setLayoutManager(horizontalManager());
        applyAdapter = new TaskApplyAdapter(this, applyDatas);
        applyRv.setAdapter(applyAdapter);
        applyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                if (position >= 0 && position < applyDatas.size()) {
                    MasterMainActivity.start(TaskDetailActivity.this, applyDatas.get(position).getId());
                }
            }
        });

        recommendRv = view.findViewById(R.id.recommend_rv);
        recommendRv.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so this vertical list scrolls with the page instead of on its
        // own.
        recommendRv.setNestedScrollingEnabled(false);
        recommendAdapter = new TaskRecommendAdapter(this, recommendDatas);
        recommendRv.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                if (position >= 0 && position < recommendDatas.size()) {
                    // A similar task opens a new detail page on top of this one.
                    TaskDetailActivity.start(TaskDetailActivity.this, recommendDatas.get(position).getId());
                }
            }
        });

        requestTaskDetail();
    }

    /**
     * Each RecyclerView needs its own LayoutManager instance, so a fresh horizontal one is made
     * for each list.
     */
    private LinearLayoutManager horizontalManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        return manager;
    }

    //—————————————任务详情
    private void requestTaskDetail() {
        dailog.show();
        // Cancels an earlier load still in flight, so after a quick reload only the newest
        // response fills the views.
        if (taskDetailSubscription != null && !taskDetailSubscription.isUnsubscribed()) {
            taskDetailSubscription.unsubscribe();
        }
        HttpMethods.getInstance().taskDetail(taskDetailSubscription = new Subscriber<TaskDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed load leaves the views and mData as they were, so the page keeps acting
                // on the last good data.
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(TaskDetailBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    TaskDetailData data = bean.getData();
                    // Stamps the local arrival time, which is passed to the timer with the
                    // server's time and the deadline.
                    data.setRequestTime(System.currentTimeMillis());
                    setViewData(data);
                } else {
                    showToast(bean.getInfo());
                }
            }
        }, mTaskId);
    }

    private void setViewData(TaskDetailData data) {
        mData = data;
        // The status, mapped once here, drives the status label, the countdown and the button.
        TaskStatus status = TaskStatus.TypeOfcode(data.getStatus());

        // Anonymous tasks show a fixed name and the local placeholder avatar instead of the
        // publisher's profile.
        if (data.isTaskAnonymity()) {
            nameTv.setText("XXX/匿名发布");
            Glide.with(this).load(R.drawable.anonymous_head).apply(RequestOptions.circleCropTransform()).into(headIv);
        } else {
            nameTv.setText(data.getUser_info().getNickname() + "/发布者");
            Glide.with(this).load(data.getUser_info().getAvatar() + StringUtils.getImageSizeSuffixStr(100))
                    .apply(RequestOptions.circleCropTransform()).into(headIv);
        }
        statusTv.setText(status.getName());
        statusTv.setTextColor(getResources().getColor(status.getColor()));
        titleTv.setText(data.getName());
        priceTv.setText(data.getPriceCh());

        // The list is cleared before the check, so a reload whose task has no skills empties it;
        // the row then hides.
        skillDatas.clear();
        if (data.isHasSkill()) {
            skillDatas.addAll(data.getTag_info());
        }
        skillAdapter.notifyDataSetChanged();
        skillsRv.setVisibility(skillDatas.size() > 0 ? View.VISIBLE : View.GONE);

        // 报名中的任务显示距报名截止的倒计时
        if (status == TaskStatus.SIGNUP) {
            timerLayout.setVisibility(View.VISIBLE);
            timerLayout.setTitleAndDefault("距报名截止：", "报名已截止");
            timerLayout.setTime(data.getDeadline_long(), data.getSystem_time_long(), data.getRequestTime());
            timerLayout.startRun();
        } else {
            // Stopping the timer when the status is not SIGNUP keeps a countdown from an earlier
            // load from running while hidden.
            timerLayout.setRun(false);
            timerLayout.setVisibility(View.GONE);
        }

        meetingTimeTv.setText("约见时间：" + data.getMeeting_time());
        hoursTv.setText("约见时长：" + data.getHours_num_trans());
        sexTv.setText(data.getSex_chooseDisplayCh());
        addressTv.setText(data.getAddress());
        detailTv.setText(data.getDetail());

        // Only this branch refreshes merchantImgs. Without a merchant the whole block, images
        // included, is hidden.
        if (data.isHasMerchant()) {
            MerchantData merchant = data.getMerchant_info();
            merchantLayout.setVisibility(View.VISIBLE);
            merchantNameTv.setText(merchant.getName());
            merchantAddressTv.setText(merchant.getAddress());
            merchantImgs.clear();
            merchantImgs.addAll(merchant.getMaxImgList());
            merchantImgAdapter.notifyDataSetChanged();
        } else {
            merchantLayout.setVisibility(View.GONE);
        }

        applyDatas.clear();
        // With no applicants only the count text differs; the head row and the list still receive
        // the now-empty list, so old heads are cleared.
        if (data.isHasApplyPerson()) {
            applyDatas.addAll(data.getApplys_info());
            applyNumberTv.setText("已报名人数：" + data.getApplys_num() + "人");
        } else {
            applyNumberTv.setText("暂无达人报名");
        }
        applyHeadLayout.setApplyData(applyDatas);
        applyAdapter.notifyDataSetChanged();
        applyRv.setVisibility(applyDatas.size() > 0 ? View.VISIBLE : View.GONE);

        recommendDatas.clear();
        // Similar tasks are reloaded on every refresh, and the section hides when there are none.
        recommendDatas.addAll(data.actionSimilarityTaskInfo());
        recommendAdapter.notifyDataSetChanged();
        recommendLayout.setVisibility(recommendDatas.size() > 0 ? View.VISIBLE : View.GONE);

        setOperaBtn(data, status);
    }

    /**
     * 自己的任务：未付款可去支付；别人的任务：报名中可报名或取消报名；其余只显示状态
     */
    private void setOperaBtn(TaskDetailData data, TaskStatus status) {
        String opera;
        // enable is cleared only in the status-name branches, so only the three action texts leave
        // the button clickable.
        boolean enable = true;
        if (data.isMyselfTask(this)) {
            if (status == TaskStatus.PUBLISH) {
                opera = "去支付";
            } else {
                opera = status.getName();
                enable = false;
            }
        } else if (status == TaskStatus.SIGNUP) {
            opera = data.isHasApplyTask(this) ? "取消报名" : "立即报名";
        } else {
            opera = status.getName();
            enable = false;
        }
        // These texts must match the case labels in onClick exactly, because onClick chooses the
        // action from the button's text.
        operaBtn.setText(opera);
        operaBtn.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        // Nothing works before the first load, since every action reads mData.
        if (mData == null) return;
        switch (v.getId()) {
            case R.id.address_layout:
                showMapDialog();
                break;
            case R.id.merchant_layout:
                openMerchant();
                break;
            case R.id.opera_btn:
                // Only the bottom button needs a login; the map and merchant stay open to guests.
                if (!UserInfoHelper.isLogin()) {
                    TouristUtils.go_Login(this);
                    return;
                }
                switch (operaBtn.getText().toString()) {
                    case "去支付":
                        requestUserBalance();
                        break;
                    case "立即报名":
                        // Apply and cancel share TaskOperaSubscriber and differ only in the
                        // endpoint and the success toast.
                        HttpMethods.getInstance().taskApply(new TaskOperaSubscriber("报名成功"), mData.getId());
                        dailog.show();
                        break;
                    case "取消报名":
                        HttpMethods.getInstance().cancelTaskApply(new TaskOperaSubscriber("已取消报名"), mData.getId());
                        dailog.show();
                        break;
                }
                break;
        }
    }

    private void openMerchant() {
        // No merchant means no page to open. This check also covers taps from the merchant image
        // list.
        if (mData == null || !mData.isHasMerchant()) return;
        MerchantData merchant = mData.getMerchant_info();
        BusinessDetailActivity.start(this, merchant.getId(), merchant.getName());
    }

    /**
     * 列出手机里装了的地图应用，选中后导航到约见地点
     */
    private void showMapDialog() {
        // Navigation needs both coordinates; without either, the tap does nothing.
        if (TextUtils.isEmpty(mData.getLatitude()) || TextUtils.isEmpty(mData.getLongitude())) return;
        final List<String> maps = ThirdMapUtils.getInstance().getThirdMapName(this);
        if (maps.size() == 0) {
            showToast("哎呀，您忘记在手机里装地图应用了");
            return;
        }
        final IOSdialog dialog = new IOSdialog(this, maps);
        dialog.setHeaderTitle("选择地图导航");
        dialog.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                dialog.dismiss();
                // maps is the same list shown in the dialog, so the tapped position picks the
                // listed app name.
                if (position >= 0 && position < maps.size()) {
                    ThirdMapUtils.getInstance().openMapApp(TaskDetailActivity.this, maps.get(position),
                            UserInfoHelper.getCityname(TaskDetailActivity.this),
                            mData.getLatitude(), mData.getLongitude(), mData.getAddress());
                }
            }
        });
        dialog.show();
    }

    /** 报名、取消报名的结果：成功后重新加载详情，并通知任务列表刷新 */
    private class TaskOperaSubscriber extends Subscriber<BaseResponse> {
        private String successStr;

        TaskOperaSubscriber(String successStr) {
            this.successStr = successStr;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            closeLoadDialog();
            showToast(getResources().getString(R.string.error_info));
        }

        @Override
        public void onNext(BaseResponse response) {
            // Every reply closes the loading dialog opened by the click.
            closeLoadDialog();
            if (response.isSuccess()) {
                showToast(successStr);
                // The list refresh is posted before the reload, so other screens update even if
                // the reload later fails.
                RxBus.getDefault().post(new RefreshTaskListEvent());
                requestTaskDetail();
            } else {
                showToast(response.getInfo());
            }
        }
    }

    //—————————————支付：先取余额，再选支付方式
    private void requestUserBalance() {
        dailog.show();
        HttpMethods.getInstance().userBalance(new Subscriber<UserBalanceBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(UserBalanceBean balanceBean) {
                closeLoadDialog();
                if (balanceBean.isSuccess()) {
                    // The amount shown falls back to order_price when price is an empty string.
                    String money = "".equals(mData.getPrice()) ? mData.getOrder_price() : mData.getPrice();
                    new TaskPayDialog(TaskDetailActivity.this, mData.getOrder_sn(), money, balanceBean.getData(),
                            new TaskPayDialog.PayDialogBackCall() {
                                @Override
                                public void onClickPay(TaskPayDialog.PayType type) {
                                    requestPayTask(type);
                                }
                            }).show();
                } else {
                    showToast(balanceBean.getInfo());
                }
            }
        });
    }

    /**
     * Maps the dialog's choice to pay_type; anything other than ACCOUNT or ALIPAY counts as
     * WeChat.
     */
    private void requestPayTask(TaskPayDialog.PayType type) {
        switch (type) {
            case ACCOUNT:
                payTypeStr = PAY_BALANCE;
                break;
            case ALIPAY:
                payTypeStr = PAY_ALIPAY;
                break;
            default:
                payTypeStr = PAY_WECHAT;
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("device", "Android");
        params.put("order_sn", mData.getOrder_sn());
        params.put("pay_type", payTypeStr);
        dailog.show();
        HttpMethods.getInstance().payTask(new Subscriber<RechargeBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(RechargeBean bean) {
                closeLoadDialog();
                // A failed order request ends here, before payTypeStr is acted on.
                if (!bean.isSuccess()) {
                    showToast(bean.getInfo());
                    return;
                }
                // 余额支付的结果就是最终结果；微信、支付宝只拿到下单信息，结果另行返回
                if (PAY_BALANCE.equals(payTypeStr)) {
                    paySuccess();
                } else if (PAY_WECHAT.equals(payTypeStr)) {
                    actionWxPay(bean.getData());
                } else {
                    actionAlipayPay(bean.getData());
                }
            }
        }, params);
    }

    private void paySuccess() {
        showToast("支付成功");
        // Same follow-up as a successful apply: a list refresh event, then a fresh load that shows
        // the new status.
        RxBus.getDefault().post(new RefreshTaskListEvent());
        requestTaskDetail();
    }

    /**
     * 调起微信支付，结果由 WechatPaySuccessEvent 返回
     */
    private void actionWxPay(RechargeData rechargeData) {
        if (rechargeData == null) {
            showToast("支付失败");
            return;
        }
        // Subscribed before the request is sent, so the result event cannot go unheard. observeOn
        // delivers it on the main thread, where paySuccess touches views.
        if (wechatPaySuccessEvent == null) {
            wechatPaySuccessEvent = RxBus.getDefault().toObserverable(WechatPaySuccessEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<WechatPaySuccessEvent>() {
                        @Override
                        public void call(WechatPaySuccessEvent event) {
                            // Any type other than success or cancel counts as a failure.
                            if (TextUtils.equals("success", event.getType())) {
                                paySuccess();
                            } else if (TextUtils.equals("cancel", event.getType())) {
                                showToast("支付取消");
                            } else {
                                showToast("支付失败");
                            }
                        }
                    });
        }
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // All signing fields come from the server's order data; only packageValue is fixed.
        PayReq req = new PayReq();
        req.appId = rechargeData.getAppid();
        req.partnerId = rechargeData.getPartnerid();
        req.prepayId = rechargeData.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = rechargeData.getNoncestr();
        req.timeStamp = rechargeData.getTimestamp();
        req.sign = rechargeData.getSign();
        api.sendReq(req);
    }

    /**
     * 调起支付宝支付：payV2 会阻塞，放在子线程，结果回到主线程处理
     */
    private void actionAlipayPay(final RechargeData rechargeData) {
        if (rechargeData == null) {
            showToast("支付失败");
            return;
        }
        // One plain thread per payment. The result map is captured as final and handed to mHandler
        // for the view work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TaskDetailActivity.this);
                final Map<String, String> result = alipay.payV2(rechargeData.getPay_info(), true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlipayResult payResult = new AlipayResult(result);
                        // resultStatus 为 9000 才是支付成功
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            paySuccess();
                        } else {
                            showToast("支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped explicitly, since it may still be running for a SIGNUP task.
        if (timerLayout != null) {
            timerLayout.setRun(false);
        }
        // Drops an Alipay result still queued on the handler, so no toast or reload runs on a
        // destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        // Both subscriptions are released, so neither the detail load nor the WeChat event reaches
        // this activity after destroy.
        if (taskDetailSubscription != null && !taskDetailSubscription.isUnsubscribed()) {
            taskDetailSubscription.unsubscribe();
        }
        if (wechatPaySuccessEvent != null && !wechatPaySuccessEvent.isUnsubscribed()) {
            wechatPaySuccessEvent.unsubscribe();
        }
        super.onDestroy();
    }
}
