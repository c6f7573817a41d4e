/*
 * Lets a user apply to become an agent by entering an authorization code, and shows a service
 * WeChat QR code that can be saved with a long press. On creation it sizes a top banner to the
 * screen width, then fetches the QR code URL. The URL is kept in codeUrl and used both to show the
 * image and to save it. Submitting sends the code and records a success or failure count event. On
 * success it also posts UserInfoRefreshEvent and closes the screen. Page start and end statistics
 * bracket the activity, and the QR code subscription is cancelled in onDestroy.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.CommonMapBean;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.utils.BitmapUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 功能:申请代理
 */
public class ApplyAgentActivity extends BaseTitleActivity implements View.OnClickListener, View.OnLongClickListener{

    private ImageView codeIv;
    private ImageView topIv;
    private TextView submitBtn;
    private EditText codeEt;

    private View view;
    private String codeUrl;
    /**
     * Kept so onDestroy can unsubscribe the QR code request.
     */
    private Subscriber<CommonMapBean> wechatSubscriber;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,ApplyAgentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE,false,null,true);
        titlabar.setCenterTitle("我要赚钱");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        view = getLayoutInflater().inflate(R.layout.activity_apply_agent,relativeLayout,true);

        initViewAndData();

        SatisticUtils.submitPageStart(this,"申请代理页面");
    }

    private void initViewAndData() {

        codeIv = (ImageView) findViewById(R.id.code_iv);
        topIv = (ImageView) findViewById(R.id.top_iv);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        codeEt = (EditText) findViewById(R.id.code_et);

        submitBtn.setOnClickListener(this);
        codeIv.setOnLongClickListener(this);

        int screenWidth = ScreenUtils.getDisplayWidth();

        // Height is width times 96/225; e.g. a width of 1080 px gives 460.8, cast down to 460.
        LinearLayout.LayoutParams topLp = new LinearLayout.LayoutParams(screenWidth,(int)(screenWidth*96/225.0));
        topIv.setLayoutParams(topLp);
        Glide.with(this).load(R.drawable.apply_agent_top_bg2)
                .apply(application.requestOptions)
                .into(topIv);

        requestStatusData();
    }

    private void requestStatusData() {
        HttpMethods.getInstance().getServiceWechat(wechatSubscriber = new Subscriber<CommonMapBean>() {

            @Override
            public void onCompleted() {

            }

            // On error codeUrl stays null, so onLongClick does not save anything.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CommonMapBean bean) {
                    if(bean.isSuccess()){
                        // The value under service_wechat becomes codeUrl, which is shown in codeIv
                        // and later used by saveImage.
                        codeUrl = bean.getValue("service_wechat");
                        Glide.with(ApplyAgentActivity.this)
                                .load(codeUrl)
                                .apply(application.requestOptions)
                                .into(codeIv);
                    }
            }
        });
    }

    /**
     * 保存图片到本地
     */
    private void saveImage(){

        // Loads codeUrl again as a Bitmap, not from codeIv, and saves it once Glide delivers it.
        Glide.with(this)
                .asBitmap()
                .load(codeUrl)
                .apply(application.requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //bitmap就是我们想要的图片,可以进行一系列自定义处理
                        String path = BitmapUtil.saveImage(resource);
                        // A media scan broadcast on the saved file lets the system media store
                        // pick up the new image.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(path));
                        intent.setData(uri);
                        sendBroadcast(intent);

                        showToast("嗨，保存成功了哦");

                    }
                });

        // This count event is sent at once, before the asynchronous save completes, so it records
        // the long press rather than a finished save.
        Map<String,String> map = new HashMap<>();
        map.put("长按二维码","保存");
        SatisticUtils.submitCountEvent(this,"申请代理",map);

    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.submit_btn){
            requestCodeData();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Saving needs a non-empty codeUrl, which only a successful QR code request sets.
        if(codeUrl!=null&&!"".equals(codeUrl)){
            saveImage();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * 提交信息
     */
    private void requestCodeData() {
        String code = codeEt.getText().toString();
        // Only an empty string is rejected; a code made only of spaces is still sent.
        if("".equals(code)){
            showToast("哎呀，您忘记填写代理授权码了哦");
            return ;
        }
        showLoadDialog("提交中...");
        HttpMethods.getInstance().requestAgentCode(new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                Map<String,String> map = new HashMap<>();
                map.put("点击申请按钮","失败");
                SatisticUtils.submitCountEvent(ApplyAgentActivity.this,"申请代理",map);
                showToast(ApplyAgentActivity.this.getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if(response.isSuccess()){
                    showToast("嗨，提交成功了哦");

                    Map<String,String> map = new HashMap<>();
                    map.put("点击申请按钮","成功");
                    SatisticUtils.submitCountEvent(ApplyAgentActivity.this,"申请代理",map);

                    // Posted before finish so RxBus subscribers are told to refresh user info
                    // after the code is accepted.
                    RxBus.getDefault().post(new UserInfoRefreshEvent(""));
                    finish();
                }else{

                    Map<String,String> map = new HashMap<>();
                    map.put("点击申请按钮","失败");
                    SatisticUtils.submitCountEvent(ApplyAgentActivity.this,"申请代理",map);
                    showToast(response.getInfo());
                }
            }

        }, code);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late onNext from loading into codeIv after the activity is gone.
        if(wechatSubscriber!=null){
            wechatSubscriber.unsubscribe();
        }
        super.onDestroy();
        // The page-end event runs after super.onDestroy and pairs with submitPageStart in
        // onCreate.
        SatisticUtils.submitPageEnd(this,"申请代理页面");
    }
}
