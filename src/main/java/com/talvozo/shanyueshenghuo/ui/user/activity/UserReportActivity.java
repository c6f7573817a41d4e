/*
 * Shows a report form for the user id passed as the "mid" extra. The form has a three-column grid
 * of report types loaded from the server, a four-column image grid and a reason text box. A tap on
 * a type selects only that type. The image grid keeps a "#" entry at its end as the add tile,
 * which opens the gallery once storage, camera and audio permissions are granted. On submit the
 * form is checked, the "#" tile is dropped, and any images are uploaded one at a time by uploadImg
 * and uploadMoreImg, which share uploadIndex and uploadPaths, before reqeustSubmitData sends the
 * report. Leaving the screen goes through a confirmation dialog.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.LookImageIntent;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.user.adpter.FacebackImageAdapter;
import com.talvozo.shanyueshenghuo.ui.user.adpter.ReportTypeAdapter;
import com.talvozo.shanyueshenghuo.ui.user.bean.ReportTypeBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.ReportTypeData;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 举报
 */
public class UserReportActivity extends BaseTitleActivity {
    //view
    private View view;
    private RecyclerView typeRv;
    private RecyclerView imageRv;
    private EditText contentEt;
    private TextView submitBtn;
    //adapter
    private FacebackImageAdapter imgAdapter;
    private ReportTypeAdapter typeAdapter;
    //data
    private List<ReportTypeData> datas;
    /**
     * Local paths of the chosen images, with "#" as the trailing add tile while fewer than three
     * images are chosen; the list is shared with imgAdapter and changed in place.
     */
    private List<String> images;
    /**
     * Id taken from the "mid" extra and sent as complain_uid.
     */
    private String mMasterId;
    /** 当前选择的举报类型 */
    private ReportTypeData selectTypeData;
    /**
     * Request code used by checkPermission and matched in onRequestPermissionsResult to open the
     * picker after a grant.
     */
    private static final int REQ_PERMISSION_CODE = 0x101;
    private final int REQUEST_CODE_CHOOSE = 0x100;
    //上传相关
    private List<MultipartBody.Part> parts = new ArrayList<>();
    /**
     * Server results kept in image order; a failed upload adds an empty string so the positions
     * stay aligned.
     */
    private List<String> uploadPaths = new ArrayList<>();
    /**
     * Index into images of the image being uploaded; it is reset to 0 before each submit.
     */
    private int uploadIndex = 0;


    /**
     * Opens the report screen for the given user; the id travels as the "mid" extra.
     */
    public static void start(Activity activity, String masterId) {
        Intent intent = new Intent(activity, UserReportActivity.class);
        intent.putExtra("mid", masterId);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("举报");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        // The form is inflated into the base layout's container and attached, so the findViewById
        // calls in initViewAndData can find its views.
        view = getLayoutInflater().inflate(R.layout.activity_report, relativeLayout,  true);
        initViewAndData();
    }

