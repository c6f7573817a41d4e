/*
 * Screen for changing the account's phone number, opened for a result through start(). The code
 * button checks the typed number, starts a countdown on itself and asks the server to text a code.
 * The submit button checks the number and the code, then posts both. On success it saves the new
 * number into the local login data and returns RESULT_OK with the number. The two click handlers
 * share the phone field, which the request methods read instead of the text box.
 */
package com.talvozo.shanyueshenghuo.ui.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.verificationCodesBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.PhoneEditText;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;
import com.talvozo.shanyueshenghuo.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 修改手机号：新号码收短信验证码后提交；成功时以 RESULT_OK 返回，新号码放在 "phone"
 */
public class UpdatePhoneActivity extends BaseTitleActivity {

    private View view;
    private TextView currentPhoneTv;
    private PhoneEditText phoneEt;
    private EditText codeEt;
    private TextView codeButton;
    private TextView sumbit;

    /**
     * Countdown bound to codeButton; RunTimer runs on each tap that passes both phone checks.
     */
    private TimeUtils timeUtils;

    /**
     * Rewritten by each click handler before its request. ObtainCode and the success path of
     * updatePhone read this field, so they see whatever it holds when they run.
     */
    private String phone;//新手机号
    private String codes;//验证码

    /**
     * 以 requestCode 打开，结果里的 "phone" 为修改后的号码
     */
    public static void start(Activity activity, int requestCode) {
        // The caller receives the result in onActivityResult with this requestCode. A back press
        // without setResult gives RESULT_CANCELED and no "phone" extra.
        Intent intent = new Intent(activity, UpdatePhoneActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As on the login screen, attachToRoot true makes view the base container, and the lookups
        // in init_childview search inside it.
        view = getLayoutInflater().inflate(R.layout.activity_update_phone, relativeLayout, true);
        init_childview();
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("修改手机号");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
    }

    @Override
    public void init_childview() {
        super.init_childview();
        currentPhoneTv = (TextView) view.findViewById(R.id.current_phone_tv);
        phoneEt = (PhoneEditText) view.findViewById(R.id.phone);
        codeEt = (EditText) view.findViewById(R.id.code);
        codeButton = (TextView) view.findViewById(R.id.code_button);
        sumbit = (TextView) view.findViewById(R.id.sumbit);
        timeUtils = new TimeUtils(codeButton, "#ffc100");

        // The current number comes from the locally stored login data and is set once, when the
        // screen is built.
        currentPhoneTv.setText("当前手机号：" + UserInfoHelper.getUserphone(this));

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again on every tap, so edits made since the last tap are the ones validated
                // and sent.
                phone = phoneEt.getPhone();
                if (phone == null || phone.equals("")) {
                    MacUtils.ToastShow(UpdatePhoneActivity.this, "哎呀，您忘记填写手机号码了哦", -2, 0);
                    return;
                }
                if (!StringUtils.isPhoneNO(phone)) {
                    MacUtils.ToastShow(UpdatePhoneActivity.this, "哎呀，您填写的手机号码不正确哦", -2, 0);
                    return;
                }
                // The countdown starts before the request goes out. Neither callback in ObtainCode
                // touches timeUtils.
                timeUtils.RunTimer();
                ObtainCode();
            }
        });

        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEt.getPhone();
                // getText on an EditText gives an Editable, so codes is non-null and trim drops
                // surrounding spaces.
                codes = codeEt.getText().toString().trim();
                if (phone == null || phone.equals("")) {
                    MacUtils.ToastShow(UpdatePhoneActivity.this, "哎呀，您忘记填写手机号码了哦", -2, 0);
                    return;
                }
                if (!StringUtils.isPhoneNO(phone)) {
                    MacUtils.ToastShow(UpdatePhoneActivity.this, "哎呀，您填写的手机号码不正确哦", -2, 0);
                    return;
                }
                // Only emptiness is checked here; whether the code is correct is decided by the
                // server.
                if (codes.equals("")) {
                    MacUtils.ToastShow(UpdatePhoneActivity.this, "哎呀，您忘记填写验证码了哦", -2, 0);
                    return;
                }
                // The body carries the new number under "phone" and the code under "code".
                Map<String, Object> postMap = new HashMap<>();
                postMap.put("phone", phone);
                postMap.put("code", codes);
                updatePhone(postMap);
            }
        });
    }

    //获取验证码
    private void ObtainCode() {
        // Only the number is sent; the server texts the code to it.
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("phone", phone);
        // The loading dialog opens here. Both onError and onNext close it, so it goes away whether
        // the request fails or a reply arrives.
        dailog.show();
        Subscriber<verificationCodesBean> verificationSubscriber = new Subscriber<verificationCodesBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                // A network or parsing failure shows the generic error text. A reply with success
                // false shows the server's own info message instead.
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(verificationCodesBean verificationCodesBean) {
                closeLoadDialog();
                if (verificationCodesBean.isSuccess()) {
                    showToast("嗨，验证码发送成功了哦");
                } else {
                    MacUtils.ToastShow(UpdatePhoneActivity.this, verificationCodesBean.getInfo(), -2, 0);
                }
            }
        };
        // The subscriber is passed first and the request body second, the same order that
        // updatePhone uses.
        HttpMethods.getInstance().verificationCodes(verificationSubscriber, postMap);
    }

    //—————————————修改手机号
    private void updatePhone(Map<String, Object> postMap) {
        // Same dialog rule as ObtainCode: each callback that ends the request closes it.
        dailog.show();
        HttpMethods.getInstance().updatePhone(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    // The local login data is updated before returning, so screens that read it
                    // afterwards get the new number.
                    UserInfoHelper.updateUserLoginData(UpdatePhoneActivity.this, "sy_phone", phone);
                    showToast(baseResponse.getInfo());
                    Intent data = new Intent();
                    data.putExtra("phone", phone);
                    // The caller gets RESULT_OK and the new number under "phone", then this screen
                    // closes.
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // On failure the screen stays open, so the user can fix the code and submit
                    // again.
                    MacUtils.ToastShow(UpdatePhoneActivity.this, baseResponse.getInfo(), -2, 0);
                }
            }
        }, postMap);
    }
}
