/*
 * Customer service center with a greeting chosen by the hour, the service hours, hot questions
 * from the server, shortcut boxes to other account screens, a chat entry and a phone action in the
 * title bar. One request fills the service hours, the questions and the staff id uid used to open
 * question details and the chat. A second request, made only for a logged-in user, loads the
 * profile the first box needs. Every click in the page goes through onClick, which lets the
 * feedback box through for anyone and sends other taps from guests to login.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.login.activity.UpdatePhoneActivity;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.CustromAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.Hot_QuestionBean;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.ui.user.response.CustromerResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.SpannerStringUtils;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;

public class CustomerActivity extends com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity implements View.OnClickListener {


    private View view;
    private LinearLayout box1,box2,box3,box4;
    private TextView custom_time_label;
    private TextView custrom_time;
    private RecyclerViewLoadMore recyclerview_box;
    private CustromAdapter custromAdapter;
    private ImageView go_images;
    private EditText go_edit;
    private Button go;
    private List<Hot_QuestionBean> list;
    /**
     * Staff id from the service-center reply. It is null until that reply arrives and is passed
     * unchanged to the question and chat screens.
     */
    String uid;

    /**
     * Profile of the logged-in user. It stays null for guests or when the request fails, and the
     * first box then does nothing.
     */
    private MasterData userData;

    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,CustomerActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachToRoot is true, so view is the base container and the lookups in init_childview
        // search under it.
        view = getLayoutInflater().inflate(R.layout.fragment_customer,relativeLayout,true);
        init_childview();
        // The service-center request starts after the views are found, so success can set
        // custrom_time and notify the adapter.
        http();
        // Paired with submitPageEnd in onDestroy under the same page name.
        SatisticUtils.submitPageStart(this,"客服页面");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The adapter is built with this list, and success appends the hot questions to it.
        list = new ArrayList<>();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        custom_time_label = (TextView) view.findViewById(R.id.custom_time_label);
        custrom_time = (TextView) view.findViewById(R.id.custrom_time);
        box1 = (LinearLayout) view.findViewById(R.id.custrom_box1);
        box2 = (LinearLayout) view.findViewById(R.id.custrom_box2);
        box3 = (LinearLayout) view.findViewById(R.id.custrom_box3);
        box4 = (LinearLayout) view.findViewById(R.id.custrom_box4);
        recyclerview_box = (RecyclerViewLoadMore) view.findViewById(R.id.recyclerview_box);
        go_images = (ImageView) view.findViewById(R.id.go_image);
        go_edit = (EditText) view.findViewById(R.id.go_edit);
        go = (Button) view.findViewById(R.id.go_custrom);
        setRecyclerview_box();
        setLine();
        setBottom();
        setHeader();
        requestUserData();
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("客服中心");
        titlabar.setLeftDrawable(R.drawable.return_icon,0xFF1D1D1D);

        titlabar.setLeftPadding(MacUtils.dpto(15),MacUtils.dpto(5),MacUtils.dpto(15),MacUtils.dpto(5));
        titlabar.setRightDrawable(R.mipmap.icon_dianhua,0);
        titlabar.setRightMargin(0,0, MacUtils.dpto(15),0);
        titlabar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打电话
                SystemUtils.callPhone(CustomerActivity.this,"555-0100");
            }
        });
    }

    public void setRecyclerview_box(){
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_box.setLayoutManager(linearLayoutManager);
        custromAdapter = new CustromAdapter(list);
        recyclerview_box.setAdapter(custromAdapter);
        custromAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Positions outside list are ignored; uid may still be null if the service-center
            // reply has not arrived.
            if (i >= 0 && i < list.size()) {
                ProblemActivity.start(CustomerActivity.this, list.get(i).getId(),uid);
            }
        });
    }

    private void requestUserData() {
        // Guests skip the request entirely, which leaves userData null.
        if (UserInfoHelper.isLogin()) {
            // The loading dialog is closed in both onError and onNext.
            dailog.show();
            HttpMethods.getInstance().getUserInfo(new Subscriber<MasterBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    closeLoadDialog();
                }

                @Override
                public void onNext(MasterBean bean) {
                    closeLoadDialog();
                    if (bean.isSuccess()) {
                        // An unsuccessful reply keeps userData null.
                        userData = bean.getData();
                    }
                }
            }, UserInfoHelper.getUserId(this));
        }
    }

    /*
     * 设置第一个文本框
     * 根据时间变化而变化
     * */
    public void setHeader(){
        // Set once during setup, so the greeting does not change while the screen stays open.
        custom_time_label.setText(getDateSx());

    }

    public String getDateSx(){
        String type = null;
        Calendar calendar=Calendar.getInstance();
        // A 24-hour value from 0 to 23.
        int time=calendar.get(Calendar.HOUR_OF_DAY);
        // The buckets are 6–7, 8–10, 11–12 and 13–17, and every other hour (18 to 23 and 0 to 5)
        // gets the evening greeting. For example, hour 12 gives "中午好!" and hour 3 gives "晚上好!".
        if (time >= 6 && time < 8){
            type = "早上好!";
            System.out.println("早上好");
        }
        else if (time >= 8 && time < 11){
            type = "上午好!";
            System.out.print("上午好");
        }
        else if (time >= 11 && time < 13){
            type = "中午好!";
            System.out.print("中午好");
        }
        else if (time >= 13 && time < 18){
            type = "下午好!";
            System.out.print("下午好");
        }
        else {
            type = "晚上好!";
            System.out.print("晚上好");
        }
        // Every branch assigns type, so the result is never null.
        return type;
    }

    public void setBottom(){
        // The image, the input field and the button all lead to the same chat action in onClick.
        go_images.setOnClickListener(this);
        go_edit.setOnClickListener(this);
        go.setOnClickListener(this);
    }

    public void setLine(){
        // The four shortcut boxes are routed through onClick by view id.
        box1.setOnClickListener(this);
        box2.setOnClickListener(this);
        box3.setOnClickListener(this);
        box4.setOnClickListener(this);
    }

    public void http(){
        Subscriber subscriber = new Subscriber<CustromerResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(CustomerActivity.this,getResources().getString(R.string.error_info), -2,0);
            }

            @Override
            public void onNext(CustromerResponse baseResponse) {
                // Both failure paths show the same generic error string.
                if (baseResponse.isSuccess()){
                    success(baseResponse);
                }
                else {
                    MacUtils.ToastShow(CustomerActivity.this,getResources().getString(R.string.error_info), -2,0);
                }
            }
        };
        HttpMethods.getInstance().kefuCenter(subscriber);
    }

    public void success(CustromerResponse response){
        // The label before the hours is 7 characters including the full-width colon, the same 7
        // passed to SpannerStringUtils.foreground.
        String kefu_time = "客服服务时间："+response.getData().getBusiness_hours();
        custrom_time.setText(SpannerStringUtils.foreground(kefu_time,7));
        // This appends, so a second call would add the questions again instead of replacing them.
        list.addAll(response.getData().getHot_question());
        // The staff map value is cast to String, so it must hold a string for this line to
        // succeed.
        uid = (String) response.getData().getStaff().get("staff_unique_id");
        if (list!=null&&custromAdapter!=null){
            custromAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The feedback box works for guests; every other id needs a login and otherwise opens the
        // login flow.
        if (id==R.id.custrom_box3||UserInfoHelper.isLogin()){
            switch (id){
                case R.id.custrom_box1:
                    if (userData != null) {
                        // This tap does nothing until the profile request has succeeded.
                        MemberInfoActivity.start(this, userData.getAvatar(), userData.getNickname(), userData.getMember_end_time());
                    }
                    break;
                case R.id.custrom_box2:
                    Intent intent2 = new Intent();
                    intent2.setClass(CustomerActivity.this,BalanceActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.custrom_box3:
                    FaceBackActivity.start(CustomerActivity.this);
                    break;
                case R.id.custrom_box4:
                    UpdatePhoneActivity.start(CustomerActivity.this, 10001);
                    break;
                case R.id.go_custrom:
                case R.id.go_edit:
                case R.id.go_image:
                    // The reply request's outcome is not awaited; the chat opens right away.
                    http_reply();
                    // uid can still be null here if the service-center reply has not arrived.
                    ChatActivity.start(CustomerActivity.this,uid);
                    break;
            }
        } else {
            TouristUtils.go_Login(this);
        }

    }

    /**
     * Sends a notice to the server; all three callbacks are empty, so its result and any failure
     * are dropped silently.
     */
    public void http_reply(){
        Subscriber subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        };
        HttpMethods.getInstance().kefuReply(subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page visit that onCreate started under the same page name.
        SatisticUtils.submitPageEnd(this,"客服页面");
    }
}
