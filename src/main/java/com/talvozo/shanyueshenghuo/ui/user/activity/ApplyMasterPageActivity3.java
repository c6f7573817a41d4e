/*
 * Third page of the master application. It takes the ApplyUserData passed in by the caller and
 * lets the user pick a video price, skills, a display video and album photos, each in a child
 * screen started for a result. onActivityResult writes each returned value into that same
 * mUserData object and updates the matching label. On submit, checkData gates requestSaveInfoData,
 * which sends the collected fields with step "3". A successful reply broadcasts a user-info
 * refresh and closes the page.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;

import java.util.List;

import rx.Subscriber;

public class ApplyMasterPageActivity3 extends BaseTitleActivity implements View.OnClickListener {

    private View view;
    private TextView submitBtn;
    private TextView albumTv;
    private TextView videpPriceTv;
    private TextView skillsTv;
    private TextView disvideoTv;

    private ApplyUserData mUserData;

    /**
     * Request codes for the four child screens, despite the RESULT_ prefix; they must stay
     * distinct so onActivityResult can tell which screen answered.
     */
    private final int RESULT_VIDEO_PRICE = 1001;
    private final int RESULT_VIDEO = 1002;
    private final int RESULT_ALBUM = 1003;
    private final int RESULT_SKILL = 1004;

    /**
     * The data travels as a Serializable extra under "data", the key initViewAndData reads back.
     */
    public static void start(Activity context, ApplyUserData data) {
        Intent starter = new Intent(context, ApplyMasterPageActivity3.class);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化状态栏
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("上传资料");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xff1D1D1D);
        // Attaching to the base class's relativeLayout places this page's content below the shared
        // title bar.
        view = getLayoutInflater().inflate(R.layout.activity_apply_master_page3, relativeLayout, true);
        initViewAndData();

        SatisticUtils.submitPageStart(this, "申请达人页面3");
    }

    private void initViewAndData() {
        // This deserialized object is the single record that every picker callback updates and
        // that the submit request reads.
        mUserData = (ApplyUserData) getIntent().getSerializableExtra("data");
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        albumTv = (TextView) findViewById(R.id.album_tv);
        skillsTv = (TextView) findViewById(R.id.skills_tv);
        videpPriceTv = (TextView) findViewById(R.id.video_price_tv);
        disvideoTv = (TextView) findViewById(R.id.disvideo_tv);
        // Only the submit button is wired here; the public on...Click methods below are not
        // attached anywhere in this class.
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.submit_btn:
                // Nothing is sent unless both required fields pass checkData.
                if (checkData())
                    requestSaveInfoData();
                break;
        }
    }

    public void onVideoPriceClick(View view) {
        // Strips the unit suffix that onActivityResult appends, so the price screen receives the
        // bare number: a label of "30金币/分钟" becomes "30".
        String price = videpPriceTv.getText().toString().replace("金币/分钟", "");
        Intent intent = new Intent(this, VideopriceActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("type", "select");
        startActivityForResult(intent, RESULT_VIDEO_PRICE);
    }

    public void onSkillClick(View view) {
        // The skills already held in mUserData are handed to the selector, and RESULT_SKILL routes
        // its answer back.
        SkillsManagerActivity.start(this, mUserData.getService(), SkillsManagerActivity.Type.SELECT, RESULT_SKILL);
    }

    public void onDisVideoClick(View view) {
        DynamicvideoActivity.start(this, DynamicvideoActivity.Type.SELECT, RESULT_VIDEO);
    }

    public void onAlbumClick(View view) {
        MyAlbumActivity.start(this, MyAlbumActivity.Type.SELECT, RESULT_ALBUM);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves mUserData and the labels unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case RESULT_ALBUM:
                    // Raw List cast from the Serializable extra; the unchecked warning is
                    // suppressed by the annotation above.
                    mUserData.setPhoto_arr((List) data.getSerializableExtra("data"));
                    albumTv.setText("已上传");
                    break;
                case RESULT_VIDEO_PRICE:
                    // The price comes back under the key "resulte", which must match what the
                    // price screen sets.
                    mUserData.setVideo_price(data.getStringExtra("resulte"));
                    videpPriceTv.setText(mUserData.getVideo_price() + "金币/分钟");
                    break;
                case RESULT_SKILL:
                    mUserData.setService((List) data.getSerializableExtra("data"));
                    // The label shows the skill count, e.g. three returned skills display as "3个".
                    skillsTv.setText(mUserData.getService().size()+"个");
                    break;
                case RESULT_VIDEO:
                    mUserData.setVideo_url(data.getStringExtra("video_path"));
                    disvideoTv.setText("已上传");
                    break;
            }
    }

    private boolean checkData() {
        // A price equal to the empty string counts as not filled in.
        if (TextUtils.equals("" , mUserData.getVideo_price())) {
            showToast("哎呀，您忘记填写视频价格了哦");
            return false;
        }
        // Photos are required, while the skills and the video are not checked.
        if (!mUserData.isHasPhoto()) {
            showToast("哎呀，您忘记上传相册照片了哦");
            return false;
        }
        return true;
    }

    private void requestSaveInfoData() {
        // Every field comes from mUserData as the pickers left it, so unpicked optional fields are
        // sent with whatever values the passed-in data held.
        RequestParam requestParam = new RequestParam
                .Builder()
                .putParam("apply_id", mUserData.getApply_id())
                .putParam("video_price", mUserData.getVideo_price())
                .putParam("photo_arr", mUserData.getPhoto_arr())
                .putParam("video_url", mUserData.getVideo_url())
                .putParam("service", mUserData.getService())
                .putParam("step", "3")
                .build();
        // The dialog is closed in onError and onNext; onCompleted does nothing.
        showLoadDialog("提交中...");
        HttpMethods.getInstance().applyMasterFinal(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse user) {
                closeLoadDialog();
                if (user.isSuccess()) {
                    showToast("嗨，申请成功");
                    // Other screens listening on RxBus reload the user's info after a successful
                    // application.
                    RxBus.getDefault().post(new UserInfoRefreshEvent(""));
                    finish();
                } else
                    showToast(user.getInfo());
            }
        }, requestParam.getRequest());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the submitPageStart call in onCreate, using the same page name.
        SatisticUtils.submitPageEnd(this, "申请达人页面3");
    }
}