    private void initViewAndData() {
        mMasterId = getIntent().getStringExtra("mid");
        contentEt = findViewById(R.id.content_et);
        submitBtn = findViewById(R.id.submit_btn);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断数据是否填写
                selectTypeData = getSelectType();
                if (selectTypeData == null){
                    showToast("哎呀，您忘记选择举报类型了哦");
                    return;
                }

                String info = contentEt.getText().toString();
                if (TextUtils.equals("", info)){
                    showToast("哎呀，您忘记填写原因了哦");
                    return;
                }

                // Lengths 0 to 9 are rejected, so a reason of exactly 10 characters passes; the
                // empty check above only gives its own message.
                if (info.length() < 10){
                    showToast("哎呀，原因长度需要大于10位哦");
                    return;
                }

                //移除末尾的添加占位符，如果有的话
                if (images != null && images.size() > 0 &&
                        "#".equals(images.get(images.size() - 1))){
                    // The add tile is taken off before uploading so the upload loop over images
                    // sees only real paths; after a full selection of three images there is no
                    // tile to remove.
                    images.remove(images.size() - 1);
                }

                //判断是否有图片，没有图片直接提交，有图片就要先上传图片
                if (images == null || images.size() == 0) {
                    // The loading dialog is shown here and closed only in reqeustSubmitData's
                    // callbacks, so it stays up through every upload.
                    dailog.show();
                    reqeustSubmitData();
                } else {
                    dailog.show();
                    // The shared upload state is reset so a second submit, after a failed report,
                    // starts again from the first image with no stale URLs.
                    uploadIndex = 0;
                    uploadPaths.clear();
                    uploadImg();
                }
            }
        });

        titlabar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar back button uses the same leave confirmation as the system back
                // key.
                actionBackDialog();
            }
        });

        //初始化举报类型
        setTypeRv();
        //初始化图片列表
        setImageRv();
        //拉取列表
        requestTypeData();
    }

    private void setTypeRv(){
        // The same list instance is handed to typeAdapter, so filling it and calling
        // notifyDataSetChanged is how the grid refreshes.
        datas = new ArrayList<>();

        typeRv = findViewById(R.id.type_rv);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        typeRv.setLayoutManager(manager);

        typeAdapter = new ReportTypeAdapter(this, datas);
        typeRv.setAdapter(typeAdapter);
        typeRv.addItemDecoration(new GridSpacingItemDecoration(3, MacUtils.dpto(9), false));
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions outside the list are ignored.
                if (datas == null || (position <= -1) || (position >= datas.size()))
                    return;
                // Every type is cleared before the tapped one is marked, so a tap leaves only that
                // type selected, and getSelectType then returns it.
                for (ReportTypeData d: datas) {
                    d.setSelect(false);
                }
                datas.get(position).setSelect(true);

                typeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setImageRv(){
        // The list starts with only the "#" add tile; real paths are inserted in front of it.
        images = new ArrayList<>();
        images.add("#");

        imageRv = findViewById(R.id.image_rv);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        imageRv.setLayoutManager(manager);

        imgAdapter = new FacebackImageAdapter(this, images);
        imageRv.setAdapter(imgAdapter);
        imageRv.addItemDecoration(new GridSpacingItemDecoration(4, MacUtils.dpto(9), false));
        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When permissions are missing, the tap only starts the system request; after a
                // grant, onRequestPermissionsResult opens the picker whichever tile was tapped.
                if (!checkPermission(UserReportActivity.this)) return;

                if ("#".equals(images.get(position))) {
                    selectPhoto();
                }else{
                    LookImageIntent intentInfo = new LookImageIntent();
                    // The viewer gets the whole list, including any trailing "#", together with
                    // the tapped index.
                    intentInfo.setUrlDatas(images);
                    intentInfo.setCurPosition(position);
                    LookImageActivity.start(UserReportActivity.this, intentInfo);
                }
            }
        });

        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Deleting a picture can bring the tile back. With [a, b, c] and no tile, removing
                // b gives [a, c], whose last entry is not "#", so the list becomes [a, c, #]. With
                // [a, b, #], removing a gives [b, #] and nothing is added.
                images.remove(position);
                if (!"#".equals(images.get(images.size() - 1))) {
                    images.add("#");
                }
                imgAdapter.notifyDataSetChanged();
            }
        });
    }
    //---------------------------request-------------------------
    //请求类型列表
    private void requestTypeData(){
        // Shown before the request and closed on both success and error.
        dailog.show();

        HttpMethods.getInstance().reportType(new Subscriber<ReportTypeBean>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(ReportTypeBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    // The types are appended to the list instance the adapter holds, and the grid
                    // is then told to redraw.
                    datas.addAll(bean.getData());
                    typeAdapter.notifyDataSetChanged();
                } else {
                    showToast(bean.getInfo());
                }

            }
        });
    }

    /** 选择图片 */
    private void selectPhoto(){
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_white_style)// 主题样式设置
                .maxSelectNum(4 - images.size())// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .compress(true)// 是否压缩 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // 结果回调
                        if (result != null && result.size() > 0){
                            // Each chosen file goes in just before the trailing "#", so the tile
                            // stays last; the compressed copy is used when compression ran, and
                            // files under 100 KB are left as they are. The picker allowed 4 -
                            // images.size() picks, counting the tile: from [#] that is 3, and from
                            // [a, #] it is 2.
                            for (int i = 0; i < result.size(); i++) {
                                //选择的是压缩图片
                                if (result.get(i).isCompressed()) {
                                    images.add(images.size() - 1,
                                            result.get(i).getCompressPath());
                                } else {
                                    images.add(images.size() - 1,
                                            result.get(i).getPath());
                                }
                            }

                            // Caps the list at three entries. With [a, b, c, #], index 3 is the
                            // tile, so removing it leaves three images and no add tile until a
                            // delete puts the tile back.
                            if (images.size() > 3) {
                                images.remove(3);
                            }

                            imgAdapter.notifyDataSetChanged();

                        }
                    }
                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    private void uploadImg(){
        LogUtils.show("@@@@ 上传第" + (uploadIndex+1) +"张图片 path：" + images.get(uploadIndex));

        //先判断是否是占位符
        String imgPath = images.get(uploadIndex);
        // A "#" entry ends the upload loop and sends the report with the URLs gathered so far.
        if (!"#".equals(imgPath)) {
            File file = new File(imgPath);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);

            MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), body);
            parts.clear();
            parts.add(part);

            // The next upload starts only from this callback, so images go up one after another.
            // Errors and unsuccessful responses pass an empty string, so the chain still reaches
            // the report.
            HttpMethods.getInstance().upload(new Subscriber<UploadResponse>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    uploadMoreImg("");
                }

                @Override
                public void onNext(UploadResponse response) {
                    if (response.isSuccess()){
                        uploadMoreImg(response.getData());
                    }else{
                        uploadMoreImg("");
                    }
                }
            }, parts);
        }else{
            //占位符，不需要上传。
            reqeustSubmitData();
        }
    }

    private void uploadMoreImg(String path){
        LogUtils.show("@@@@ 第" + (uploadIndex+1) +"张图片上传成功 url：" + images.get(uploadIndex));
        // Example with two images: index 0 uploads, then index 1; uploadIndex then becomes 2,
        // equal to images.size(), and the report is sent with two entries in uploadPaths.
        uploadPaths.add(path);
        uploadIndex ++;
        if (uploadIndex < images.size()) {
            uploadImg();
        } else {
            reqeustSubmitData();
        }
    }

    /** 提交举报申请 */
    private void reqeustSubmitData() {
        // Relies on selectTypeData being set by the submit handler, and reads the reason again
        // from the text box at send time. "img" is null when nothing was uploaded; otherwise it is
        // the list of returned paths, including any empty strings.
        RequestParam param = new RequestParam.Builder()
                .putParam("complain_uid", mMasterId)
                .putParam("id", selectTypeData.getId())
                .putParam("detail", contentEt.getText().toString())
                .putParam("img", uploadPaths.size() == 0 ? null : uploadPaths)
                .build();

        HttpMethods.getInstance().report(new Subscriber<BaseResponse>() {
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
                // Only a successful report returns RESULT_OK and closes the screen; otherwise the
                // server's message is shown and the form stays open.
                if (baseResponse.isSuccess()){
                    showToast("嗨，提交成功了哦");
                    setResult(RESULT_OK);
                    finish();
                } else{
                    showToast(baseResponse.getInfo());
                }
            }
        }, param.getRequest());

    }

    /** 返回选择上的类型 */
    private ReportTypeData getSelectType(){
        // Returns the first selected type, or null when none is selected or the list is null; the
        // submit handler treats null as no choice made.
        if (datas != null) {
            for (ReportTypeData data: datas) {
                if (data.isSelect()) {
                    return data;
                }
            }
        }
        return null;
    }

    /** 判断选择照片的权限是否授权*/
    public static boolean checkPermission(Activity activity){
        // Runtime permission checks exist only from API 23; below that this returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissonList=new ArrayList<String>();
            // Each of the four permissions that is still missing is collected, checked against the
            // application context.
            if(ActivityCompat.checkSelfPermission(application.instance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                permissonList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if(ActivityCompat.checkSelfPermission(application.instance(), Manifest.permission.READ_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED){
                permissonList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if(ActivityCompat.checkSelfPermission(application.instance(), Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
                permissonList.add(Manifest.permission.CAMERA);
            }

            if(ActivityCompat.checkSelfPermission(application.instance(), Manifest.permission.RECORD_AUDIO)!=PackageManager.PERMISSION_GRANTED){
                permissonList.add(Manifest.permission.RECORD_AUDIO);
            }

            // Returns false after asking for the missing permissions, so the caller stops; the
            // answer arrives in onRequestPermissionsResult under REQ_PERMISSION_CODE.
            if(permissonList.size()!=0){
                ActivityCompat.requestPermissions(activity, permissonList.toArray(new String[permissonList.size()]), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case REQ_PERMISSION_CODE:
                // Only the first result in grantResults is examined to decide whether to open the
                // picker; an interrupted request gives none.
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    selectPhoto();
                }else {
                    Toast.makeText(this,"未完成授权，无法使用该功能",Toast.LENGTH_LONG).show();
                }
                break;
            // Other request codes are passed on to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
                break;
        }

    }

    private void actionBackDialog(){
        // Only the cancel-click listener is set, and it finishes the activity; no listener is
        // attached to the other button here.
        CallDialog callDialog = new CallDialog(this, "您的举报还未提交，确定离开吗？");
        callDialog.setOkAndCancel("取消", "离开");
        callDialog.setOnCancelClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen directly and always shows
        // the confirmation first.
        actionBackDialog();

    }
}
