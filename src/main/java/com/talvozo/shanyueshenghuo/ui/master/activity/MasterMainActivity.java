/*
 * Shows one person's profile page for the id passed as the "masterId" extra. Each onStart calls
 * requestMasterData, and its subscriber stores the reply in mData before setViewData fills the
 * header, counts, two image strips, three tag rows and the online label. Taps then branch from
 * onClick into follow or unfollow, chat, a video-call check, gift sending, booking, phone calls
 * and a report menu. Almost every action reads mData, so they expect a profile to have loaded.
 * Gift sending chains requestGiftData, showGiftDialog and requestSendGift, and album or
 * new-dynamic results trigger a fresh reload.
 */
package com.talvozo.shanyueshenghuo.ui.master.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.BaseStringBean;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.Gift_Dialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterAlbumAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.GiftBean;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.customviews.CommonPopupwindow;
import com.talvozo.shanyueshenghuo.ui.master.datas.GiftData;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterDynamicImageData;
import com.talvozo.shanyueshenghuo.ui.master.dialog.GiftNobalanceDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.AcceptVideoDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.dialog.GiftDialog;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskMasterActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.CreateTaskIntent;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.user.activity.AppraiseListActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BuyMoneyActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.GiftAcceptActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyAlbumActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserReportActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;
import com.talvozo.shanyueshenghuo.ui.user.datas.UserTagData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils_dy;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 达人主页面
 */

