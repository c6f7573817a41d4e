/*
 * Lets the user write a post of text plus up to nine images or one video chosen in the gallery.
 * Each file is uploaded one at a time, and then the post is submitted. The medias list backs the
 * grid adapter. It ends with a "#" add cell, except when nine images or a video are chosen.
 * isVideo decides what a click opens and which form field an upload uses. Publishing runs publish,
 * then uploadMedia once per file through uploadIndex, storing server results in uploadImgs or
 * uploadVideo, and finally requestAddDynamic.
 */
package com.talvozo.shanyueshenghuo.ui.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.DynamicListRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserReportActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.FacebackImageAdapter;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscriber;

/**
 * 发布动态：文字加最多 9 张图片或 1 段视频（相册选取），媒体逐个上传后提交。
 * 发布成功时发出自己的 DynamicListRefreshEvent，并以 RESULT_OK 返回。
 */
public class AddDynamicActivity extends BaseTitleActivity {

    /**
     * Caps the images: selectMedia asks the picker for MAX_IMAGE minus those already chosen, e.g.
     * 9 - 3 = 6 more.
     */
    private static final int MAX_IMAGE = 9;

    private View view;
    private EditText contentEt;
    private RecyclerView mediaRv;
    private FacebackImageAdapter mediaAdapter;

    /** 已选的图片（或唯一的视频）路径，末尾的 "#" 是添加按钮 */
    private List<String> medias;
    /** 选的是视频时为 true，此时 medias 里只有这一个视频 */
    private boolean isVideo = false;

    /**
     * Server results of the image uploads, in the order of getSelectMedias; publish clears them
     * before every attempt so a retry does not append duplicates.
     */
    private List<String> uploadImgs = new ArrayList<>();
    /**
     * Server result of the video upload; stays null when images or nothing were chosen.
     */
    private String uploadVideo;
    /**
     * Index into getSelectMedias of the next file to upload; publish resets it to 0.
     */
    private int uploadIndex = 0;

