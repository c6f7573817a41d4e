/*
 * Resets a forgotten password in two steps. The code button checks the phone number, starts a
 * countdown on itself and asks the server to send a verification code. The submit button checks
 * the phone, the code and the new password, then posts all three to the change-password call. Both
 * steps share the phone and codes fields, and each reads the phone afresh from the input. Server
 * replies arrive through Rx subscribers that show a toast, and once the password change returns
 * code 200 the screen closes.
 */
package com.talvozo.shanyueshenghuo.ui.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.verificationCodesBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.PhoneEditText;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;
import com.talvozo.shanyueshenghuo.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ForgetActivity extends BaseTitleActivity {

    private View view;
    private PhoneEditText Ed_phone;
    private TextView code_button;
    private EditText Ed_code;
    private EditText Ed_new_pass;
    private Button sumbit;

    /**
     * Countdown shown on code_button, started each time a code is requested.
     */
    private TimeUtils timeUtils;

    private String phone;//手机号
    /**
     * Overwritten by the server reply in ObtainCode when that reply carries data. It is
     * overwritten again from the code input when submit is pressed, so the change request sends
     * what the user typed.
     */
    private String codes;//验证码
    private String new_pass;//新密码
    private String TAG = ForgetActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the base class's relativeLayout. init_childview finds every child through
        // this view, so it must run after this line.
        view = getLayoutInflater().inflate(R.layout.activity_forget, relativeLayout, true);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();

    }

    @Override
    public void init_childview() {
        super.init_childview();
        Ed_phone = (PhoneEditText) view.findViewById(R.id.phone);
        Ed_code = (EditText) view.findViewById(R.id.code);
        Ed_new_pass = (EditText) view.findViewById(R.id.new_pass);
        code_button = (TextView) view.findViewById(R.id.code_button);
        // The timer needs code_button, so it is created after that view is found and before
        // setCode_button attaches the handler that starts it.
        timeUtils = new TimeUtils(code_button, "#ffc100");
        setCode_button();

        sumbit = (Button) view.findViewById(R.id.sumbit);
        setSumbit();
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("");
        titlabar.setLeftDrawable(R.mipmap.return_icon, Color.parseColor("#1A1A1A"));
    }

    private void setSumbit() {
        sumbit.setOnClickListener(view -> {

            // Values are read at click time, so edits made after a failed check are picked up on
            // the next press. The code and password are trimmed, while the phone comes from
            // PhoneEditText.getPhone().
            phone = Ed_phone.getPhone();
            codes = Ed_code.getText().toString().trim();
            new_pass = Ed_new_pass.getText().toString().trim();

            // Checks run in the order: phone present, phone valid, code present, password present.
            // The first failure shows its toast and stops, so an empty code together with an empty
            // password reports only the code.
            if (phone == null || phone.equals("")) {
                MacUtils.ToastShow(ForgetActivity.this, "哎呀，您忘记填写手机号码了哦", -2, 0);
                return;
            }
            if (!StringUtils.isPhoneNO(phone)) {
                MacUtils.ToastShow(ForgetActivity.this, "哎呀，您填写的手机号码不正确哦", -2, 0);
                return;
            }
            if (codes == null || codes.equals("")) {
                MacUtils.ToastShow(ForgetActivity.this, "哎呀，您忘记填写验证码了哦", -2, 0);
                return;
            }
            if (new_pass == null || new_pass.equals("")) {
                MacUtils.ToastShow(ForgetActivity.this, "哎呀，您忘记填写新密码了哦", -2, 0);
                return;
            }
            // The keys phone, code and password form the request body for changePassword.
            Map<String, Object> postMap = new HashMap<>();
            postMap.put("phone", phone);
            postMap.put("code", codes);
            postMap.put("password", new_pass);


            changePassword(postMap);
        });
    }

    private void setCode_button() {
        code_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is validated the same way as on submit before any request, so the
                // countdown never starts for an empty or invalid number.
                phone = Ed_phone.getPhone();
                if (phone == null || phone.equals("")) {
                    MacUtils.ToastShow(ForgetActivity.this, "哎呀，您忘记填写手机号码了哦", -2, 0);
                    return;
                }
                if (!StringUtils.isPhoneNO(phone)) {
                    MacUtils.ToastShow(ForgetActivity.this, "哎呀，您填写的手机号码不正确哦", -2, 0);
                    return;
                }
                // The countdown starts before the request is sent, and neither callback below
                // stops it.
                timeUtils.RunTimer();
                ObtainCode();
            }
        });
    }


    //获取验证码
    private void ObtainCode() {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("phone", phone);
        // The loading dialog opened here is closed in both onError and onNext; onCompleted does
        // nothing.
        dailog.show();
        Subscriber<verificationCodesBean> verificationSubscriber = new Subscriber<verificationCodesBean>() {
            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(verificationCodesBean verificationCodesBean) {
                closeLoadDialog();
                // Success is judged by isSuccess() here, while changePassword checks getCode() ==
                // 200.
                if (verificationCodesBean.isSuccess()) {
                    // Returned data is kept only when it is non-null and non-empty.
                    if (verificationCodesBean.getData() != null && !verificationCodesBean.getData().equals("")) {
                        codes = verificationCodesBean.getData();
                    }
                    showToast("嗨，验证码发送成功了哦");
                } else {
                    MacUtils.ToastShow(ForgetActivity.this, verificationCodesBean.getInfo(), -2, 0);
                }
            }
        };

        HttpMethods.getInstance().verificationCodes(verificationSubscriber, postMap);
    }

    //—————————————->修改密码
    private void changePassword(Map<String, Object> postMap) {
        // No loading dialog is shown for this request, so the callbacks only show toasts.
        Subscriber<BaseResponse> passwordSubscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(ForgetActivity.this, getResources().getString(R.string.error_info), -2, 0);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // On 200 the server's message is shown, then onBackPressed() and finish() close
                // the screen. Any other code shows the message and keeps the form filled in.
                if (baseResponse.getCode() == 200) {
                    MacUtils.ToastShow(ForgetActivity.this, baseResponse.getInfo(), -2, 0);
                    onBackPressed();
                    finish();
                } else {
                    MacUtils.ToastShow(ForgetActivity.this, baseResponse.getInfo(), -2, 0);
                }
            }
        };
        HttpMethods.getInstance().changePassword(passwordSubscriber, postMap);
    }
}
