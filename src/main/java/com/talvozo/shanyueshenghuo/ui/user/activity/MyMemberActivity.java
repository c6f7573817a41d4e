/*
 * Shows the signed-in user's avatar, nickname and membership end date, and reloads them after an
 * upgrade. requestUserData fetches the profile by the stored user id and fills the views. The pay
 * button opens the upgrade screen for a result, and a RESULT_OK return triggers the same fetch
 * again.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import rx.Subscriber;

public class MyMemberActivity extends BaseTitleActivity implements View.OnClickListener {

    private View view;
    private LinearLayout rootLayout;
    private ShapedImageView headIv;
    private TextView nameTv,dateTv,payBtn;
    private MasterData mData;
    /**
     * Used as the request code for the upgrade screen and matched again in onActivityResult.
     */
    private final int RESULT_PAY = 10001;

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,MyMemberActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE,false,null,true);
        view = getLayoutInflater().inflate(R.layout.activity_my_member,relativeLayout,true);
        titlabar.setCenterTitle("我的会员");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        initViewAndData();
    }

    private void initViewAndData(){
        rootLayout = (LinearLayout)findViewById(R.id.root_layout);
        headIv = (ShapedImageView)findViewById(R.id.head_iv);
        nameTv = (TextView)findViewById(R.id.name_tv);
        dateTv = (TextView)findViewById(R.id.date_tv);
        payBtn = (TextView)findViewById(R.id.pay_btn);
        payBtn.setOnClickListener(this);
        requestUserData();
    }

    /**
     * Shows the loading dialog and requests the profile; only a successful response with non-null
     * data fills the views and makes rootLayout visible, while a failed response shows the
     * server's message.
     */
    private void requestUserData(){
        dailog.show();
        Subscriber subscriber = new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A network error only closes the dialog; the views keep whatever they showed
                // before.
                closeLoadDialog();
            }

            @Override
            public void onNext(MasterBean bean) {
                closeLoadDialog();
                if(bean.isSuccess()){
                    mData = bean.getData();
                    if(null != mData){
                        rootLayout.setVisibility(View.VISIBLE);
                        Glide.with(MyMemberActivity.this)
                                .load(mData.getAvatar())
                                .apply(application.requestOptions)
                                .into(headIv);
                        nameTv.setText(mData.getNickname());
                        // The end time is shown exactly as received, after a fixed prefix.
                        dateTv.setText("闪约生活VIP：" + mData.getMember_end_time());
                    }
                } else {
                    showToast(bean.getInfo());
                }
            }
        };
        HttpMethods.getInstance().getUserInfo(subscriber,UserInfoHelper.getUserId(this));
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.pay_btn){
            UpgradeMemberActivity.start(this, RESULT_PAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: only a successful return from this request code refetches, so a
        // cancelled upgrade does not reload the profile.
        if(resultCode == RESULT_OK && requestCode == RESULT_PAY){
            requestUserData();
        }
    }
}
