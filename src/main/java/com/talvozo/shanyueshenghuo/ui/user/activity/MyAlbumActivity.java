/*
 * Lets the user build an ordered grid of up to nine photos, then uploads each one and either hands
 * the resulting URLs back to the caller or saves them to the user's album on the server. The list
 * datas holds local paths or remote URLs plus a trailing "#" entry that shows as the add cell. The
 * adapter, the drag helper and the click handlers all read and change this one list. Tapping the
 * add cell checks permissions and then opens the gallery picker, while tapping a photo opens it
 * full screen. Saving strips the "#" entry and walks datas one index at a time, each network
 * callback starting the next upload, so URLs pile up in uploadUrls in the same order.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.image.GlideEngine;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.thirdparty.websocket.WebSocketManager;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.login.response.UpdateResponse;
import com.talvozo.shanyueshenghuo.ui.login.response.UploadResponse;
import com.talvozo.shanyueshenghuo.ui.user.adpter.MAlbumAdapter;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.requestPermissionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class MyAlbumActivity extends BaseTitleActivity {

    private View view;
    private TextView saveBtn;
    private RecyclerView albumRv;
    /**
     * Shared list behind the adapter; while it holds fewer than nine photos, its last element is
     * the "#" placeholder for the add cell.
     */
    private List<String> datas;
    /**
     * URLs gathered during a save, one per photo in datas order; cleared at the start of each
     * save.
     */
    private List<String> uploadUrls;
    private MAlbumAdapter mAdapter;
    private WebSocketManager mWsManager;
    private final int REQUEST_CODE_CHOOSE = 256;

    /**
     * Stays EDIT when the screen is started with a photo list, because only the other startup
     * branch reads the "type" extra.
     */
    private Type type = Type.EDIT;

    /**
     * Uses request code 1.
     */
    public static void start(Activity activity,List<String> list){
        start(activity,list,1);
    }

    /**
     * A null list adds no "data" extra, so on startup the screen takes the branch that reads
     * "type" and "id" and opens with an empty grid.
     */
    public static void start(Activity activity, List<String> list,int requestCode){
        Intent intent = new Intent(activity,MyAlbumActivity.class);
        if(null != list){
            intent.putExtra("data", (Serializable) list);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes no list, so the grid starts empty; with SELECT, a finished save returns the uploaded
     * URLs to the caller instead of submitting them.
     */
    public static void start(Activity activity, Type type,int requestCode){
        Intent intent = new Intent(activity,MyAlbumActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    //需要的权限数组
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};
    //用于检查与处理权限的工具类
    private requestPermissionUtils permissionUtils;
    private final int REQ_PERMISSION_CODE = 257;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, Color.WHITE,false,null,true);
        titlabar.setCenterTitle("我的相册");
        titlabar.setLeftDrawable(R.mipmap.return_icon,0xFF1D1D1D);
        view = getLayoutInflater().inflate(R.layout.activity_my_album,relativeLayout,true);
        initViewAndData();
    }

    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Builds the grid from the intent extras and wires drag, tap and delete handling; every
     * handler edits datas directly and then refreshes the adapter.
     */
    private void initViewAndData(){
        if(getIntent().hasExtra("data")){
            datas = (List<String>) getIntent().getSerializableExtra("data");
        } else {
            type = (Type) getIntent().getSerializableExtra("type");
            mSubmitId = getIntent().getStringExtra("id");
        }
        permissionUtils = new requestPermissionUtils(this);
        saveBtn = (TextView)findViewById(R.id.save_btn);
        if(datas == null) datas = new ArrayList<String>();
        uploadUrls = new ArrayList<>();

        // Appends the add cell only when there is room; if nine photos are passed in, no "#" is
        // added and the grid is full.
        if(datas.size() < 9) {
            datas.add("#");
        }

        albumRv = (RecyclerView)findViewById(R.id.album_rv);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        albumRv.setLayoutManager(manager);
        mAdapter = new MAlbumAdapter(this, datas);
        albumRv.setAdapter(mAdapter);
        albumRv.addItemDecoration(new GridSpacingItemDecoration(3, MacUtils.dpto(7),
                false));

        // Refusing drops onto the last adapter position keeps the add cell pinned at the end, so a
        // dragged photo can never push "#" into the middle of the list.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter){
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return (target.getAdapterPosition()!= recyclerView.getAdapter().getItemCount()-1) && super.canDropOver(recyclerView, current, target);
            }
        };
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(albumRv);
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press on the last item starts no drag, matching the drop rule above;
                // returning false leaves the event unconsumed.
                if (position != adapter.getData().size() - 1) {
                    mItemTouchHelper.startDrag(albumRv.getChildViewHolder(view));
                }
                return false;
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept in a field because, when permissions must be asked for first, clickItem
                // runs later from onRequestPermissionsResult and still needs the tapped position.
                clickPosition = position;
                if(-1 < position && datas.size() > position){
                    if (permissionUtils.requests(REQ_PERMISSION_CODE, permissions)){//已有权限
                        clickItem();
                    } else {//申请权限
                        permissionUtils.request(REQ_PERMISSION_CODE, permissions);
                    }
                }
            }
        });
        //添加删除事件处理
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(null == datas) return;
                if(-1 < position && datas.size() > position){
                    // After removing the tapped entry, a "#" is appended if the new last element
                    // is not one, since deleting from a full grid frees a slot: nine photos,
                    // delete index 2, leaves eight photos plus "#".
                    datas.remove(position);
                    if (!"#".equals(datas.get(datas.size() - 1))) {
                        datas.add("#");
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        setOpearBtn();
    }

    /**
     * 选照片或者看大图
     */
    private void clickItem() {
        if("#".equals(datas.get(clickPosition))){//如果点中的图片是"添加"，则去选择照片
            selectPhoto();
        } else {
            LookImageActivity.start(this, datas, clickPosition);
        }
    }

    private int clickPosition;
    /**
     * -1 means no save is running; during a save it is the index in datas now being uploaded.
     */
    private int uploadIndex = -1;

    private void setOpearBtn(){
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "#" entry comes off first so only real photos are uploaded; if none remain,
                // it is put back and a toast is shown instead.
                if("#".equals(datas.get(datas.size() - 1))){
                    datas.remove(datas.size() - 1);
                }
                if(0 < datas.size()){
                    mAdapter.notifyDataSetChanged();
                    showLoadDialog("图片上传中...");
                    //每次保存都从第一张重新上传
                    uploadIndex = -1;
                    uploadUrls.clear();
                    // Moves the index from -1 to 0, so the chain starts with the first photo.
                    uploadIndex++;
                    uploadImg();
                } else {
                    datas.add("#");
                    showToast("哎呀，您忘记选择照片了哦");
                }
            }
        });
    }

    private void uploadImg(){
        LogUtils.show("@@@@ 上传第" + (uploadIndex + 1) + "张图片 path：" + datas.get(uploadIndex));
        //本地图片转外链
        //1.判断是否已上传
        String path = datas.get(uploadIndex);
        //2.没上传的进入上传流程
        if (!path.contains("http")){
            List<MultipartBody.Part> parts = new ArrayList<>();
            File file = new File(datas.get(uploadIndex));
            RequestBody photoReqBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), photoReqBody);
            parts.add(part);
            Subscriber subscriber = new Subscriber<UploadResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed upload stops the chain so that nothing is submitted without it.
                    onUploadFailed();
                }

                @Override
                public void onNext(UploadResponse response) {
                    if(response.isSuccess()){
                        // The server returns the remote URL in getData(); it takes this photo's
                        // slot in uploadUrls.
                        uploadUrls.add(response.getData());
                        uploadMoreImg();
                    } else {
                        onUploadFailed();
                    }
                }
            };
            HttpMethods.getInstance().upload(subscriber,parts);
        } else {
            uploadUrls.add(path);
            uploadMoreImg();
        }
    }

    /**
     * Ends a failed save by closing the dialog, showing a toast and putting the add cell back;
     * partial results in uploadUrls stay until the next save clears them.
     */
    private void onUploadFailed(){
        closeLoadDialog();
        showToast("图片上传失败，请重试");
        restoreAddCell();
    }

    /**
     * Re-adds the "#" removed for saving only when there is room and it is missing, so calling
     * this twice never adds two: eight photos get a "#", nine photos get none.
     */
    private void restoreAddCell(){
        if(datas.size() < 9 && (datas.isEmpty() || !"#".equals(datas.get(datas.size() - 1)))){
            datas.add("#");
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Moves to the next index; once every entry is done, SELECT returns uploadUrls as the "data"
     * result with RESULT_OK, and EDIT submits them to the server.
     */
    private void uploadMoreImg(){
        LogUtils.show("@@@@ 第" + (uploadIndex + 1) + "张图片上传成功 url：" + datas.get(uploadIndex));
        uploadIndex++;
        if(uploadIndex < datas.size()){
            uploadImg();
        } else {
            if(type == Type.SELECT){
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) uploadUrls);
                setResult(RESULT_OK,intent);
                finish();
            } else {
                requestUpdateAlbum();
            }
        }
    }


    /**
     * 选择照片
     */
    private void selectPhoto() {
        // The limit 10 - datas.size() counts the "#" entry as one slot: with four photos plus "#"
        // (size 5) the picker allows five more. New paths go in before "#", giving ten items, and
        // removing index 9 then drops the "#", leaving nine photos and no add cell.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .maxSelectNum(10 - datas.size())
                .minSelectNum(1)
                .compress(true)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if(null != result && result.size() > 0){
                            //拿到选中的图片
                            for (int i = 0; i < result.size(); i++) {
                                // Each photo uses its compressed copy when it has one.
                                if (result.get(i).isCompressed()) {
                                    datas.add(datas.size() - 1, result.get(i).getCompressPath());
                                } else {
                                    datas.add(datas.size() - 1, result.get(i).getPath());
                                }
                            }
                            if(datas.size() > 9){
                                datas.remove(9);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * 请求保存
     */
    private String mSubmitId;
    /**
     * Sends uploadUrls as "photo_arr" through updateUserInfo. On success it posts a
     * UserInfoRefreshEvent on RxBus for subscribers and closes the screen. On an error or a failed
     * response it restores the add cell so the user can edit and save again.
     */
    private void requestUpdateAlbum() {
        RequestParam requestParam = new RequestParam
                .Builder()
                .putParam("photo_arr",uploadUrls)
                .build();
        showLoadDialog("提交中...");
        Subscriber subscriber = new Subscriber<UpdateResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                restoreAddCell();
            }

            @Override
            public void onNext(UpdateResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    showToast("嗨，保存成功了哦");
                    RxBus.getDefault().post(new UserInfoRefreshEvent(""));
                    finish();
                } else {
                    showToast(response.getInfo());
                    restoreAddCell();
                }
            }
        };
        HttpMethods.getInstance().updateUserInfo(subscriber, requestParam.getRequest());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // leaves granted false.
        if(requestCode == REQ_PERMISSION_CODE){
            // The item is opened only when every requested permission is granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            if(!granted){//未授予权限时提示用户
                Toast.makeText(this, "未完成授权，无法使用该功能", Toast.LENGTH_LONG).show();
            } else {//同意了授权
                clickItem();
            }
        } else {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Chooses what a finished save does: EDIT submits the URLs as the user's album, SELECT returns
     * them to the calling activity.
     */
    public enum Type {
        EDIT,SELECT
    }
}
