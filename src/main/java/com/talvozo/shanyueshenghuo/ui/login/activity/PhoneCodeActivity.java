/*
 * Handles the second login step. It takes the phone number from the launching intent, requests a
 * verification code, and logs in once at least four characters are entered in the PhoneCode input.
 * A successful login either completes setup or, when personal info is incomplete, passes the token
 * to PerfectActivity. Completing setup saves the profile, logs into the Hyphenate client through
 * EMClient, closes LoginActivity and opens MainActivity. The submit button resends the code under
 * a countdown, and a quick tap sequence on the prompt text shows the last received code in debug
 * builds.
 */
package com.talvozo.shanyueshenghuo.ui.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.base.BaseConfig;
import com.talvozo.shanyueshenghuo.base.DemoHelper;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.verificationCodesBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.PhoneCode;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.login.response.LoginResponse;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.utils.publicSave;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class PhoneCodeActivity extends BaseTitleActivity{

    /**
     * Set in success() from the login reply. login_HX reads uniqueId and pwd from here, so
     * success() must fill them first.
     */
    String uniqueId;
    String pwd;
    String nikename;
    String avatar;

    private TimeUtils timeUtils;

    private View view;
    private PhoneCode phoneCode;
    private Button sumbit;
    private TextView phonecode_number;
    private TextView promptTv;

    /**
     * Latest code returned by the server, shown only through the debug tap sequence.
     */
    private String codes;
    private String phone;
    private String TAG = PhoneCodeActivity.class.getSimpleName();


    /**
     * Tracks rapid taps on the prompt text; a tap more than 1000 ms after the previous one resets
     * the count to 0.
     */
    private int clickCount = 1;
    private long clickTime = 0;    //上一次点击的时间
    private int time_ = 60;
    private String sumbit_text = "重新发送";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.activity_phonecode, relativeLayout, true);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();


        // The phone number must arrive as the "phone" intent extra, and the code request below
        // sends it unchanged.
        phone = this.getIntent().getStringExtra("phone");
        ObtainCode();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        phoneCode = (PhoneCode) view.findViewById(R.id.phonecode);
        setPhoneCode();

        sumbit = (Button) view.findViewById(R.id.sumbit);
        // The countdown runs on the submit button, which serves as the resend button.
        timeUtils = new TimeUtils(sumbit, "#8C54F5");
        setSumbit();
        phonecode_number = (TextView) view.findViewById(R.id.phonecode_number);
        setPhonecode_number();

        promptTv = (TextView) view.findViewById(R.id.prompt_tv);
        promptTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加一个开关便于在debug下方便测试
                long clickTime_temp = System.currentTimeMillis();
                // Trace: the first tap after a pause sets the count to 0, then five more taps each
                // under a second apart raise it to 5, so the toast appears on the sixth tap. A
                // seventh quick tap makes it 6 and shows nothing.
                if (clickTime_temp - clickTime < 1000) {
                    clickCount++;
                } else {
                    clickCount = 0;
                }
                clickTime = clickTime_temp;

                // Both the debug flag and a count of exactly 5 are required.
                if (BaseConfig.isDebug && clickCount == 5) {
                    showToast("悄悄告诉你，验证码：" + codes + "，嘘，别告诉别人");
                }
            }
        });

    }

    private void setPhoneCode() {
        phoneCode.setColor_focus(0xff8C54F5);
        phoneCode.setOnInputListener(new PhoneCode.OnInputListener() {

            @Override
            public void onSucess(String code) {
                // Any input of four or more characters triggers a login request carrying phone,
                // code and social_type 1.
                if (code.length() >= 4) {
                    Map<String, Object> postMap = new HashMap<String, Object>();
                    postMap.put("phone", phone);
                    postMap.put("code", code);
                    postMap.put("social_type", 1);
                    Login(postMap);
                }
            }

            @Override
            public void onInput() {
            }
        });
    }

    private void setPhonecode_number() {
        phonecode_number.setText("已发送到：+86 " + phone);
    }

    private void setSumbit() {
        // Starts the countdown at once, matching the code request made when the screen opens. Each
        // later click restarts it and requests another code.
        timeUtils.RunTimer();
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeUtils.RunTimer();
                ObtainCode();
            }
        });
    }


    //获取验证码
    private void ObtainCode() {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("phone", phone);
        // onError and onCompleted are empty, so a failed request shows nothing to the user.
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
                // Here success means code 200, and non-empty data replaces codes. Any other code
                // shows the server's info as a toast.
                if (verificationCodesBean.getCode() == 200) {
                    if (verificationCodesBean.getData() != null && !verificationCodesBean.getData().equals("")) {
                        codes = verificationCodesBean.getData();
                    }
                } else {
                    MacUtils.ToastShow(PhoneCodeActivity.this, verificationCodesBean.getInfo(), -2, 0);
                }
            }
        };

        HttpMethods.getInstance().verificationCodes(verificationSubscriber, postMap);
    }


    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setLeftDrawable(R.mipmap.return_icon, Color.parseColor("#1A1A1A"));
        titlabar.setCenterTitle("");
    }

    //—————————————登录
    private void Login(Map<String, Object> postMap) {
        LogUtils.show("请求参数：" + JsonUtils.getJsonStr(postMap));

        // On the full-login path the dialog stays open through success() until the chat login
        // callbacks close it. On the PerfectActivity path success() does not close it. onError or
        // a failed reply closes it below.
        dailog.show();
        Subscriber<LoginResponse> loginSubscriber = new Subscriber<LoginResponse>() {
            @Override
            public void onCompleted() {
                Log.e("Login", "请求状态");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("Login", "请求状态" + e);

                closeLoadDialog();

            }

            @Override
            public void onNext(LoginResponse responseData) {
                Log.e("Login", "请求状态" + responseData.getCode());

                if (responseData.isSuccess()) {
                    success(responseData);
                } else {
                    closeLoadDialog();
                    Erro(responseData);
                }
            }
        };
        HttpMethods.getInstance().Login(loginSubscriber, postMap);
        Log.e("Login", "开始请求");
    }

    /**
     * Reads every value from data.getData(), and the improve_personal_info flag picks the branch.
     */
    private void success(LoginResponse data) {
        Log.e(TAG, data.getData().toString());
        uniqueId = data.getData().getUnique_id();
        pwd = data.getData().getInput_pwd();
        nikename = data.getData().getNickname();
        avatar = data.getData().getAvatar();
        // Order matters: save_info stores the profile and loads chat data before login_HX starts
        // the chat login. Then LoginActivity is finished through AppManager, MainActivity starts,
        // and this screen finishes.
        if (data.getData().getImprove_personal_info()) {
            SatisticUtils.submitLoginEvent(this, data.getData().getPhone());
            save_info(data);
            login_HX(data);

            AppManager.getAppManager().finishActivity(LoginActivity.class);
            startActivity(new Intent(this, MainActivity.class));
            finish();

        } else {
            // Incomplete profiles go to PerfectActivity with only the token. Nothing is saved and
            // no chat login happens on this path.
            PerfectActivity.start(PhoneCodeActivity.this, data.getData().getToken());
            finish();
        }
    }


    //———————————————————存储用户信息
    public void save_info(LoginResponse data) {

        // The name and avatar URL go to preferences under the keys "name" and "logoUrl".
        AppSPUtils.setValueToPrefrences(this, "name", data.getData().getNickname());
        AppSPUtils.setValueToPrefrences(this, "logoUrl", data.getData().getAvatar());
        // Logs the avatar field set in success() rather than reading it from data, so this method
        // relies on success() having run first.
        Log.e("用户头像", avatar);

        // The chat helper's current user is the unique id, the same id that login_HX signs in
        // with.
        DemoHelper.getInstance().setCurrentUserName(data.getData().getUnique_id());
        DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(data.getData().getNickname());
        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(data.getData().getAvatar());

        Log.e("Login", "开始跳转");
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();

        // The full reply and its data object are then persisted through publicSave and
        // UserInfoHelper.
        publicSave.save(PhoneCodeActivity.this, data);
        UserInfoHelper.saveUserLoginData(PhoneCodeActivity.this, data.getData());
    }

    //——————————————————登录环信
    public void login_HX(LoginResponse data) {


        // Signs in with the uniqueId and pwd fields, not the data argument. Both outcomes close
        // the loading dialog, and errors are only logged.
        EMClient.getInstance().login(uniqueId, pwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                closeLoadDialog();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.e("Login", message);
                closeLoadDialog();
            }
        });
    }

    /**
     * Logs and toasts the server's info message; the caller has already closed the dialog.
     */
    private void Erro(LoginResponse data) {
        Log.e(TAG, data.getInfo());
        MacUtils.ToastShow(this, data.getInfo(), -2, 0);
    }

}