public class MasterMainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Only setViewData touches this layout, setting it to VISIBLE once a profile has arrived.
     */
    private LinearLayout rootLayout;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private FrameLayout videoPlayLayout;

    /**
     * backIv/backIv2 and moreIv/moreIv2 are pairs that onClick handles identically: both back
     * icons finish the page and both more icons open the report popup.
     */
    private ImageView backIv,backIv2,moreIv,moreIv2,coverIv,dynamicArrowIv,albumArrowIv, charmIv;

    private ShapedImageView headIv;
    private TextView titleTv,nameTv,sexTv,levelTv,locationTv,phoneTv,descTv, idTv,followBtn;
    private TextView chatBtn,giftBtn,videoBtn,appointmentBtn;



    private TextView fansNumberTv,goodNumberTv,dynamicNumberTv,albumNumberTv,videoPriceTv;
    private TextView appraiseNumberTv,giftNumberTv;
    private TextView outline_lable;
    private RequestOptions options;
    /**
     * Profile from the most recent successful getUserInfo reply, replaced on every reload. The
     * follow and gift replies also change its focus flag, fan count and gift count locally.
     */
    private MasterData mData;
    /**
     * Keeps the subscriber of the latest profile request so onDestroy can unsubscribe it; every
     * requestMasterData call overwrites it.
     */
    private Subscriber<MasterBean> masterSubscriber;
    private View statusBarView;
    /**
     * Id of the profile owner. It is sent with the profile, follow, video-check and gift requests,
     * and it is compared with the logged-in user id to block actions on oneself.
     */
    private String mMasteruid;
    private LinearLayout appraiseLayout,giftLayout,dynamicLayout,albumLayout;
    /**
     * Kept as a field so showPopupWindow can skip opening a second copy and the report tap can
     * dismiss it.
     */
    private CommonPopupwindow popupWindow;
    /**
     * A single gift-animation dialog, created in initView and reused for every gift.
     * showGiftDialog sets its image and count before the send request, and requestSendGift shows
     * it on success.
     */
    public Gift_Dialog dialogs_public;


     // 返回的数据

    private final int RESULT_AUTH=10001;
    /**
     * Request codes for startActivityForResult-style launches. Only RESULT_ADD_DYNAMIC and
     * RESULT_ALBUM are acted on in onActivityResult.
     */
    private final int RESULT_ADD_DYNAMIC=10002;
    private final int RESULT_ALBUM=10003;

    /**
     * Lists rebuilt by setViewData, each holding at most nine real URLs. On one's own profile a
     * trailing "#" marker is added when there are nine or fewer, and the adapters' click handlers
     * treat "#" as an add or manage entry instead of an image.
     */
    private List<String> albumImages;
    private List<String> dynamicImages;
    private MasterAlbumAdapter albumAdapter;
    private MasterAlbumAdapter dynamicAdapter;

    /**
     * Launches this page with the id under the "masterId" key that initView reads back.
     */
    public static void start (Activity activity, String masterId) {
        Intent intent = new Intent(activity, MasterMainActivity.class);
        intent.putExtra("masterId", masterId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs before the content view is set. The page-start statistic uses the same
        // label as submitPageEnd in onDestroy so the two calls pair up.
        MacUtils.initWindow(this, true, true);
        setContentViewId(R.layout.activity_master_main);
        SatisticUtils.submitPageStart(this, "达人详情页面");
    }

    @Override
    public void initView() {
        // getStringExtra returns null when the extra is missing, and that null then flows into
        // every request and self-comparison below.
        mMasteruid = getIntent().getStringExtra("masterId");

        outline_lable = (TextView) findViewById(R.id.outline_lable);
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        toolbar = (Toolbar) findViewById(R.id.title_toolbar);
        videoPlayLayout = (FrameLayout) findViewById(R.id.video_play_layout);

        appointmentBtn = (TextView) findViewById(R.id.appointment_btn);
        chatBtn = (TextView) findViewById(R.id.chat_btn);
        videoBtn = (TextView) findViewById(R.id.video_btn);
        giftBtn = (TextView) findViewById(R.id.gift_btn);
        followBtn = (TextView) findViewById(R.id.follow_btn);

        headIv = (ShapedImageView) findViewById(R.id.head_iv);
        coverIv = (ImageView) findViewById(R.id.cover_iv);
        backIv = (ImageView) findViewById(R.id.back_iv);
        backIv2 = (ImageView) findViewById(R.id.back_iv2);
        moreIv = (ImageView) findViewById(R.id.more_iv);
        moreIv2 = (ImageView) findViewById(R.id.more_iv2);
        dynamicArrowIv = (ImageView) findViewById(R.id.dynamic_arrow_iv);
        albumArrowIv = (ImageView) findViewById(R.id.album_arrow_iv);

        nameTv = (TextView) findViewById(R.id.name_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        sexTv = (TextView) findViewById(R.id.sex_tv);
        levelTv = (TextView) findViewById(R.id.level_tv);
        locationTv = (TextView) findViewById(R.id.location_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        charmIv=(ImageView) findViewById(R.id.charm_iv);
        descTv = (TextView) findViewById(R.id.desc_tv);
        fansNumberTv = (TextView) findViewById(R.id.fans_number_tv);
        goodNumberTv = (TextView) findViewById(R.id.good_number_tv);
        dynamicNumberTv = (TextView) findViewById(R.id.dynamic_number_tv);
        albumNumberTv = (TextView) findViewById(R.id.album_number_tv);
        idTv = (TextView) findViewById(R.id.id_tv);
        videoPriceTv = (TextView) findViewById(R.id.video_price_tv);
        appraiseNumberTv = (TextView) findViewById(R.id.appraise_number_tv);
        giftNumberTv = (TextView) findViewById(R.id.gift_number_tv);

        appraiseLayout = (LinearLayout) findViewById(R.id.appraise_layout);
        giftLayout = (LinearLayout) findViewById(R.id.gift_layout);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
        albumLayout = (LinearLayout) findViewById(R.id.album_layout);

        // setCompoundDrawables draws with the drawable's current bounds, so the level icon is
        // sized to 15 by 13 dp first; without setBounds it would not appear at a usable size.
        Drawable drawable = getResources().getDrawable(R.drawable.master_level_icon);
        drawable.setBounds(0,0, MacUtils.dpto( 15), MacUtils.dpto(13));
        levelTv.setCompoundDrawables(drawable, null, null, null);
        levelTv.setCompoundDrawablePadding(4);

        backIv.setOnClickListener(this);
        backIv2.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        moreIv2.setOnClickListener(this);
        headIv.setOnClickListener(this);
        followBtn.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        appraiseLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        videoPlayLayout.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
        appointmentBtn.setOnClickListener(this);
        chatBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        giftBtn.setOnClickListener(this);


        // Glide options that show error_icon as the loading placeholder, for a null model and on a
        // failed load.
        options=new RequestOptions()
                .placeholder(R.drawable.error_icon)
                .fallback(R.drawable.error_icon)
                .error(R.drawable.error_icon);

        // The toolbar fade is wired here, before any data arrives. The shared gift dialog is
        // created once per activity.
        setToolbar();
        dialogs_public=new Gift_Dialog(MasterMainActivity.this);
    }


    /**
     * Maps is_online to a label and a dot icon: "0" gives the grey dot and "隐身"; any other value,
     * including an empty string, counts as online. A null is_online would throw on equals, so the
     * server value must be present.
     */
    private void setOnline(MasterData masterInfo) {
        String is_online = masterInfo.getIs_online();
        Drawable drawable;
        String online_Lable;

        if (is_online.equals("0")) {
            //隐身的处理
            drawable = getResources().getDrawable(R.mipmap.huidian);
            // Bounds come from the drawable's minimum size because setCompoundDrawables below does
            // not size the icon itself.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //处理文案
            online_Lable = "隐身";
        } else {
            //在线的处理
            drawable = getResources().getDrawable(R.mipmap.lvdian);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //处理文案
            online_Lable = "在线";
        }
        outline_lable.setText(online_Lable);
        outline_lable.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Sizes the status-bar spacer and makes the toolbar fade in as the app bar collapses.
     */
    private void setToolbar() {
        statusBarView = findViewById(R.id.statusbar_view);
        //获取状态栏高度
        int statusBarHeight2 = MacUtils.getStatusBarHeight(this);
        //动态对工具栏设置相应的高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight2);
        // Giving the spacer exactly the status bar height keeps the content below it from sliding
        // under the system status bar.
        statusBarView.setLayoutParams(layoutParams);

        //appbarlayout滑动处理
         appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: with totalScrollRange 300 and verticalOffset -150, abs is 150 and alpha
                // is 0.5. The background becomes argb(127, 0x36, 0xa1, 0x46) and the view alpha is
                // 0.5. At offset 0 the toolbar is fully transparent, and when fully collapsed it
                // is opaque.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int abs = Math.abs(verticalOffset);
                if (abs<=totalScrollRange) {
                    //改变appbar透明度
                    float alpha=((float)abs)/totalScrollRange;
                    toolbar.setBackgroundColor(Color.argb((int)(alpha*255),0x36,0xa1,0x46));
                    // setAlpha also fades the toolbar's children, and it multiplies with the
                    // background alpha, so partway through the scroll the colour shows weaker than
                    // alpha alone suggests.
                    toolbar.setAlpha(alpha);
                }
            }
        });
    }


    /**
     * 请求达人信息
     */
    private void requestMasterData() {
        // The loading dialog opened here is closed by closeLoadDialog in both onNext and onError;
        // onCompleted does nothing.
        dailog.show();
        // The subscriber is stored in masterSubscriber as it is passed in, so onDestroy can reach
        // it.
        HttpMethods.getInstance().getUserInfo(masterSubscriber = new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                LogUtils_dy.e(e.toString());
            }

            @Override
            public void onNext(MasterBean bean) {
                closeLoadDialog();
                // On success the whole page is re-rendered from the new data. On failure the
                // server message is shown and the previous mData and views stay as they were.
                if (bean.isSuccess()) {
                    mData = bean.getData();
                    setViewData();
                    LogUtils_dy.e(bean.getInfo());
                } else {
                    showToast(bean.getInfo());
                    LogUtils_dy.e(bean.getInfo());
                }
            }
        }, mMasteruid);
    }

    /**
     * 根据达人信息设定内容
     */
    private void setViewData() {
        // Each call rebuilds every section from mData, including new adapters for both strips, so
        // it can run again after any reload.
        if (mData!=null) {
            rootLayout.setVisibility(View.VISIBLE);
            Glide.with(MasterMainActivity.this).load(mData.getAvatar()).into(headIv);

            // On one's own profile the follow button is made INVISIBLE, which keeps its space.
            // Otherwise its label mirrors isFocus, and onClick uses that exact label to choose
            // between follow and unfollow.
            if (mData.isMyself(MasterMainActivity.this)) {
                followBtn.setVisibility(View.INVISIBLE);
            } else {
                followBtn.setVisibility(View.VISIBLE);
                if (mData.isFocus()) {
                    followBtn.setText("取消关注");
                }else {
                    followBtn.setText("关注");
                }
            }

            // The report menu is removed on one's own profile. Nothing here makes it visible
            // again.
            if (mData.isMyself(MasterMainActivity.this)) {
                moreIv.setVisibility(View.GONE);
                moreIv2.setVisibility(View.GONE);
            }

            // The number is filled in only when viewing is allowed. The phone_tv click checks the
            // same flag again before offering to dial the text shown.
            if (mData.isCanLookPhone()) {
                phoneTv.setText(mData.getPhone());
            }
            if (mData.isHasVideo()) {
                videoPlayLayout.setVisibility(View.VISIBLE);
            } else {
                videoPlayLayout.setVisibility(View.GONE);
            }


            nameTv.setText(mData.getNickname());
            titleTv.setText(mData.getNickname());

            Glide.with(MasterMainActivity.this).load(mData.getCoverImage())
                    .apply(application.requestOptions)
                    .into(coverIv);

            idTv.setText(mData.getUnique_id());
            charmIv.setImageResource(mData.getCharmIcon());
            fansNumberTv.setText(mData.getFans_number());
            goodNumberTv.setText(mData.getZan_num());

            descTv.setText(mData.getService_desc());

            sexTv.setText(mData.getAge());
            if ("1".equals(mData.getGender())) {
                Drawable sexDrawable = getResources().getDrawable(R.mipmap.icon_nanxing);
                sexDrawable.setBounds(0,0, MacUtils.dpto(9), MacUtils.dpto(9));
                sexTv.setCompoundDrawables(sexDrawable, null, null, null);
                sexTv.setBackground(getResources().getDrawable(R.drawable.shape_man_sex_bg));
            } else {
                Drawable sexDrawable = getResources().getDrawable(R.mipmap.icon_nvxing);
                sexDrawable.setBounds(0,0, MacUtils.dpto(9), MacUtils.dpto(9));
                sexTv.setCompoundDrawables(sexDrawable, null, null, null);
                sexTv.setBackground(getResources().getDrawable(R.drawable.shape_female_sex_bg));
            }
            // Prepending "" turns the count into a String, so setText shows it as text.
            albumNumberTv.setText(""+mData.getPhotoSize());
            appraiseNumberTv.setText("收到的评价("+mData.getEvaluate_number()+")");
            giftNumberTv.setText("收到的礼物("+mData.getGift_number()+")");
            videoPriceTv.setText(mData.getVideo_price()+"金币/分钟");
            // Dynamic strip. The count shows the full list size even when only nine thumbnails are
            // kept. For example, 12 images give "12" and nine thumbnails with no "#"; 5 images on
            // one's own profile give "5" and five thumbnails plus "#"; none gives "0", a hidden
            // arrow, and only "#" on one's own profile.
            List<String> dynamicUrl = mData.getDynamicImgList();
            dynamicImages = new ArrayList<String>();
            dynamicArrowIv.setVisibility(View.VISIBLE);
            if (dynamicUrl!=null && dynamicUrl.size()!=0) {
                if (dynamicUrl.size()<=9) {  //有动态，但数量不大于九张
                    dynamicNumberTv.setText(""+dynamicUrl.size());
                    dynamicImages.addAll(dynamicUrl);
                    if (mData.isMyself(MasterMainActivity.this)) {
                        dynamicImages.add("#");
                    }
                } else {    //数量大于9张的情况
                    dynamicNumberTv.setText(""+dynamicUrl.size());
                    for (int i = 0; i < 9; i++) {
                        dynamicImages.add(dynamicUrl.get(i));
                    }
                }
            } else {
                dynamicNumberTv.setText("0");
                dynamicArrowIv.setVisibility(View.GONE);
                if (mData.isMyself(MasterMainActivity.this)) {
                    dynamicImages.add("#");
                }
            }


            // Album strip. The arrow is hidden when there are fewer than four photos or none, and
            // album_layout only opens the viewer while the arrow is visible. For example, three
            // photos on one's own profile give no arrow and [a, b, c, "#"]. The count above uses
            // getPhotoSize, not this list.
            List<String> albumUrl = mData.getPhoto_arr();
            albumImages = new ArrayList<String>();
            albumArrowIv.setVisibility(View.VISIBLE);
            if (albumUrl!=null && albumUrl.size()!=0) {
                if (albumUrl.size()<4) {
                    albumArrowIv.setVisibility(View.GONE);
                }
                if (albumUrl.size()<=9) {  //有相册，但数量不大于九张
                    albumImages.addAll(albumUrl);
                    if (mData.isMyself(MasterMainActivity.this)) {
                        albumImages.add("#");
                    }
                } else {    //数量大于9张的情况
                    for (int i = 0; i < 9; i++) {
                        albumImages.add(albumUrl.get(i));
                    }
                }
            } else {
                albumArrowIv.setVisibility(View.GONE);
                if (mData.isMyself(MasterMainActivity.this)) {
                    albumImages.add("#");
                }
            }


            // The adapters are created only after both lists have been rebuilt, because each one
            // takes the list it is given.
            setDynamicRv();
            setAlbumRv();

            setInfoFlowLayout();
            setSkillsFlowLayout();
            setSigninFlowLayout();
            setOnline(mData);
        }
    }


    private RecyclerView dynamicRv;
    /**
     * Horizontal strip of dynamic thumbnails. Tapping "#" opens AddDynamicActivity with
     * RESULT_ADD_DYNAMIC. Any other position indexes getDynamic_img_arr directly, so the first
     * nine entries of that list must be in the same order as getDynamicImgList.
     */
    private void setDynamicRv() {
        dynamicRv = (RecyclerView) findViewById(R.id.dynamic_rv);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dynamicRv.setLayoutManager(manager);

        dynamicAdapter = new MasterAlbumAdapter(this, dynamicImages);
        dynamicRv.setAdapter(dynamicAdapter);

        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if ("#".equals(dynamicImages.get(position))) {
                    AddDynamicActivity.start(MasterMainActivity.this, true, RESULT_ADD_DYNAMIC);
                } else {
                    DynamicDetailActivity.start(MasterMainActivity.this, ((MasterDynamicImageData) mData.getDynamic_img_arr().get(position)).getId(), mData.getNickname());
                }
            }
        });
    }


    private RecyclerView albumRv;
    /**
     * Horizontal album strip; the list is logged as JSON each time it is built.
     */
    private void setAlbumRv() {
        LogUtils.show("相册列表："+JsonUtils.getJsonStr(albumImages));
        albumRv = (RecyclerView) findViewById(R.id.album_rv);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        albumRv.setLayoutManager(manager);

        albumAdapter = new MasterAlbumAdapter(this, albumImages);
        albumRv.setAdapter(albumAdapter);

        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The "#" tap copies the list and drops the trailing marker so MyAlbumActivity
                // receives only real URLs. Other taps pass the full list, including any "#", and
                // the tapped index to the image viewer.
                if ("#".equals(albumImages.get(position))) {
                    List<String> tImages = new ArrayList<String>();
                    tImages.addAll(albumImages);
                    if ("#".equals(tImages.get(tImages.size()-1))) {
                        tImages.remove(tImages.size()-1);
                    }
                    MyAlbumActivity.start(MasterMainActivity.this, tImages,  RESULT_ALBUM);
                } else {
                    LookImageActivity.start(MasterMainActivity.this, albumImages, position);
                }
            }
        });
    }

    /**
     * Routes every registered click. Follow, booking, chat, video and gift require a login and
     * otherwise send the user to TouristUtils.go_Login. Most cases read mData and so assume a
     * profile has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
            case R.id.back_iv2:
                finish();
                break;
            case R.id.phone_tv:

                if (mData.isCanLookPhone()) {
                    showCallPhoneDialog(phoneTv.getText().toString());
                }
                break;
            case R.id.more_iv:
            case R.id.more_iv2:
                showPopupWindow(v);
                break;
            case R.id.head_iv:
                LookImageActivity.start(MasterMainActivity.this, mData.getAvatar());
                break;
            case R.id.follow_btn:
                if (UserInfoHelper.isLogin()) {
                    // The label set by setViewData and the follow replies decides the action:
                    // exactly "关注" means follow, and anything else means unfollow. The statistic
                    // event is sent before the request finishes, whatever its outcome.
                    if (TextUtils.equals(((TextView)v).getText().toString(), "关注")) {
                        requestFollow();
                    } else {
                        requestCancelFollow();
                    }
                    SatisticUtils.submitCountEvent(MasterMainActivity.this, "达人", getSatisticMap("关注"));
                } else {
                    TouristUtils.go_Login(MasterMainActivity.this);
                }
                break;
            case R.id.video_play_layout:
                VideoPlayerActivity.start(MasterMainActivity.this, mData.getVideo_url());
                break;
            case R.id.dynamic_layout:
                // The size includes any "#" marker, so on one's own profile with no dynamics the
                // list still opens. Another person's profile with no dynamics has an empty list,
                // and the tap does nothing.
                if (dynamicImages.size()>0) {
                    MasterDynamicActivity.start(MasterMainActivity.this, mMasteruid);
                    SatisticUtils.submitCountEvent(MasterMainActivity.this, "达人", getSatisticMap("查看动态"));
                }
                break;
            case R.id.album_layout:
                // The arrow check means the viewer opens only with four or more photos, always
                // starting at index 0.
                if (albumArrowIv.getVisibility()==View.VISIBLE && albumImages!=null && albumImages.size()>0) {
                    LookImageActivity.start(MasterMainActivity.this, albumImages, 0);
                    SatisticUtils.submitCountEvent(MasterMainActivity.this, "达人", getSatisticMap("查看相册"));
                }
                break;
            case R.id.appraise_layout:
                AppraiseListActivity.start(MasterMainActivity.this, mMasteruid);
                break;
            case R.id.gift_layout:
                GiftAcceptActivity.start(MasterMainActivity.this, mMasteruid);
                break;
            case R.id.appointment_btn:
                if (UserInfoHelper.isLogin()) {
                    actionCreateTaskForMaster();
                    SatisticUtils.submitCountEvent(MasterMainActivity.this, "达人", getSatisticMap("点击约单"));
                } else {
                    TouristUtils.go_Login(MasterMainActivity.this);
                }
                break;
            case R.id.chat_btn:
                if (UserInfoHelper.isLogin()) {
                    // The self-check compares the launch id with the logged-in id, but the chat
                    // screen is opened with the profile's unique id under "userId".
                    if (TextUtils.equals(mMasteruid, UserInfoHelper.getUserId(MasterMainActivity.this))) {
                        showToast("嗨，与自己聊太无聊，赶紧去约其他达人吧");
                    } else {
                        Intent chatIntent=new Intent(MasterMainActivity.this, ChatActivity.class);
                        chatIntent.putExtra("userId", mData.getUnique_id());
                        startActivity(chatIntent);
                        SatisticUtils.submitCountEvent(MasterMainActivity.this, "达人", getSatisticMap("点击聊天"));
                    }
                } else {
                    TouristUtils.go_Login(MasterMainActivity.this);
                }
                break;
            case R.id.video_btn:
                if (UserInfoHelper.isLogin()) {
                    if (TextUtils.equals(mMasteruid, UserInfoHelper.getUserId(MasterMainActivity.this))) {
                        showToast("嗨，与自己聊太无聊，赶紧去约其他达人吧");
                    } else {
                        // A video call first asks the server about the callee's state;
                        // requestIsChating decides what happens next.
                        requestIsChating();
                        SatisticUtils.submitCountEvent(MasterMainActivity.this, "达人", getSatisticMap("点击视频聊天"));
                    }
                } else {
                    TouristUtils.go_Login(MasterMainActivity.this);
                }
                break;
            case R.id.gift_btn:
                if (UserInfoHelper.isLogin()) {
                    if (TextUtils.equals(mMasteruid, UserInfoHelper.getUserId(MasterMainActivity.this))) {
                        showToast("嗨，送自己礼物太无聊，赶紧去约其他达人吧");
                    } else {
                        requestGiftData();
                        SatisticUtils.submitCountEvent(MasterMainActivity.this, "达人", getSatisticMap("点击送礼物"));
                    }
                } else {
                    TouristUtils.go_Login(MasterMainActivity.this);
                }
                break;
        }
    }

    /**
     * 个人信息模块
     */
    private void setInfoFlowLayout() {
        // Builds the basic-info tags from mData. The location tag is left out when isFalseMaster
        // is true.
        List<String> datas = new ArrayList<>();
        datas.add(mData.getSexCh()+" "+mData.getAge()+"岁");
        datas.add("身高："+mData.getHeight());
        datas.add("体重："+mData.getWeight());
        datas.add("学历："+mData.getEducationCh());
        if (!mData.isFalseMaster()) {
            datas.add("所在地："+mData.getCity_and_district());
        }

        TagFlowLayout flowLayout = (TagFlowLayout) findViewById(R.id.info_flow_layout);

        TagAdapter<String> adaper = new TagAdapter<String>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Each chip is inflated with flowLayout as parent but not attached (false), so the
                // layout's params apply while TagFlowLayout adds the view itself.
                View itemView = LayoutInflater.from(MasterMainActivity.this).inflate(R.layout.view_flow_info_txt, flowLayout, false);

                TextView contentTv = itemView.findViewById(R.id.content_tv);
                contentTv.setText(o);

                return itemView;
            }
        };

        flowLayout.setAdapter(adaper);
    }

    /**
     * 技能模块
     */
    private void setSkillsFlowLayout() {
        TagFlowLayout flowLayout = (TagFlowLayout) findViewById(R.id.skills_flow_layout);

        // Skill chips read "name·price元/小时". Tapping one starts a booking with that skill's id and
        // price preselected through actionCreateTaskForSkill.
        TagAdapter<SkillData> adaper = new TagAdapter<SkillData>(mData.getAll_service() ) {
            @Override
            public View getView(FlowLayout parent, int position, final SkillData skillData) {
                View itemView = LayoutInflater.from(MasterMainActivity.this).inflate(R.layout.view_flow_skills_txt, flowLayout, false);

                TextView contentTv = itemView.findViewById(R.id.content_tv);
                contentTv.setText(skillData.getService_skill_tag_name()+"·"+skillData.getService_price()+"元/小时");

                contentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionCreateTaskForSkill(skillData.getSkill_tag_id(), skillData.getService_price());
                    }
                });

                return itemView;
            }
        };

        flowLayout.setAdapter(adaper);
    }

    /**
     * 个性签名模块
     */
    private void setSigninFlowLayout() {
        TagFlowLayout flowLayout = (TagFlowLayout) findViewById(R.id.signin_flow_layout);

        // Tag chips show only each label's name and have no click handling.
        TagAdapter<UserTagData> adaper = new TagAdapter<UserTagData>(mData.getLabels() ) {
            @Override
            public View getView(FlowLayout parent, int position, UserTagData o) {
                View itemView = LayoutInflater.from(MasterMainActivity.this).inflate(R.layout.view_flow_signin_txt, flowLayout, false);

                TextView contentTv = itemView.findViewById(R.id.content_tv);
                contentTv.setText(o.getName());

                return itemView;
            }
        };

        flowLayout.setAdapter(adaper);
    }



    /**
     * 关注达人请求
     */

    private void requestFollow() {
        // Follow request. On success it flips the label to "取消关注", sets is_focus to "1", bumps the
        // fan count through updateFansNumber(true) and reads the new count back for display. On
        // error the dialog is closed silently.
        dailog.show();
        HttpMethods.getInstance().userFollow(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    showToast("嗨，关注成功了哦");
                    followBtn.setText("取消关注");
                    mData.setIs_focus("1");
                    mData.updateFansNumber(true);
                    fansNumberTv.setText(mData.getFans_number());

                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, mMasteruid);
    }

    /**
     * 取消关注达人请求
     */
    private void requestCancelFollow() {
        // Mirror of requestFollow: on success it restores the label "关注", sets is_focus to "0" and
        // lowers the fan count through updateFansNumber(false).
        dailog.show();
        HttpMethods.getInstance().userCancelFollow(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    showToast("嗨，取消成功了哦");
                    followBtn.setText("关注");
                    mData.setIs_focus("0");
                    mData.updateFansNumber(false);
                    fansNumberTv.setText(mData.getFans_number());
                } else {


                    showToast(baseResponse.getInfo());
                }
            }
        }, mMasteruid);
    }

    /**
     * The gift list is fetched on every gift tap. A failed reply shows the generic error_info
     * string instead of the server message.
     */
    private void requestGiftData () {
        dailog.show();

        HttpMethods.getInstance().getGiftList(new Subscriber<GiftBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(GiftBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    showGiftDialog(bean.getData());
                } else {
                    showToast(getResources().getString(R.string.error_info));
                }
            }
        });
    }

    private void showGiftDialog(List<GiftData> data) {
        // The listener is set again on each call, replacing the earlier one. Whenever the
        // animation dialog appears, a background thread waits 2000 ms and then dismisses it;
        // Dialog.dismiss posts to the dialog's own handler when called off its thread.
        dialogs_public.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                if (dialogs_public.isShowing()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                                dialog.dismiss();
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                }
            }
        });
        // When the user picks a gift, its animation image and count are loaded into dialogs_public
        // before the send request, so the success animation shows the gift that was chosen.
        GiftDialog dialog = new GiftDialog(this, data, new GiftDialog.GiftDialogBackCall() {
            @Override
            public void onSendGift(GiftData data, int count) {

                dialogs_public.setIMG(data.getGif_img());
                dialogs_public.setCount(count);
                requestSendGift(data.getId(), count);
            }
        });

        dialog.show();
    }

    /**
     * 发送礼物
     * @param gift_id
     * @param gift_num
     */
    private void requestSendGift(String gift_id, int gift_num) {
        // The server receives master_id, gift_id and gift_num, with the count converted to a
        // String.
        RequestParam param = new RequestParam.Builder()
                .putParam("master_id", mMasteruid)
                .putParam("gift_id", gift_id)
                .putParam("gift_num", ""+gift_num)
                .build();
        dailog.show();
        HttpMethods.getInstance().sendGift(new Subscriber<BaseStringBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseStringBean baseStringBean) {

                closeLoadDialog();
                // On success the gift count is raised locally and its label refreshed without a
                // reload, then the animation dialog, a long toast and a statistic event follow.
                if (baseStringBean.isSuccess()) {

                    mData.updateGiftNumber();

                    giftNumberTv.setText("收到的礼物("+mData.getGift_number()+")");

                    dialogs_public.show();
                    Toast.makeText(MasterMainActivity.this, "礼物发送成功", Toast.LENGTH_LONG).show();
                    SatisticUtils.submitCountEvent(MasterMainActivity.this, "达人", getSatisticMap("送礼物"));
                } else {
                    // getCode()+"" turns the code into a String before the comparison. Code "4055"
                    // opens the no-balance dialog with the reply's data, and any other failure
                    // shows the server message.
                    if (TextUtils.equals("4055", baseStringBean.getCode()+"")) {
                        showNobalanceDialog(baseStringBean.getData());
                    } else {
                        showToast(baseStringBean.getInfo());
                    }
                }
            }
        }, param.getRequestMap());
    }





    /**
     * Opens the report popup unless one is already showing. The report tap closes the popup and
     * opens UserReportActivity for mData's id.
     */
    public void showPopupWindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) return;
        popupWindow = new CommonPopupwindow.Builder(this)
                .setView(R.layout.view_dynamic_popup_report)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_right_anim)
                .setViewOnclickListener(new CommonPopupwindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView tv_report = (TextView)view.findViewById(R.id.tv_report);
                        if (null != tv_report) {
                            tv_report.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != popupWindow) {
                                        popupWindow.dismiss();
                                    }
                                    UserReportActivity.start(MasterMainActivity.this, mData.getId());
                                }
                            });
                        }
                    }
                })
                .create();

        // Offsets are relative to the anchor's bottom-left corner. For a popup 80 px tall and
        // moreIv 40 px tall, y is -40 - 20 = -60, which centres the popup vertically on a 40 px
        // anchor; an x of minus the popup width places it to the anchor's left. The height term
        // always uses moreIv, even when moreIv2 is the anchor.
        popupWindow.showAsDropDown(view, -popupWindow.getWidth(), -(popupWindow.getHeight()/2) - (moreIv.getHeight()/2));
    }

    /**
     * 显示拨打电话的对话框
     */
    private void showCallPhoneDialog(final String phoneStr) {
        // Asks for confirmation with the number in the message, and dials only after the "呼叫"
        // choice.
        CallDialog dialog = new CallDialog(this, "是否呼叫电话号码："+phoneStr);
        dialog.setOkAndCancel("呼叫", "取消");
        dialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.callPhone(MasterMainActivity.this, phoneStr);
            }
        });
        dialog.show();
    }

    /**
     * Interprets the reply's data string: "1" means the callee is already in a video call, "2"
     * opens the video no-balance dialog, and any other value starts the call through
     * AcceptVideoDialog with mData's id.
     */
    private void requestIsChating() {
        dailog.show();
        HttpMethods.getInstance().isChating(new Subscriber<BaseStringBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseStringBean baseBean) {

                closeLoadDialog();
                if (baseBean.isSuccess()) {

                    if (TextUtils.equals("1", baseBean.getData())) {
                        showToast("哎呀，达人正在视频中，请稍后再试");
                    } else if (TextUtils.equals("2", baseBean.getData())) {
                        showVideoNobalanceDialog();
                    } else {
                        AcceptVideoDialog.startForRequest(MasterMainActivity.this, mData.getId());
                    }

                } else {
                    showToast(baseBean.getInfo());
                }
            }
        }, mMasteruid);
    }


    /**
     * coin is the data string from the failed gift reply and is passed unchanged to the top-up
     * screen.
     */
    private void showNobalanceDialog(final String coin) {
        GiftNobalanceDialog giftNobalanceDialog = new GiftNobalanceDialog(this, new GiftNobalanceDialog.onGiftNobalanceDialogBackCall() {
            @Override
            public void onPayClick() {
                BuyMoneyActivity.start(MasterMainActivity.this, coin);
            }
        });

        giftNobalanceDialog.show();
    }

    private void showVideoNobalanceDialog() {
        // The video variant passes an empty string to the top-up screen and uses its own message.
        GiftNobalanceDialog giftNobalanceDialog = new GiftNobalanceDialog(this, "账户金币不足，请充值金币后视频", new GiftNobalanceDialog.onGiftNobalanceDialogBackCall() {
            @Override
            public void onPayClick() {
                BuyMoneyActivity.start(MasterMainActivity.this, "");
            }
        });

        giftNobalanceDialog.show();
    }


    /**
     * 创建订单：直接预约达人
     * step0：判断是否实名认证
     *
     */
    private void actionCreateTaskForMaster() {
        // Null for both arguments means no skill is preselected in the booking.
        actionCreateTaskForSkill(null, null);
    }

    /**
     * 创建订单：预约达人技能
     * @param skill_id 预约的那项技能；如果为空则是直接预约达人
     * @param skillPrice 技能的价格
     */
    private void actionCreateTaskForSkill(String skill_id, String skillPrice) {

        //step0：判断是否实名认证
        if (!TextUtils.equals(mMasteruid, UserInfoHelper.getUserId(MasterMainActivity.this))) {
            // Booking needs the viewer's name verification. Without it, a dialog offers
            // VerifiedActivity with RESULT_AUTH, and onActivityResult does not react to that code.
            if (UserInfoHelper.isNameAuth(MasterMainActivity.this)) {
                CreateTaskIntent taskIntent = new CreateTaskIntent(mData);
                // A skill is preselected only when both the id and the price are given; a single
                // one of them is ignored.
                if (skill_id != null && skillPrice != null) {
                    taskIntent.selectSkill(skill_id);
                    taskIntent.setSelectSkillPrice(skillPrice);
                }
                CreateTaskMasterActivity.start(MasterMainActivity.this, taskIntent);
            } else {
                CallDialog dialog = new CallDialog(this, "约单需要实名认证哦");
                dialog.setOkAndCancel("实名认证", "忍痛放弃");
                dialog.setOnClickListener(new CallDialog.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VerifiedActivity.start(MasterMainActivity.this, RESULT_AUTH);
                    }
                });
                dialog.show();
            }
        } else {
            showToast("嗨，与自己约太无聊，赶紧去约其他达人吧");
        }
    }



    /**
     * Returns a one-entry map keyed by the action. Its value is "viewer nickname - viewer unique
     * id 查看 profile nickname - profile unique id", so it needs both a login state and a loaded
     * mData.
     */
    private Map<String, String> getSatisticMap(String action) {
        Map<String, String> pageValues=new HashMap<String, String>();
        pageValues.put(action, UserInfoHelper.getUserNickName(MasterMainActivity.this)+" - "+UserInfoHelper.getUniqueId(MasterMainActivity.this)+ " 查看 "+mData.getNickname()+" - "+mData.getUnique_id());



        return pageValues;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the album manager or the add-dynamic screen with RESULT_OK trigger a
        // reload; every other result, including RESULT_AUTH, is ignored here.
        if ((requestCode==RESULT_ALBUM||requestCode==RESULT_ADD_DYNAMIC) && resultCode== Activity.RESULT_OK) {
            requestMasterData();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

            // onStart also runs when returning from any other screen, so the profile, follow state
            // and counts are refetched on every return as well as on first launch.
            requestMasterData();
    }

    @Override
    protected void onDestroy() {
        // Ends the page statistic started in onCreate. Unsubscribing the latest profile request
        // stops its onNext from updating views after the activity is gone.
        SatisticUtils.submitPageEnd(this, "达人详情页面");
        if (masterSubscriber != null) {
            masterSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

}
