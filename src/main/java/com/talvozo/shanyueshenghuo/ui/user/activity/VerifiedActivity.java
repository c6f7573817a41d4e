/*
 * Collects a real name and ID number, lets the user pick a front image and a back image shown as
 * circular thumbnails, and on submit opens FaceOnlineVerifyActivity under request code 17. The URL
 * from that step can come back as the "url" extra in onActivityResult or as a RealNameEvent on
 * RxBus. Both paths call requestNameAuth with nameStr and idcardStr, the text saved when submit
 * was pressed. On success the stored user record gets sy_user_isauth set to "1", the caller
 * receives RESULT_OK and the screen closes. The RxBus subscription is made in initViewAndData and
 * released in onDestroy.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RealNameEvent;
import com.talvozo.shanyueshenghuo.realname.FaceOnlineVerifyActivity;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class VerifiedActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditText nameEt;
    private EditText idcardEt;
    private ImageView frontIv;
    private ImageView backIv;
    private TextView submitBtn;
    private View view;
    /**
     * Local path of the chosen front image, or its compressed copy when one exists; the back path
     * is set the same way.
     */
    private String frontImagePath;
    private String backImagePath;

    /**
     * Copy of the form taken at submit time, read later by both URL callbacks instead of the text
     * boxes.
     */
    private String nameStr;
    private String idcardStr;
    private String frontImageUrl;
    private String backImageUrl;

    /**
     * RxBus subscription for RealNameEvent, live from initViewAndData until onDestroy.
     */
    private Subscription subscribe;

    /**
     * Started for a result so the caller's request code gets RESULT_OK after a successful check.
     */
    public static void start(Activity act, int code){
        Intent intent = new Intent(act, VerifiedActivity.class);
        act.startActivityForResult(intent, code);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("实名认证");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        // Views are then looked up on this inflated layout rather than on the whole window.
        view = getLayoutInflater().inflate(R.layout.activity_verified,relativeLayout,true);
        initViewAndData();
    }

    private void initViewAndData() {
        nameEt = view.findViewById(R.id.name_et);
        idcardEt = view.findViewById(R.id.idcard_et);
        frontIv = view.findViewById(R.id.front_iv);
        backIv = view.findViewById(R.id.back_iv);
        submitBtn = view.findViewById(R.id.submit_btn);

        frontIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // Both image slots start as circle-cropped add icons until an image is picked.
        Glide.with(this).load(R.drawable.album_add_icon)
                .apply(RequestOptions.circleCropTransform()).into(frontIv);

        Glide.with(this).load(R.drawable.album_add_icon)
                .apply(RequestOptions.circleCropTransform()).into(backIv);

        initSubscription();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.front_iv:
                selectImage("front");
                break;
            case R.id.back_iv:
                selectImage("back");
                break;
            case R.id.submit_btn:
                // Saved to fields before leaving this screen, since the check result arrives in a
                // later callback.
                nameStr = nameEt.getText().toString();
                idcardStr = idcardEt.getText().toString();
                jumpToOnlineVerify(nameStr, idcardStr);
                break;
        }
    }

    /**
     * 跳转至人脸在线校验Activity
     */
    private void jumpToOnlineVerify(String username, String idnumber) {
        // TextUtils.isEmpty rejects both null and an empty string; neither value is checked for
        // format here.
        if (TextUtils.isEmpty(username)){
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idnumber)){
            Toast.makeText(this, "身份证不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intentOdl = new Intent(this, FaceOnlineVerifyActivity.class);
        intentOdl.putExtra("username", username);
        intentOdl.putExtra("idnumber", idnumber);
        // Request code 17 is the one case onActivityResult handles.
        startActivityForResult(intentOdl, 17);
    }

    private void requestNameAuth(String truename, String idcard, String url){
        // The loading dialog is shown only when the activity is not destroyed and the dialog is
        // not null; it is closed on both outcomes.
        if (!isDestroyed()) {
            if (dailog != null) {
                dailog.show();
            }
        }
        HttpMethods.getInstance().nameAuth(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()){
                    showToast("嗨，认证成功了哦");
                    //更新用户信息
                    UserInfoHelper.updateUserLoginData(VerifiedActivity.this,"sy_user_isauth","1");
                    setResult(RESULT_OK);
                    finish();
                } else{
                    showToast(baseResponse.getInfo());
                }
            }
        }, truename, idcard, url);
    }

    /** 选择照片 */
    public void selectImage(final String type){
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_white_style)// 主题样式设置
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .compress(true)// 是否压缩 true or false
                .enableCrop(false)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        if (result != null && result.size() > 0){
                            // Any type other than "front" fills the back slot.
                            if ("front".equals(type)){
                                frontImagePath = result.get(0).getPath();
                                // The original path is used unless compression ran; files under
                                // 100 KB are left uncompressed.
                                if (result.get(0).isCompressed()){
                                    frontImagePath = result.get(0).getCompressPath();
                                }
                                Glide.with(VerifiedActivity.this).load(frontImagePath)
                                        .apply(RequestOptions.circleCropTransform())
                                        .into(frontIv);
                            }else{
                                backImagePath = result.get(0).getPath();
                                if (result.get(0).isCompressed()){
                                    backImagePath = result.get(0).getCompressPath();
                                }
                                Glide.with(VerifiedActivity.this).load(backImagePath)
                                        .apply(RequestOptions.circleCropTransform())
                                        .into(backIv);
                            }
                        }
                    }
                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    private void initSubscription() {
        subscribe = RxBus.getDefault().toObserverable(RealNameEvent.class)
                .subscribe(new Action1<RealNameEvent>() {

                    @Override
                    public void call(RealNameEvent event) {
                        // Uses the name and ID saved at submit, with the URL carried by the event.
                        requestNameAuth(nameStr, idcardStr, event.getUrl());
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with code 17 starts authentication; a cancel or failure leaves
        // the form as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    requestNameAuth(nameStr, idcardStr, data.getStringExtra("url"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops RxBus events from calling requestNameAuth on a
        // destroyed screen.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        super.onDestroy();
    }
}
