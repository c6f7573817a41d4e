/*
 * Collects feedback text and up to MAX_IMAGE pictures, uploads the pictures one at a time, then
 * submits the text with the paths the server returned. images drives the grid: it holds the chosen
 * paths plus a trailing "#" that stands for the add button while fewer than three are chosen, and
 * getSelectImages strips that marker. Submit resets uploadPaths and uploadIndex, shows the loading
 * dialog and starts uploadImg. Each successful upload calls uploadImg again until the index passes
 * the last picture, and then requestSubmitData sends the form. Any failure stops the chain and
 * closes the dialog, leaving the form as it was.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.user.adpter.FacebackImageAdapter;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;

/**
 * 意见反馈：文字加最多 3 张图片；图片逐张上传后，和文字一起提交
 */
public class FaceBackActivity extends BaseTitleActivity {

    /** 最多可选图片数 */
    private static final int MAX_IMAGE = 3;

    private View view;
    private EditText contentEt;
    private RecyclerView imageRv;
    private TextView submitBtn;

    private FacebackImageAdapter imgAdapter;
    /** 已选图片路径，末尾的 "#" 是添加按钮 */
    private List<String> images;
    /**
     * Server paths in upload order; cleared on each submit so a retry does not repeat earlier
     * paths.
     */
    private List<String> uploadPaths = new ArrayList<>();
    /**
     * Position in getSelectImages of the next picture to upload.
     */
    private int uploadIndex = 0;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FaceBackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("意见反馈");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        view = getLayoutInflater().inflate(R.layout.activity_faceback, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        contentEt = view.findViewById(R.id.content_et);
        submitBtn = view.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    showToast("哎呀，您忘记填写反馈内容了哦");
                    return;
                }
                // Resetting here makes every submit restart the upload chain from the first
                // picture.
                uploadPaths.clear();
                uploadIndex = 0;
                dailog.show();
                uploadImg();
            }
        });
        setImageRv();
    }

    private void setImageRv() {
        images = new ArrayList<>();
        // The grid starts with only the add cell.
        images.add("#");

        imageRv = view.findViewById(R.id.image_rv);
        // Four columns fit the largest case, three pictures plus the add cell, in one row.
        imageRv.setLayoutManager(new GridLayoutManager(this, 4));
        imgAdapter = new FacebackImageAdapter(this, images);
        imageRv.setAdapter(imgAdapter);
        imageRv.addItemDecoration(new GridSpacingItemDecoration(4, MacUtils.dpto(9), false));
        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || position >= images.size()) return;
                // The permission check gates both picking and viewing; when it returns false the
                // tap does nothing.
                if (!UserReportActivity.checkPermission(FaceBackActivity.this)) return;
                if ("#".equals(images.get(position))) {
                    selectPhoto();
                } else {
                    // The position is reused as an index into getSelectImages; since "#" only ever
                    // sits at the end, the picture indices match in both lists.
                    LookImageActivity.start(FaceBackActivity.this, getSelectImages(), position);
                }
            }
        });
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || position >= images.size()) return;
                // After a removal, "#" is appended when it is missing. Example: three pictures
                // with no "#", delete one, and two pictures plus "#" remain.
                images.remove(position);
                if (images.size() == 0 || !"#".equals(images.get(images.size() - 1))) {
                    images.add("#");
                }
                imgAdapter.notifyDataSetChanged();
            }
        });
    }

    /** 选择图片 */
    private void selectPhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .maxSelectNum(MAX_IMAGE - getSelectImages().size())
                .minSelectNum(1)
                .compress(true)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result == null || result.size() == 0) return;
                        // The compressed copy is used when the selector produced one; otherwise
                        // the original path is used.
                        for (LocalMedia media : result) {
                            // 新图插在末尾的 "#" 前面
                            images.add(images.size() - 1, media.isCompressed() ? media.getCompressPath() : media.getPath());
                        }
                        // 选满后去掉添加按钮
                        if (getSelectImages().size() >= MAX_IMAGE) {
                            // Removes the "#" element by value through remove(Object), so the add
                            // cell disappears once three pictures are chosen.
                            images.remove("#");
                        }
                        imgAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** 已选图片（不含 "#"） */
    private List<String> getSelectImages() {
        List<String> list = new ArrayList<>();
        for (String s : images) {
            if (!"#".equals(s)) list.add(s);
        }
        return list;
    }

    /**
     * 按 uploadIndex 逐张上传，全部上传完（或没有图片）后提交反馈
     */
    private void uploadImg() {
        List<String> selects = getSelectImages();
        // Base case: once every picture is uploaded, or none were chosen, the form is submitted,
        // e.g. text-only feedback submits straight away.
        if (uploadIndex >= selects.size()) {
            requestSubmitData();
            return;
        }
        File file = new File(selects.get(uploadIndex));
        // Each file goes up as a single multipart part named "img".
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("img", file.getName(), body));
        HttpMethods.getInstance().upload(new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(UploadResponse response) {
                // The next upload starts only after this one succeeds, so uploadPaths keeps the
                // picture order and the dialog stays open through the whole chain.
                if (response.isSuccess()) {
                    uploadPaths.add(response.getData());
                    uploadIndex++;
                    uploadImg();
                } else {
                    closeLoadDialog();
                    showToast(response.getInfo());
                }
            }
        }, parts);
    }

    /** 提交意见反馈 */
    private void requestSubmitData() {
        RequestParam param = new RequestParam.Builder()
                .putParam("detail", contentEt.getText().toString().trim())
                .putParam("img", uploadPaths.size() == 0 ? null : uploadPaths)
                .build();
        HttpMethods.getInstance().faceback(new Subscriber<BaseResponse>() {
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
                // Closing here ends the loading dialog that was shown when submit was tapped.
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    showToast("嗨，感谢您的反馈");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, param.getRequest());
    }
}
