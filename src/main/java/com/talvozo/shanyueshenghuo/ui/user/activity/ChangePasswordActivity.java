/*
 * Lets a signed-in user set a new password by typing it twice. The save button trims both fields,
 * hides the keyboard, and then checks in order that the first field is filled, the second is
 * filled, both match, and the length is at least 8. The first failed check shows its toast. Only a
 * value that passes all four checks is sent as the password field. The shared loading dialog
 * covers the request, and a code-200 reply closes the screen.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class ChangePasswordActivity extends BaseTitleActivity {

    private View view;
    private EditText new_password,repeat_password;
    private TextView saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle();
        // Inflated without a parent and then added to the base layout by hand, so view is the new
        // layout itself.
        view = getLayoutInflater().inflate(R.layout.activity_changepassword,null,false);
        relativeLayout.addView(view);
        inits();
    }

    public void setTitle(){
        titlabar.setCenterTitle("修改密码");
    }

    public void inits(){
        new_password = (EditText)view.findViewById(R.id.new_password);
        repeat_password = (EditText) view.findViewById(R.id.repeat_password);
        saveBtn = (TextView)view.findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String one  = new_password.getText().toString().trim();
                String two = repeat_password.getText().toString().trim();
                // The keyboard is hidden on every tap, whether or not validation passes.
                hideInput();
                if (one!=null&&!one.equals("")){
                    if (two!=null&&!two.equals("")){
                        // Matching is checked before length: "abc" against "abd" reports a
                        // mismatch, while "abc" typed twice reports the 8-character minimum.
                        if (one == two||one.equals(two)){
                            // Length counts trimmed characters, so "  1234567  " is 7 characters
                            // after trimming and is rejected.
                            if (one.length()<8){
                                MacUtils.ToastShow(ChangePasswordActivity.this,"哎呀，密码长度不能少于8位哦",-2,0);
                            }
                            else {
                                Map map = new HashMap();
                                map.put("password",one);
                                changePassword(map);
                            }
                        }
                        else {
                            MacUtils.ToastShow(ChangePasswordActivity.this,"哎呀，您忘记对比两次密码是否一致了",-2,0);
                        }
                    }
                    else {
                        MacUtils.ToastShow(ChangePasswordActivity.this,"哎呀，您忘记密码要填写两次哦",-2,0);
                    }
                }
                else {
                    MacUtils.ToastShow(ChangePasswordActivity.this,"哎呀，您忘记填写密码了哦",-2,0);
                }
            }
        });
    }

    public void hideInput(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(new_password.getWindowToken() , 0);
        imm.hideSoftInputFromWindow(repeat_password.getWindowToken() , 0);
    }

    private void changePassword(Map<String, Object> map){
        Subscriber subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Error("网络请求失败");
                dailog.dismiss();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // On success the server's info text is shown as a toast before the screen closes.
                if (baseResponse.getCode()==200){
                    Error(baseResponse.getInfo());
                    onBackPressed();
                    finish();
                    // finish only schedules the close, so the dialog can still be dismissed at
                    // this point.
                    dailog.dismiss();

                }
                else {
                    Error(baseResponse.getInfo());
                    dailog.dismiss();
                }
            }
        };
        // Shown before the request starts; onError and onNext each dismiss it.
        dailog.show();
        HttpMethods.getInstance().changePasswords(subscriber,map);
    }

    /**
     * Toast helper used for server messages of every kind, including the success message.
     */
    public void Error(String msg){
        MacUtils.ToastShow(this,msg,-2,0);
    }
}
