/*
 * Lets the user rate a task with stars and text, optionally mark it anonymous and attach a gift,
 * then submits everything in one request. start passes the task id as "tid" and launches the
 * screen for a result. A successful submit sets RESULT_OK and finishes. Tapping the gift row
 * fetches the gift list, and the GiftDialog callback stores the chosen gift and count that
 * requestAppraise later sends. A response code of 4055 opens GiftNobalanceDialog instead, which
 * can lead to BuyMoneyActivity.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.BaseStringBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.RatingBar;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.Gift_Dialog;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.bean.GiftBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.GiftData;
import com.talvozo.shanyueshenghuo.ui.master.dialog.GiftNobalanceDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.GiftDialog;
import com.talvozo.shanyueshenghuo.ui.user.activity.BuyMoneyActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 评价页面
 */

public class AppraiseActivity extends BaseTitleActivity {

    private View view;

    private LinearLayout giftLayout;
    private LinearLayout anonymousLayout;
    private RatingBar ratingBar;
    private TextView submitBtn;
    private EditText contentEt;
    private TextView numberTv;
    private ImageView giftIv;
    private ImageView anonymousIv;

    /**
     * Set together with `selectGiftData` in onSendGift; it is sent only when a gift has been
     * chosen.
     */
    private int giftCount;
    private GiftData selectGiftData;
    /**
     * Built with the application context and given the chosen gift image and count. On show it
     * schedules its own dismissal.
     */
    public Gift_Dialog dialogs_public;

    /**
     * Read from the "tid" extra; it is null if the screen was started without it.
     */
    private String mTaskId;

    /**
     * The `orderId` argument is stored as "tid", and `request` comes back to the caller's
     * onActivityResult.
     */
    public static void start(Activity activity,String orderId,int request){
        Intent intent = new Intent(activity,AppraiseActivity.class);
        intent.putExtra("tid",orderId);
        activity.startActivityForResult(intent,request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("评价");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        // Inflates into the base title layout with attach set to true, so the findViewById calls
        // below find these views.
        view = getLayoutInflater().inflate(R.layout.activity_appraise, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData(){
        mTaskId = getIntent().getStringExtra("tid");
        contentEt = (EditText)findViewById(R.id.content_et);
        ratingBar = (RatingBar)findViewById(R.id.rating_bar);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        numberTv = (TextView) findViewById(R.id.number_tv);
        giftIv = (ImageView) findViewById(R.id.gift_iv);
        giftLayout = (LinearLayout)findViewById(R.id.gift_layout);
        anonymousLayout = (LinearLayout)findViewById(R.id.anonymous_layout);

        anonymousIv = (ImageView)findViewById(R.id.anonymous_iv);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEt.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is submitted.
                if(TextUtils.equals("",content))
                {
                    Toast.makeText(AppraiseActivity.this,"请填写评价内容",Toast.LENGTH_SHORT).show();
                }else {
                    requestAppraise(content);
                }
            }
        });

        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGiftData();
            }
        });

        anonymousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of the icon is the anonymous flag; requestAppraise reads it
                // and sends "1" or "0".
                anonymousIv.setSelected(!anonymousIv.isSelected());
            }
        });
    }

    /**
     * 请求礼物列表
     */
    private void requestGiftData(){
        // The dialog is shown before the request and closed in both onError and onNext.
        dailog.show();
        HttpMethods.getInstance().getGiftList(new Subscriber<GiftBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(GiftBean giftBean) {
                closeLoadDialog();
                if(giftBean.isSuccess()){
                    showGiftDialog(giftBean.getData());
                }else{
                    showToast(giftBean.getInfo());
                }
            }
        });
    }

    /**
     * 显示礼物dialog
     */
    private void showGiftDialog(List<GiftData> datas){
        dialogs_public= new Gift_Dialog(application.instance());
        dialogs_public.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // When the dialog appears, a background thread sleeps 2000 ms and then dismisses
                // it, so it closes by itself after two seconds.
                if(dialogs_public.isShowing()){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                dialog.dismiss();
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                }
            }
        });

        GiftDialog giftDialog = new GiftDialog(this, datas, new GiftDialog.GiftDialogBackCall() {
            @Override
            public void onSendGift(GiftData giftData, int giftCount) {
                // Records the gift and count for the submit request and shows them, for example
                // "X3" for a count of 3.
                selectGiftData = giftData;
                AppraiseActivity.this.giftCount = giftCount;
                Glide.with(AppraiseActivity.this).load(giftData.getGif_img()).into(giftIv);
                numberTv.setVisibility(View.VISIBLE);
                numberTv.setText("X"+giftCount);
                dialogs_public.setIMG(giftData.getGif_img());
                dialogs_public.setCount(giftCount);
            }
        });
        giftDialog.show();

    }
    /**
     * 评价
     */
    private void requestAppraise(String content){
        RequestParam.Builder builder = new RequestParam.Builder()
                .putParam("task_id",mTaskId)
                .putParam("content",content)
                .putParam("total_score",ratingBar.getStarNumber())
                .putParam("anonymous",anonymousIv.isSelected()?"1":"0");

        // Without a gift, both gift_id and gift_number are passed as null. With one, they carry
        // the gift's id and `giftCount`.
        RequestParam param = builder
                .putParam("gift_id",selectGiftData == null ? null : selectGiftData.getId())
                .putParam("gift_number",selectGiftData != null ? Integer.valueOf(giftCount) : null)
                .build();
        LogUtils.show("请求参数："+param.getRequestStr());
        dailog.show();
        HttpMethods.getInstance().appraiseTask(new Subscriber<BaseStringBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseStringBean bean) {
                closeLoadDialog();
                if(bean.isSuccess()){
                    Toast.makeText(AppraiseActivity.this,"评价成功",Toast.LENGTH_LONG).show();
                    Map<String,String> map = new HashMap<>();
                    // Reports a "任务" count event whose value combines the task id and the user's
                    // nickname.
                    map.put("评价提交", mTaskId + " - " + UserInfoHelper.getUserNickName(AppraiseActivity.this));
                    SatisticUtils.submitCountEvent(AppraiseActivity.this,"任务",map);
                    AppraiseActivity.this.setResult(RESULT_OK);
                    finish();
                }else if(TextUtils.equals("4055",bean.getCode() + "")){
                    showNobalanceDialog(bean.getData());
                }else
                {
                    showToast(bean.getInfo());
                }
            }
        },param.getRequestMap());
    }

    /**
     * Tapping pay opens BuyMoneyActivity with the `coin` value from the failed submit.
     */
    private void showNobalanceDialog(final String coin){
        new GiftNobalanceDialog(this, new GiftNobalanceDialog.onGiftNobalanceDialogBackCall() {
            @Override
            public void onPayClick() {
                BuyMoneyActivity.start(AppraiseActivity.this,coin);
            }
        }).show();
    }
}
