/*
 * Runs the face check. It shows the name and ID number it was given, takes a photo with the system
 * camera, saves the photo to the cache and uploads it. A camera refused for lack of permission
 * leads to a permission request, which reopens the camera when granted. A successful upload ends
 * the screen with the returned photo address. A failed upload keeps the saved file, so the start
 * button uploads it again instead of retaking it.
 */
package com.talvozo.shanyueshenghuo.realname;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;

/**
 * 人脸认证：收 "username"、"idnumber"，用相机拍一张本人照片并上传，
 * 成功后以 RESULT_OK 返回，照片地址放在 "url"（由调用方提交实名认证）。
 */
public class FaceOnlineVerifyActivity extends BaseTitleActivity {

    /**
     * Distinct request codes let onActivityResult and onRequestPermissionsResult tell the camera
     * result from the permission answer.
     */
    private static final int REQUEST_CAMERA = 0x201;
    private static final int REQ_PERMISSION_CAMERA = 0x202;

    private View view;
    private TextView nameTv;
    private TextView idnumberTv;
    private ImageView faceIv;
    private TextView startBtn;

    private String username;
    private String idnumber;
    /** 拍好的照片保存在这里，上传失败时可直接重传 */
    private String facePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.activity_face_online_verify, relativeLayout, true);
        init_childview();
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setCenterTitle("人脸认证");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        username = getIntent().getStringExtra("username");
        idnumber = getIntent().getStringExtra("idnumber");
    }

    @Override
    public void init_childview() {
        super.init_childview();
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        idnumberTv = (TextView) view.findViewById(R.id.idnumber_tv);
        faceIv = (ImageView) view.findViewById(R.id.face_iv);
        startBtn = (TextView) view.findViewById(R.id.start_btn);

        // A missing extra shows as an empty value after the label rather than the text null.
        nameTv.setText("姓名：" + (username == null ? "" : username));
        idnumberTv.setText("身份证号：" + (idnumber == null ? "" : idnumber));

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已拍过但上传失败时，直接重传这张照片
                if (!TextUtils.isEmpty(facePath) && new File(facePath).exists()) {
                    uploadFace();
                } else {
                    openCamera();
                }
            }
        });
        // Tapping the photo always retakes it, even when a saved file exists.
        faceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
    }

    /**
     * 打开系统相机拍照；应用声明了相机权限而未授权时系统会拒绝打开，此时先申请权限
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            // The answer arrives in onRequestPermissionsResult with this code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION_CAMERA);
        } catch (ActivityNotFoundException e) {
            showToast("哎呀，没有找到可用的相机");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERMISSION_CAMERA) {
            // An empty result, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showToast("需要相机权限才能进行人脸认证");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot returns without a message and leaves any earlier photo in place.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // 未指定输出文件时，相机把照片放在 "data" 里返回
            Bitmap bitmap = null;
            if (data != null && data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null) {
                showToast("哎呀，拍照失败了，请重新拍摄");
                return;
            }
            faceIv.setImageBitmap(bitmap);
            // The file name in the cache directory is fixed, so each new shot overwrites the last
            // one, and facePath then points at it for retries.
            facePath = getCacheDir().getAbsolutePath() + "/face_verify.jpg";
            MacUtils.saveBitmapFile(bitmap, facePath);
            uploadFace();
        }
    }

    //—————————————上传人脸照片
    private void uploadFace() {
        File file = new File(facePath);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The server reads the file from the multipart field img, sent with its file name and an
        // image content type.
        parts.add(MultipartBody.Part.createFormData("img", file.getName(), body));
        // Shown before the request; both onNext and onError close it.
        showLoadDialog("认证中...");
        HttpMethods.getInstance().upload(new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                // A failed request shows the generic error text; facePath is kept, so the next tap
                // on the start button uploads the photo again.
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(UploadResponse response) {
                closeLoadDialog();
                // Success needs both the success flag and a non-empty address; otherwise the
                // server's message is shown and the saved photo stays for a retry.
                if (response.isSuccess() && !TextUtils.isEmpty(response.getData())) {
                    Intent intent = new Intent();
                    intent.putExtra("url", response.getData());
                    // The caller reads the photo address from the url extra of the result.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, parts);
    }
}
