/*
 * Lets the user pick one gallery image as a cover, preview it and upload it, then hand the
 * resulting URL back to the activity that started this one. Picking an image stores its local path
 * in localHeadPath. Pressing save needs that path, sends the file through HttpMethods.upload, and
 * the upload response decides the next step. In EDIT mode the returned URL goes on to
 * requestUpdateCover to change the profile cover. In SELECT mode the URL goes straight back as the
 * activity result.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class UserCoverActivity extends BaseTitleActivity implements View.OnClickListener {
    private ImageView imageIv;
    private TextView saveBtn;
    private RelativeLayout emptyLayout;
    private FrameLayout imageLayout;
    private ImageView delteIv;
    /**
     * URL passed in by the caller; it is only used to show an existing cover and never becomes
     * localHeadPath.
     */
    private String imgUrl;
    /**
     * Chooses what happens after a successful upload: EDIT also submits the cover to the profile,
     * SELECT only returns the URL.
     */
    private Type mType;
    /**
     * Set only by a gallery pick and cleared by delete. Save refuses to upload while it is null or
     * empty, so a cover shown from imgUrl alone cannot be saved again.
     */
    private String localHeadPath;
    /**
     * Server URL taken from a successful upload response; it is returned to the caller or sent as
     * the "cover" parameter.
     */
    private String headUrl;
    private View view;
    /**
     * Cleared before each save press adds its part, so only the current file is sent.
     */
    List<MultipartBody.Part> parts = new ArrayList<>();

    /**
     * The "url" extra is added only when non-empty, so initViewAndData's hasExtra check means a
     * usable URL was given. The result comes back to the caller's onActivityResult under
     * result_Code.
     */
    public static void start(Activity activity, String url, Type type,int result_Code) {
        Intent intent = new Intent(activity, UserCoverActivity.class);
        if (url != null && url.length() != 0)
            intent.putExtra("url", url);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, result_Code);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("上传封面照片");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1d1d1d);
        // Attaches the layout inside the base title activity's content container, so the
        // findViewById calls below can resolve its views.
        view = getLayoutInflater().inflate(R.layout.activity_cover, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        if (getIntent().hasExtra("url")) {
            imgUrl = getIntent().getStringExtra("url");
        }
        mType = (Type) getIntent().getSerializableExtra("type");
        imageIv = findViewById(R.id.image_iv);
        delteIv = findViewById(R.id.delete_iv);
        saveBtn = findViewById(R.id.save_btn);
        emptyLayout = findViewById(R.id.empty_layout);
        imageLayout = findViewById(R.id.image_layout);
        imageIv.setOnClickListener(this);
        delteIv.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        // Image width is the screen width minus 12dp, which leaves the 6dp left and right margins
        // set below, and the height keeps a 16:9 ratio. For example, a 1080px screen with 12dp
        // equal to 36px gives 1044 wide and 1044*9/16 = 587.25, cut to 587 high.
        int width = ScreenUtils.getDisplayWidth() - MacUtils.dpto(12);
        double height = width*9/16.0;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,(int) height);
        layoutParams.topMargin = MacUtils.dpto(6);
        layoutParams.bottomMargin = MacUtils.dpto(6);
        layoutParams.leftMargin = MacUtils.dpto(6);
        layoutParams.rightMargin = MacUtils.dpto(6);
        imageIv.setLayoutParams(layoutParams);
        // Shows the image frame when a starting URL exists and the empty picker area otherwise; a
        // pick or a delete flips the two later.
        if (imgUrl != null && imgUrl.length() != 0) {
            Glide.with(UserCoverActivity.this).load(imgUrl).apply(application.requestOptions).into(imageIv);
            imageLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.image_iv:
                LookImageActivity.start(UserCoverActivity.this, localHeadPath);
                break;
            case R.id.delete_iv:
                // Clearing the path means a later save shows the reminder toast until another
                // image is picked.
                localHeadPath = "";
                imageLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.save_btn:
                // Uploads only when an image has been picked in this screen; the loading dialog is
                // closed by the upload or update callbacks.
                if (localHeadPath != null && localHeadPath.length() != 0) {
                    showLoadDialog("图片上传中...");
                    uploadImg();
                } else {
                    showToast("哎呀，您忘记选择封面照片了哦");
                }
                break;
            case R.id.empty_layout:
                selectPhoto();
                break;
            default:
                break;
        }
    }

    private void selectPhoto() {
        // Opens the gallery for exactly one image with compression turned on; 100 is passed as the
        // minimum size for compression.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .isGif(true)
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .compress(true)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        if (result != null && result.size() > 0) {
                            // Uses the compressed file when the picker produced one and the
                            // original path otherwise.
                            String path = result.get(0).getPath();
                            if (result.get(0).isCompressed()) {
                                path = result.get(0).getCompressPath();
                            }
                            imageLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            localHeadPath = path;
                            Glide.with(UserCoverActivity.this).load(path)
                                    .apply(application.requestOptions)
                                    .into(imageIv);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void uploadImg() {
        File file = new File(localHeadPath);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), imageBody);
        parts.clear();
        parts.add(part);
        Subscriber<UploadResponse> subscriber = new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(UserCoverActivity.this, getResources().getString(R.string.error_info), -2, 0);
                closeLoadDialog();
            }

            @Override
            public void onNext(UploadResponse uploadResponse) {
                // A successful response carries the uploaded file's URL in getData. A failed one
                // closes the dialog and shows the server's info text.
                if (uploadResponse.isSuccess()) {
                    headUrl = uploadResponse.getData();

                    if (mType == Type.EDIT) {
                        requestUpdateCover();
                    } else {
                        closeLoadDialog();
                        // SELECT mode returns the URL under the key "url". The EDIT path in
                        // requestUpdateCover uses the key "resulte" instead.
                        Intent intent=new Intent();
                        intent.putExtra("url",headUrl);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                } else {
                    closeLoadDialog();
                    MacUtils.ToastShow(UserCoverActivity.this, uploadResponse.getInfo(), -2, 0);
                }
            }
        };
        HttpMethods.getInstance().upload(subscriber, parts);
    }

    public enum Type {
        EDIT, SELECT
    }

    /**
     * Second step of EDIT mode: posts the uploaded URL as the "cover" field to the user-info
     * update. On success it broadcasts a UserInfoRefreshEvent so other screens reload, returns the
     * URL, and closes this screen.
     */
    private void requestUpdateCover() {
        RequestParam param = new RequestParam.Builder()
                .putParam("cover", headUrl)
                .build();
        showLoadDialog("提交中...");
        Subscriber<UpdateResponse> subscriber = new Subscriber<UpdateResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network error here only closes the dialog, with no toast, and the user stays
                // on this screen.
                closeLoadDialog();
            }

            @Override
            public void onNext(UpdateResponse updateResponse) {
                closeLoadDialog();
                if (updateResponse.isSuccess()) {
                    showToast("嗨，保存成功了哦");
                    RxBus.getDefault().post(new UserInfoRefreshEvent(""));
                    Intent intent = new Intent();
                    intent.putExtra("resulte", headUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(updateResponse.getInfo());
                }
            }
        };
        HttpMethods.getInstance().updateUserInfo(subscriber, param.getRequest());
    }


}
