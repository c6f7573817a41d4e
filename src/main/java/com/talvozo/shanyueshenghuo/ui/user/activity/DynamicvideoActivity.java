/*
 * Lets the user attach one short video to their profile, either replacing a video passed in by URL
 * (EDIT) or picking a new one and handing its uploaded address back to the caller (SELECT). The
 * chosen video is shown with a thumbnail in a single-column list. The save button starts a strict
 * chain: uploadImg sends the thumbnail, its success calls uploadvideo with the stored local path,
 * and that success leads to submitData, which posts the returned video URL as a profile update
 * before the screen finishes. The stages share the loading dialog from the base class, rewriting
 * its tip text at each step, and they reuse one `parts` list for their request bodies.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.IOSdialog;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.master.activity.VideoPlayerActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.DynamicvideoAdpter;
import com.talvozo.shanyueshenghuo.ui.user.bean.DynamicvideoBean;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class DynamicvideoActivity extends BaseTitleActivity {
    /**
     * Existing video address from the "url" extra; in EDIT mode initVideoFile preloads it into the
     * list.
     */
    private String video_url;
    private List<DynamicvideoBean> list;
    private DynamicvideoAdpter dynamicvideoAdpter;
    private View emptyView;
    private TextView em_text_add;
    /**
     * Local path of the picked video, kept so uploadvideo can send it after the thumbnail upload
     * succeeds.
     */
    private String path;
    private View view;
    private RecyclerView recyclerView;
    private List<String> list_upload;
    /**
     * Shared by both upload stages, so each stage clears it before adding its single part.
     */
    private List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
    /**
     * Values returned by the server on each upload; file_video is what submitData sends as
     * "video_url".
     */
    private String file_img, file_video;
    /**
     * Cache directory under external storage; the thumbnail is written to and later uploaded from
     * file_save + "/q.jpg".
     */
    private String file_save;
    private TextView saveBtn;
    private IOSdialog ioSdialog;
    private Type type;

    /**
     * EDIT preloads an existing URL and only finishes after saving; SELECT also returns the
     * uploaded URL to the caller as "video_path".
     */
    public enum Type {EDIT, SELECT}


    public static void start(Activity activity, Type type, String url) {
        Intent intent = new Intent(activity, DynamicvideoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen without a URL, so the list begins empty; with SELECT the caller receives
     * "video_path" with RESULT_OK.
     */
    public static void start(Activity activity, Type type, int requestcode) {
        Intent intent = new Intent(activity, DynamicvideoActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the base class's relativeLayout, while the empty view is inflated
        // detached so the adapter can show it when the list is empty.
        view = getLayoutInflater().inflate(R.layout.activity_dynamicvideo, relativeLayout, true);
        emptyView = getLayoutInflater().inflate(R.layout.empty_dynamicvideo, null, false);
        // setRecyclerView hands `list` to the adapter, so initDatas must already have created it
        // by this point.
        init_childview();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        list_upload = new ArrayList<>();
        file_save = Environment.getExternalStorageDirectory() + "/." + getPackageName() + "/cache/";

        if (getIntent().hasExtra("url")) {
            video_url = getIntent().getStringExtra("url");
        }
        if (getIntent().hasExtra("type")) {
            type = (Type) getIntent().getSerializableExtra("type");
        } else {
            // With no "type" extra the screen behaves as EDIT.
            type = Type.EDIT;
        }
        list = new ArrayList<>();
        // This may run before the adapter exists, which is why initVideoFile checks the adapter
        // for null before refreshing.
        if (type == Type.EDIT) {
            initVideoFile();
        }
    }

    @Override
    public void init_childview() {
        super.init_childview();
        saveBtn = (TextView) findViewById(R.id.save_btn);
        recyclerView = view.findViewById(R.id.recyclerview);
        setRecyclerView();
        setOpearBtn();

    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
        titlabar.setLeftDrawable(R.mipmap.return_icon, -15066598);
        titlabar.setCenterTitle("动态视频");
    }

    public void setRecyclerView() {
        // A grid with one span lays out a single vertical column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dynamicvideoAdpter = new DynamicvideoAdpter(this, list);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(dynamicvideoAdpter);

        //动态视频空视图
        dynamicvideoAdpter.setEmptyView(emptyView);
        dynamicvideoAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                VideoPlayerActivity.start(DynamicvideoActivity.this, list.get(i).getVedio());
            }
        });


        // The add button lives in the empty view, which shows only while the list is empty, so the
        // list holds at most one video; removing index 0 therefore removes the shown entry
        // whichever child was tapped.
        dynamicvideoAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (list != null && list.size() > 0) {
                    list.remove(0);
                    dynamicvideoAdpter.notifyDataSetChanged();
                    // Hides the save button now that the list is empty.
                    setSaveBtn();
                }
            }
        });
        load_empty();
    }

    public void load_empty() {
        em_text_add = (TextView) emptyView.findViewById(R.id.add);
        em_text_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideo();
            }
        });
    }

    /**
     * The picker allows exactly one video of at most 15 seconds, with compression turned on.
     */
    private void selectVideo() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .isGif(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .compress(true)
                .videoMaxSecond(15)
                .minimumCompressSize(1000)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty pick changes nothing.
                        if (result == null || result.size() <= 0)
                            return;
                        list_upload.clear();
                        path = result.get(0).getPath();
                        // The thumbnail is built from the local video and saved at the same path
                        // the save button later uploads.
                        Bitmap bt = MacUtils.getVideoThumb(path);
                        MacUtils.saveBitmapFile(bt, file_save + "/q.jpg");
                        list_upload.add(path);
                        list_upload.add(file_save + "/q.jpg");
                        DynamicvideoBean bean = new DynamicvideoBean();
                        bean.setImg(bt);
                        bean.setVedio(path);
                        list.add(bean);
                        dynamicvideoAdpter.notifyDataSetChanged();
                        // Shows the save button now that the list holds a video.
                        setSaveBtn();

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void setOpearBtn() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadImg(file_save + "/q.jpg");
                // uploadImg sets the dialog's message first, and the dialog stays open across all
                // three stages.
                dailog.show();
            }
        });
    }

    private void setSaveBtn() {
        // The save button is visible only while a video is in the list.
        if (list.size() == 0) {
            saveBtn.setVisibility(View.GONE);
        } else {
            saveBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First stage: sends the thumbnail as the multipart field "img".
     */
    private void uploadImg(String file) {
        setLoadMessage("上传图片中");
        File file2 = new File(file);
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file2);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("img", file2.getName(), photoRequestBody);
        // parts is a field; it is emptied first, so each upload sends only its own part.
        parts.clear();
        parts.add(photo);
        Subscriber<UploadResponse> subscribers = new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(DynamicvideoActivity.this, "网络请求超时", -2, 0);
                closeLoadDialog();
            }

            @Override
            public void onNext(UploadResponse uploadResponse) {
                // A code of 200 counts as success. The save button is hidden so the chain can't be
                // started twice, then the video upload starts.
                if (uploadResponse.getCode() == 200) {
                    file_img = uploadResponse.getData();
                    saveBtn.setVisibility(View.GONE);
                    TextView loadTextView = dailog.findViewById(R.id.tipTextView);
                    loadTextView.setText("图片上传成功");
                    uploadvideo(path);
                } else {
                    // On failure the chain stops here and the dialog closes.
                    closeLoadDialog();
                    MacUtils.ToastShow(DynamicvideoActivity.this, "哎呀，上传失败了哦", -2, 0);
                }
            }
        };
        HttpMethods.getInstance().upload(subscribers, parts);
    }

    /**
     * Second stage: sends the video as the field "video". On failure the save button reappears so
     * the user can retry.
     */
    private void uploadvideo(String file) {
        File file2 = new File(file);
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("video/*"), file2);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("video", file2.getName(), photoRequestBody);
        parts.clear();
        parts.add(photo);
        Subscriber<UploadResponse> subscribers = new Subscriber<UploadResponse>() {
            @Override
            public void onCompleted() {
                if (isUnsubscribed()) {
                    unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                saveBtn.setVisibility(View.VISIBLE);
                MacUtils.ToastShow(DynamicvideoActivity.this, "网络请求超时", -2, 0);
            }

            @Override
            public void onNext(UploadResponse uploadResponse) {
                if (uploadResponse.getCode() == 200) {
                    file_video = uploadResponse.getData();
                    // Passes control to submitData, which sends the URL just stored in file_video.
                    success();
                } else {
                    saveBtn.setVisibility(View.VISIBLE);
                    MacUtils.ToastShow(DynamicvideoActivity.this, "哎呀，视频上传失败了哦", -2, 0);
                }
                closeLoadDialog();
            }
        };
        TextView loadTextView = dailog.findViewById(R.id.tipTextView);
        loadTextView.setText("视频上传中");
        HttpMethods.getInstance().upload(subscribers, parts);
    }


    private void success() {
        submitData();
    }

    /**
     * Final stage: sends {"video_url": file_video} to the update endpoint. On failure it shows the
     * save button again.
     */
    private void submitData() {
        TextView loadTextView = dailog.findViewById(R.id.tipTextView);
        loadTextView.setText("资料更新");
        Map<String, Object> map = new HashMap<>();
        map.put("video_url", file_video);
        Subscriber<UpdateResponse> subscriber = new Subscriber<UpdateResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Error("提交失败");
                saveBtn.setVisibility(View.VISIBLE);
                closeLoadDialog();
            }

            @Override
            public void onNext(UpdateResponse updateResponse) {
                if (updateResponse.isSuccess()) {
                    TextView loadTextView = dailog.findViewById(R.id.tipTextView);
                    loadTextView.setText("更新完成");
                    updata_success();
                } else {
                    Error("提交失败");
                    saveBtn.setVisibility(View.VISIBLE);
                }
                closeLoadDialog();
            }
        };
        HttpMethods.getInstance().update(subscriber, map);
    }

    /**
     * Only SELECT returns the URL to the caller. Both modes then close the screen.
     */
    private void updata_success() {
        if (type == Type.SELECT) {
            LogUtils.show("视频地址：" + file_video);
            Intent intent = new Intent();
            intent.putExtra("video_path", file_video);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    /**
     * The bean goes into the list at once with its video set, and its thumbnail is filled in when
     * the network fetch returns. A null or empty URL leaves the list empty, so the empty view is
     * shown.
     */
    private void initVideoFile() {
        if (video_url != null && video_url.length() > 0) {
            if (list != null || list.size() != 0) {
                list.clear();
            }
            final DynamicvideoBean bean = new DynamicvideoBean();
            // The thumbnail is fetched from the network video on a worker thread and shown when
            // it arrives.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap img = MacUtils.getNetVideoBitmap(video_url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bean.setImg(img);
                            if (dynamicvideoAdpter != null) {
                                dynamicvideoAdpter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();
            // Set on the UI thread right away, so tapping the item plays the video even before the
            // thumbnail arrives.
            bean.setVedio(video_url);
            list.add(bean);
            if (dynamicvideoAdpter != null) {
                dynamicvideoAdpter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the message as a toast.
     */
    private void Error(String message) {
        MacUtils.ToastShow(this, message, -2, 0);
    }

}