    /**
     * forResult 为 true 时以 requestCode 打开，发布成功后调用方会收到 RESULT_OK
     */
    public static void start(Activity activity, boolean forResult, int requestCode) {
        Intent intent = new Intent(activity, AddDynamicActivity.class);
        if (forResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("发布动态");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        titlabar.setRightTitle("发布");
        titlabar.setRightMargin(0, 0, MacUtils.dpto(15), 0);
        titlabar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // With attachToRoot true, inflate returns relativeLayout itself, not the inflated root, so
        // later findViewById calls search the whole container that now holds the layout.
        view = getLayoutInflater().inflate(R.layout.activity_add_dynamic, relativeLayout, true);
        initViewAndData();
    }

    private void initViewAndData() {
        contentEt = view.findViewById(R.id.content_et);
        medias = new ArrayList<>();
        // The grid starts with only the add cell.
        medias.add("#");

        mediaRv = view.findViewById(R.id.media_rv);
        mediaRv.setLayoutManager(new GridLayoutManager(this, 4));
        mediaAdapter = new FacebackImageAdapter(this, medias);
        mediaRv.setAdapter(mediaAdapter);
        mediaRv.addItemDecoration(new GridSpacingItemDecoration(4, MacUtils.dpto(9), false));
        mediaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores positions outside medias, which medias.get below would otherwise throw
                // on.
                if (position < 0 || position >= medias.size()) return;
                if (!UserReportActivity.checkPermission(AddDynamicActivity.this)) return;
                // "#" is only ever the last entry, so in image mode position in medias equals the
                // index in getSelectMedias passed to the viewer; in video mode the only entry is
                // the video.
                if ("#".equals(medias.get(position))) {
                    selectMedia();
                } else if (isVideo) {
                    VideoPlayerActivity.start(AddDynamicActivity.this, medias.get(position));
                } else {
                    LookImageActivity.start(AddDynamicActivity.this, getSelectMedias(), position);
                }
            }
        });
        mediaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < 0 || position >= medias.size()) return;
                // In video mode medias holds just the video, so any removal empties it and the
                // flag must drop back to image mode.
                medias.remove(position);
                if (isVideo) {
                    isVideo = false;
                }
                // Restores the add cell when it is missing: removing one of nine images leaves
                // eight and appends "#", deleting the video leaves an empty list and appends "#".
                if (medias.size() == 0 || !"#".equals(medias.get(medias.size() - 1))) {
                    medias.add("#");
                }
                mediaAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 还没选任何内容时图片、视频都可以选；已经有图片时只能继续加图片
     */
    private void selectMedia() {
        // selectMedia is reached only through the "#" cell, which is absent in video mode, so with
        // nothing chosen images or a video may be picked, and with images present only more
        // images.
        boolean empty = getSelectMedias().size() == 0;
        PictureSelector.create(this)
                .openGallery(empty ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .maxSelectNum(MAX_IMAGE - getSelectMedias().size())
                .maxVideoSelectNum(1)
                .minSelectNum(1)
                .videoMaxSecond(15)
                .compress(true)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result == null || result.size() == 0) return;
                        // Only the first result is checked; if it is a video, it alone is kept and
                        // any other results are dropped.
                        if (PictureMimeType.isHasVideo(result.get(0).getMimeType())) {
                            // 视频只能有一段，且不和图片同时发
                            isVideo = true;
                            medias.clear();
                            medias.add(result.get(0).getPath());
                        } else {
                            for (LocalMedia media : result) {
                                // Inserts before the last index, which holds "#", so the add cell
                                // stays at the end; the compressed path is used when the picker
                                // compressed the image.
                                medias.add(medias.size() - 1, media.isCompressed() ? media.getCompressPath() : media.getPath());
                            }
                            // E.g. six chosen plus three picked reaches nine, so the add cell is
                            // removed and no more images can be added.
                            if (getSelectMedias().size() >= MAX_IMAGE) {
                                medias.remove("#");
                            }
                        }
                        mediaAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** 已选的图片或视频（不含 "#"） */
    private List<String> getSelectMedias() {
        List<String> list = new ArrayList<>();
        for (String s : medias) {
            if (!"#".equals(s)) list.add(s);
        }
        return list;
    }

    private void publish() {
        String words = contentEt.getText().toString().trim();
        // A post needs trimmed text or at least one media file; blank text with one image passes.
        if (TextUtils.isEmpty(words) && getSelectMedias().size() == 0) {
            showToast("哎呀，您忘记填写动态内容了哦");
            return;
        }
        uploadImgs.clear();
        uploadVideo = null;
        uploadIndex = 0;
        showLoadDialog("发布中...");
        // With no media, uploadMedia goes straight to requestAddDynamic.
        uploadMedia();
    }

    /**
     * 按 uploadIndex 逐个上传，全部上传完（或没有媒体）后提交动态
     */
    private void uploadMedia() {
        List<String> selects = getSelectMedias();
        // Each successful onNext increments uploadIndex and calls this again; with three images it
        // uploads indexes 0, 1 and 2, then index 3 reaches the size and the post is submitted.
        if (uploadIndex >= selects.size()) {
            requestAddDynamic();
            return;
        }
        File file = new File(selects.get(uploadIndex));
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (isVideo) {
            setLoadMessage("上传视频中");
            RequestBody body = RequestBody.create(MediaType.parse("video/*"), file);
            parts.add(MultipartBody.Part.createFormData("video", file.getName(), body));
        } else {
            setLoadMessage("上传第" + (uploadIndex + 1) + "张图片");
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData("img", file.getName(), body));
        }
        HttpMethods.getInstance().upload(new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed upload ends the chain with no submit; the next publish starts again
                // from the first file.
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(UploadResponse response) {
                if (response.isSuccess()) {
                    if (isVideo) {
                        // Stores the string the server returns, not the local path, for
                        // requestAddDynamic.
                        uploadVideo = response.getData();
                    } else {
                        uploadImgs.add(response.getData());
                    }
                    uploadIndex++;
                    uploadMedia();
                } else {
                    closeLoadDialog();
                    showToast(response.getInfo());
                }
            }
        }, parts);
    }

    //提交动态
    private void requestAddDynamic() {
        setLoadMessage("发布中...");
        // Sends the upload results: in video mode uploadImgs is empty so img is null, and in image
        // mode uploadVideo stays null from publish.
        RequestParam param = new RequestParam.Builder()
                .putParam("words", contentEt.getText().toString().trim())
                .putParam("img", uploadImgs.size() == 0 ? null : uploadImgs)
                .putParam("video_url", uploadVideo)
                .putParam("longitude", LocationUtils.getInstance().getLongitude())
                .putParam("latitude", LocationUtils.getInstance().getLatitude())
                .putParam("city_code", UserInfoHelper.getCitycode(this))
                .build();
        HttpMethods.getInstance().addDynamic(new Subscriber<BaseResponse>() {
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
                    showToast("嗨，发布成功了哦");
                    // The event carries the current user's id; RESULT_OK reaches callers that
                    // opened this screen with forResult true.
                    RxBus.getDefault().post(new DynamicListRefreshEvent(UserInfoHelper.getUserId(AddDynamicActivity.this)));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, param.getRequest());
    }
}
