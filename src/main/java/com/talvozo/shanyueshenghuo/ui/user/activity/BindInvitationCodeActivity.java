/*
 * Lets the user enter an invitation code and submit it to bind an inviter. The submit button's
 * listener trims the input and shows a toast if it is empty; otherwise it calls http, which sends
 * the code as invitation_code through the update request. On success it shows a toast, sets
 * RESULT_OK and finishes, so the caller that started it with a request code can react.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class BindInvitationCodeActivity extends BaseTitleActivity{

    private View view;
    private EditText codeEt;
    private TextView submit_btn;
    public static void start(Activity activity, int requestcode){
        Intent intent = new Intent();
        intent.setClass(activity, BindInvitationCodeActivity.class);
        activity.startActivityForResult(intent, requestcode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view =getLayoutInflater().inflate(R.layout.activity_bind_invitation_code, relativeLayout, true);
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();
    }

    @Override
    public void init_childview() {
        super.init_childview();
        codeEt = view.findViewById(R.id.code_et);
        submit_btn = view.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(rightOnclickListerner);
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("绑定邀请人");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xff1d1d1d);
    }

    /**
     * Attached only to the submit button, in init_childview.
     */
    View.OnClickListener rightOnclickListerner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String inviteCode =codeEt.getText().toString();
            // Trimmed so that a code made only of spaces counts as empty.
            inviteCode =inviteCode.trim();
            if(inviteCode==null||inviteCode.equals("")){
                MacUtils.ToastShow(BindInvitationCodeActivity.this,"哎呀，您忘记填写邀请码了哦",-2,0);
            }else{
                http(inviteCode);
            }
        }
    };

    private void http(String inviteCode){
        Map<String,Object> map = new HashMap<>();
        map.put("invitation_code",inviteCode);
        Subscriber subscriber = new Subscriber<UpdateResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network failure shows a generic message and hides the loading dialog that was
                // shown before the call.
                showToast(getResources().getString(R.string.error_info));
                dailog.dismiss();
            }

            @Override
            public void onNext(UpdateResponse updateResponse) {
                closeLoadDialog();
                // On failure the server's info text is shown and the screen stays open for another
                // attempt.
                if(updateResponse.isSuccess()){
                    showToast("嗨，绑定成功了哦");
                    setResult(Activity.RESULT_OK);
                   finish();
                }else {
                    showToast(updateResponse.getInfo());
                }
            }
        };
        dailog.show();
        HttpMethods.getInstance().update(subscriber,map);
    }

}
