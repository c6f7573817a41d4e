/*
 * Collects a real name and ID number for an application, sends them to face verification, then
 * saves them with the profile data from the previous page. start() passes an ApplyUserData under
 * "data", which initViewAndData reads into mUserData. Submit either launches
 * FaceOnlineVerifyActivity or saves directly. A successful verification returns an avatar url that
 * triggers the save at once, and a successful save writes the returned apply id and identity
 * fields into mUserData and opens the second page.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.realname.FaceOnlineVerifyActivity;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;

import rx.Subscriber;

public class ApplyMasterPageActivity1 extends BaseTitleActivity implements View.OnClickListener {
    private View view;
    private EditText nameEt;
    private EditText idcardEt;
    private TextView submitBtn;
    private ApplyUserData mUserData;
    /**
     * Request code given to startActivityForResult and matched again in onActivityResult.
     */
    private final int RESULT_AUTH = 1001;
    /**
     * Certification avatar url from verification; null until a verification succeeds and cleared
     * whenever a new verification starts.
     */
    private String avatarUrl;
    /**
     * Snapshot of the name sent to verification; the save uses this snapshot, not the current
     * field text.
     */
    private String nameStr;
    private String idcardStr;
    /**
     * The data is read back with getSerializableExtra under the same "data" key, and
     * requestSaveInfoData dereferences it, so a missing extra fails only on save.
     */
    public static void start(Activity mActivity, ApplyUserData data) {
        Intent intent = new Intent(mActivity, ApplyMasterPageActivity1.class);
        intent.putExtra("data", data);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE, false, null, true);
        titlabar.setCenterTitle("实名认证");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        // The page layout is attached to the base activity's relativeLayout, so this must run
        // before initViewAndData can find the fields by id.
        view = getLayoutInflater().inflate(R.layout.activity_apply_master_page1, relativeLayout, true);
        initViewAndData();
        SatisticUtils.submitPageStart(this,"申请达人页面1");
    }

    private void initViewAndData() {
        mUserData = (ApplyUserData) getIntent().getSerializableExtra("data");
        nameEt = (EditText) findViewById(R.id.name_et);
        idcardEt = (EditText) findViewById(R.id.idcard_et);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // An empty or missing verification avatar means face verification has not passed
                // yet, so the user is sent to verify first; once avatarUrl is set, pressing submit
                // saves directly, unless the name or ID number differ from the verified ones.
                if (avatarUrl == null || "".equals(avatarUrl)
                        || !nameEt.getText().toString().equals(nameStr)
                        || !idcardEt.getText().toString().equals(idcardStr)){
                    // Clearing here means an abandoned or failed verification leaves no avatar
                    // tied to an earlier name or ID number.
                    avatarUrl = null;
                    jumpToOnlineVerify();
                }else {
                    requestSaveInfoData();
                }
                break;
        }
    }

    private void jumpToOnlineVerify() {
        // The snapshots are taken before validation, so they are overwritten even when an empty
        // field stops the jump with a toast.
        nameStr = nameEt.getText().toString();
        idcardStr = idcardEt.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            Toast.makeText(this, "用户姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idcardStr)) {
            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, FaceOnlineVerifyActivity.class);
        intent.putExtra("username", nameStr);
        intent.putExtra("idnumber", idcardStr);
        startActivityForResult(intent, RESULT_AUTH);
    }

    private void requestSaveInfoData() {
        // Identity values come from the verified snapshots, the rest from mUserData; step is
        // always "1" for this page.
        RequestParam param = new RequestParam.Builder()
                .putParam("apply_id", mUserData.getApply_id())
                .putParam("name", nameStr)
                .putParam("id_card_number", idcardStr)
                .putParam("certification_avatar", avatarUrl)
                .putParam("avatar", mUserData.getAvatar())
                .putParam("nickname", mUserData.getNickname())
                .putParam("gender", mUserData.getGender())
                .putParam("height", mUserData.getHeight())
                .putParam("weight", mUserData.getWeight())
                .putParam("age", mUserData.getAge())
                .putParam("education", mUserData.getEducation())
                .putParam("sign", mUserData.getSign())
                .putParam("labels", mUserData.getLabelSubmit())
                .putParam("birthday", mUserData.getBirthday())
                .putParam("step", "1")
                .build();
        LogUtils.show("请求参数：" + param.getRequestStr());
        showLoadDialog("保存中...");
        HttpMethods.getInstance().submitMasterSave(new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // avatarUrl is kept on error, so resubmitting unchanged fields retries the save
                // without another verification.
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(final UploadResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    showToast("嗨，保存成功了哦");
                    // The server's returned data becomes the apply id, so the next page continues
                    // this same application.
                    mUserData.setApply_id(response.getData());
                    mUserData.setName(nameStr);
                    mUserData.setCertification_avatar(avatarUrl);
                    mUserData.setId_card_number(idcardStr);
                    ApplyMasterPageActivity2.start(ApplyMasterPageActivity1.this, mUserData);
                    finish();
                }else{
                    // The server's message is shown and the user stays here with avatarUrl intact,
                    // so the same resubmit skips verification.
                    showToast(response.getInfo());
                }
            }
        }, param.getRequest());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code alone does not prove success; only RESULT_OK carries the "url" extra,
        // and the stored avatarUrl then lets later submits of the same name and ID number skip face
        // verification.
        if (resultCode == RESULT_OK && requestCode == RESULT_AUTH) {
            // The intent carrying the "url" extra is expected whenever the result is RESULT_OK;
            // the save follows immediately.
            avatarUrl = data.getStringExtra("url");
            requestSaveInfoData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the statistics session opened in onCreate under the same page name.
        SatisticUtils.submitPageEnd(this,"申请达人页面1");
    }
}
