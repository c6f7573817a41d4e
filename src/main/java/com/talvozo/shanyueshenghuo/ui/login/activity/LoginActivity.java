/*
 * Sign-in screen with three actions. A login tap checks the typed phone number and passes it to
 * PhoneCodeActivity. A forgot-password tap opens ForgetActivity. A WeChat tap sends an
 * authorization request to the WeChat client. onCreate inflates the layout before init_childview,
 * because every view lookup goes through the inflated layout.
 */
package com.talvozo.shanyueshenghuo.ui.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.PhoneEditText;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录入口：填手机号后到 PhoneCodeActivity 收验证码登录（新用户由那里去完善资料）；
 * 忘记密码到 ForgetActivity；微信登录向微信发出授权请求，授权结果由微信回调页 wxapi.WXEntryActivity 接收，
 * 它用 code 换 openid 后到 BindPhoneActivity 绑定手机号。
 * 登录成功后 PhoneCodeActivity / PerfectActivity 会把本页关掉。
 */
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * With attachToRoot true, inflate returns relativeLayout itself, so this is the base class's
     * container, and findViewById searches everything inside it.
     */
    private View view;
    private PhoneEditText phoneEt;
    private TextView loginBtn;
    private TextView forgetTv;
    private TextView wechatLogin;

    /**
     * Built on the first WeChat tap and reused by later taps, so the app id is registered once per
     * activity instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.activity_login, relativeLayout, true);
        // Must follow the inflate call; before it, the ids below would not be found and the casts
        // would be applied to null.
        init_childview();
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("");
        titlabar.setLeftDrawable(R.mipmap.return_icon, Color.parseColor("#1A1A1A"));
    }

    @Override
    public void init_childview() {
        super.init_childview();
        phoneEt = (PhoneEditText) view.findViewById(R.id.phone);
        loginBtn = (TextView) view.findViewById(R.id.login_btn);
        forgetTv = (TextView) view.findViewById(R.id.forget_tv);
        wechatLogin = (TextView) view.findViewById(R.id.wechat_login);
        loginBtn.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                String phone = phoneEt.getPhone();
                // The empty check runs before the format check, so an empty field shows the
                // "forgot" toast rather than the "incorrect" one.
                if (phone == null || phone.equals("")) {
                    MacUtils.ToastShow(LoginActivity.this, "哎呀，您忘记填写手机号码了哦", -2, 0);
                    return;
                }
                if (!StringUtils.isPhoneNO(phone)) {
                    MacUtils.ToastShow(LoginActivity.this, "哎呀，您填写的手机号码不正确哦", -2, 0);
                    return;
                }
                // 验证码由 PhoneCodeActivity 打开时发送
                Intent intent = new Intent(this, PhoneCodeActivity.class);
                // Only a number that passed both checks is passed on, under the key "phone".
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
            case R.id.forget_tv:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.wechat_login:
                wechatLogin();
                break;
        }
    }

    //—————————————微信授权登录
    private void wechatLogin() {
        // Lazily created; registerApp tells the WeChat client which app id the following requests
        // belong to.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        // Without the WeChat client installed the request has nowhere to go, so the tap ends with
        // a toast.
        if (!api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for user-info authorization. WeChat sends state back with the
        // authorization result.
        req.scope = "snsapi_userinfo";
        req.state = "shanyue_login";
        // The result does not come back to this activity; sendReq only hands the request to the
        // WeChat client.
        api.sendReq(req);
    }
}
