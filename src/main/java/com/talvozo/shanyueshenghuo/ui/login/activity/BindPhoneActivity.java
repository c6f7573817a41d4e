/*
 * Links a phone number to an account that signed in through a social login, using the openid and
 * social_type passed in the launch intent. The user enters a phone number and can request an SMS
 * code for it. Submitting posts the phone, code, openid and social_type to the bind endpoint. On a
 * successful reply, the returned login data is stored. The user is then sent either to the main
 * screen, with the chat-server login started alongside, or to the profile-completion screen with
 * the returned token.
 */
package com.talvozo.shanyueshenghuo.ui.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.verificationCodesBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.PhoneEditText;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;
import com.talvozo.shanyueshenghuo.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class BindPhoneActivity extends BaseTitleActivity implements View.OnClickListener {
    private View view;
    private PhoneEditText user;
    private TextView code_button;
    private EditText code;
    private Button sumbit;

    private TimeUtils timeUtils;

    private String phone;//手机号
    private String codes;//验证码
    /**
     * Both values are read from the intent extras in initDatas and sent unchanged in the bind
     * request; getStringExtra gives null if the activity was started without them.
     */
    private String openid;
    private String social_type;
    private String TAG = BindPhoneActivity.class.getSimpleName();

    /**
     * 外部启动
     */
    public static void start(Activity activity, String openid, String social_type) {
        Intent intent = new Intent();
        // These extra keys must match the ones initDatas reads, or openid and social_type reach
        // the bind request as null.
        intent.putExtra("openid", openid);
        intent.putExtra("social_type", social_type);
        intent.setClass(activity, BindPhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is attached to the base class's relativeLayout, and the result is kept in
        // view. init_childview looks up every control through view, so it must run after this
        // line.
        view = getLayoutInflater().inflate(R.layout.activity_binding, relativeLayout, true);
        init_childview();
    }

    //控件初始化
    @Override
    public void initViews() {
        super.initViews();

    }

    @Override
    public void initDatas() {
        super.initDatas();
        openid = getIntent().getStringExtra("openid");
        social_type = getIntent().getStringExtra("social_type");


    }

    /**
     * 监听
     */
    @Override
    public void init_childview() {
        super.init_childview();
        user = (PhoneEditText) view.findViewById(R.id.user);
        code = (EditText) view.findViewById(R.id.pass);
        code_button = (TextView) view.findViewById(R.id.code_button);
        code_button.setOnClickListener(this);
        // The timer is bound to the code button and a highlight color; it is started from onClick
        // each time a code is requested.
        timeUtils = new TimeUtils(code_button, "#ffc100");

        sumbit = (Button) view.findViewById(R.id.sumbit);
        sumbit.setOnClickListener(this);
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("");
        titlabar.setLeftDrawable(R.drawable.return_icon, Color.BLACK);
        titlabar.setLeftMargin(MacUtils.dpto(15), 0, 0, 0);
        titlabar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both buttons re-read the phone and code fields on every click. The phone-format check
        // runs before the switch, so an invalid number blocks both requesting a code and
        // submitting.
        phone = user.getPhone();
        codes = code.getText().toString().trim();
        if (!StringUtils.isPhoneNO(phone)) {
            MacUtils.ToastShow(BindPhoneActivity.this, "哎呀，要填写正确的手机号码哦", -2, 0);
            return;
        }
        switch (view.getId()) {
            case R.id.code_button:
                if (phone == null || phone.equals("")) {
                    MacUtils.ToastShow(BindPhoneActivity.this, "哎呀，您忘记填写手机号码了哦", -2, 0);
                } else {
                    // The countdown starts before the request is sent, so it runs whether or not
                    // the server accepts the number.
                    timeUtils.RunTimer();
                    ObtainCode();
                }
                break;
            case R.id.sumbit:
                if (phone == null || phone.equals("")) {
                    MacUtils.ToastShow(BindPhoneActivity.this, "哎呀，您忘记填写手机号码了哦", -2, 0);
                    return;
                }
                if (codes == null || codes.equals("")) {
                    MacUtils.ToastShow(BindPhoneActivity.this, "哎呀，您忘记填写验证码了哦", -2, 0);
                    return;
                }
                // http sends whatever phone and codes hold from the reads at the top of this
                // click.
                http();
                break;
        }
    }


    //获取验证码
    private void ObtainCode() {
        Map<String, Object> postMap = new HashMap<>();
        // Only the phone number is sent; the code request needs nothing else from this screen.
        postMap.put("phone", phone);
        Subscriber<verificationCodesBean> verificationSubscriber = new Subscriber<verificationCodesBean>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(verificationCodesBean verificationCodesBean) {
                Log.e(TAG, verificationCodesBean.getInfo());
                // Only a code of 200 counts as success; any other code shows the server's info
                // text as a toast.
                if (verificationCodesBean.getCode() == 200) {
                    if (verificationCodesBean.getData() != null && !verificationCodesBean.getData().equals("")) {
                        codes = verificationCodesBean.getData();
                    }
                } else {
                    MacUtils.ToastShow(BindPhoneActivity.this, verificationCodesBean.getInfo(), -2, 0);
                }
            }
        };

        HttpMethods.getInstance().verificationCodes(verificationSubscriber, postMap);
    }

    //—————————————绑定手机号
    private void http() {
        // All four fields go out in one request. The server's reply decides between success and a
        // toast of its info message.
        Map<String, Object> postMap = new HashMap();
        postMap.put("phone", phone);
        postMap.put("openid", openid);
        postMap.put("code", codes);
        postMap.put("social_type", social_type);
        Subscriber<MasterBean> bindSubscriber = new Subscriber<MasterBean>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MasterBean responseData) {
                // isSuccess is the only test on the reply; the returned data is used only on this
                // branch.
                if (responseData.isSuccess()) {
                    success(responseData);
                } else {
                    MacUtils.ToastShow(BindPhoneActivity.this, responseData.getInfo(), -2, 0);
                }
            }
        };
        HttpMethods.getInstance().bindPhone(bindSubscriber, postMap);
    }

    private void success(MasterBean data) {
        // Both branches store the login data first. When improve_personal_info is true, the chat
        // login is started asynchronously and MainActivity opens without waiting for its callback.
        // Otherwise the user goes to PerfectActivity with the returned token.
        if (data.getData().getImprove_personal_info()) {
            UserInfoHelper.updateUserLoginData(this, data.getData());
            login_HX(data.getData());
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        } else {
            UserInfoHelper.updateUserLoginData(this, data.getData());
            PerfectActivity.start(this, data.getData().getToken());
        }
    }

    public void login_HX(MasterData data) {

        // The chat account uses unique_id as the user name and input_pwd as the password. Success
        // does nothing here, and failure is only logged, so the screen change in success never
        // depends on this result.
        EMClient.getInstance().login(data.getUnique_id(), data.getInput_pwd(), new EMCallBack() {//回调
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.e("Login", message);
            }
        });
    }
}
