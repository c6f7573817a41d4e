/*
 * Shows one user's profile page, identified by the "userId" extra. The page's data comes from a
 * single getUserInfo request. When the request succeeds, setViewData stores the result in mData
 * and builds every section from it: cover, avatar, counts, gender badge, the strip of up to nine
 * dynamic images, and two tag flows. The click handlers are attached in initView before any data
 * arrives, and they read mData. Returning from a successful add-dynamic screen repeats the
 * request. ImageWatcher gets its images through this class's load method and is given the first
 * chance to handle back presses. onDestroy unsubscribes both the refresh subscription and the
 * user-info subscription.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.imagewatcher.ImageWatcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.DynamicListRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.master.activity.AddDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.DynamicDetailActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterAlbumAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterDynamicImageData;
import com.talvozo.shanyueshenghuo.ui.master.pub.GlideSimpleTarget;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.user.datas.UserTagData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Serves as ImageWatcher's Loader, so the watcher fetches each picture through load below.
 */
public class UserMainActivity extends BaseActivity implements ImageWatcher.Loader {
    private ImageWatcher mImageWatcher;
    private FrameLayout rootLayout;
    private ImageView coverIv, backIv,  charmIv, dynamicArrowIv;
    private ShapedImageView headIv;
    private TextView nameTv, sexTv, locationTv, fansNumberTv, goodNumberTv, dynamicNumberTv, chatBtn;
    private LinearLayout dynamicLayout, bottomLayout;
    private RecyclerView dynamicRv;
    /**
     * Items for the dynamic strip. A literal "#" entry stands for the add-new tile shown on the
     * viewer's own profile.
     */
    private List<String> dynamicImages;
    private String mUserid;
    /**
     * Subscription to dynamic-list refresh events, kept so onDestroy can release it.
     */
    private Subscription refreshEvent;
    /**
     * Latest user-info request subscriber, kept so onDestroy can cancel a reply that is still
     * pending.
     */
    private Subscriber<MasterBean> userInfoSubscriber;
    /**
     * Profile data from the last successful request; it stays null until then.
     */
    private MasterData mData;
    private MasterAlbumAdapter dynamicAdapter;
    /**
     * Glide options used only for ImageWatcher loads, with a placeholder image while loading and a
     * failure image for errors or null URLs.
     */
    private RequestOptions options;

    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, UserMainActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindow(UserMainActivity.this, true, true);
        setContentViewId(R.layout.activity_user_main);
    }

    @Override
    public void initView() {
        mUserid = getIntent().getStringExtra("userId");
        rootLayout = findViewById(R.id.root_layout);
        coverIv = findViewById(R.id.cover_iv);
        headIv = findViewById(R.id.head_iv);
        backIv = findViewById(R.id.back_iv);
        dynamicArrowIv = findViewById(R.id.dynamic_arrow_iv);
        nameTv = findViewById(R.id.name_tv);
        sexTv = findViewById(R.id.sex_tv);
        locationTv = findViewById(R.id.location_tv);
        charmIv = findViewById(R.id.charm_iv);
        fansNumberTv = findViewById(R.id.fans_number_tv);
        goodNumberTv = findViewById(R.id.good_number_tv);
        dynamicNumberTv = findViewById(R.id.dynamic_number_tv);
        dynamicLayout = findViewById(R.id.dynamic_layout);
        bottomLayout = findViewById(R.id.bottom_layout);

        mImageWatcher = findViewById(R.id.image_watcher);
        mImageWatcher.setTranslucentStatus(MacUtils.getStatusBarHeight(this));
        mImageWatcher.setErrorImageRes(R.mipmap.jiazaishibai);
        mImageWatcher.setLoader(UserMainActivity.this);
        options = new RequestOptions().placeholder(R.mipmap.jiazaitupian)
                .fallback(R.mipmap.jiazaishibai)
                .error(R.mipmap.jiazaishibai);


        // Hides the bottom chat bar when the profile shown belongs to the logged-in user.
        if (TextUtils.equals(mUserid, UserInfoHelper.getUserId(this))) {
            bottomLayout.setVisibility(View.GONE);
        }
        setOpearBtn();
        requestUserData();
    }

    private void requestUserData() {
        // Shows the loading dialog; both onError and onNext close it.
        dailog.show();
        Subscriber<MasterBean> subscriber = new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(MasterBean masterBean) {
                closeLoadDialog();
                if (masterBean.isSuccess()) {
                    UserMainActivity.this.mData = masterBean.getData();
                    setViewData();
                } else {
                    showToast(masterBean.getInfo());
                }
            }
        };
        // Only the most recent subscriber is kept, so a reload replaces the one onDestroy will
        // cancel.
        userInfoSubscriber = subscriber;
        HttpMethods.getInstance().getUserInfo(subscriber, mUserid);
    }

    /**
     * Does nothing while mData is null; the root layout stays in its XML state until data arrives.
     */
    private void setViewData() {
        if (mData != null) {
            rootLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(mData.getCoverImage())
                    .apply(application.requestOptions)
                    .into(coverIv);
            Glide.with(this).load(mData.getAvatar()).into(headIv);
            nameTv.setText(mData.getNickname());
            dynamicNumberTv.setText(mData.getDynamic_number());
            charmIv.setImageResource(mData.getWealthIcon());
            fansNumberTv.setText(mData.getFans_number());
            goodNumberTv.setText(mData.getZan_num());
            sexTv.setText(mData.getAge());
            // Only gender "1" gets the male icon and background; every other value, including
            // empty, gets the female style.
            if ("1".equals(mData.getGender())) {
                Drawable drawable_right = getResources().getDrawable(R.mipmap.icon_nanxing);
                // setCompoundDrawables uses the drawable's own bounds, so they are set here to a
                // 9dp square; without them the icon would not show at the right size.
                drawable_right.setBounds(0, 0, MacUtils.dpto(9), MacUtils.dpto(9));
                sexTv.setCompoundDrawables(drawable_right, null, null, null);
                sexTv.setBackground(getResources().getDrawable(R.drawable.shape_man_sex_bg));
            } else {
                Drawable drawable_right = getResources().getDrawable(R.mipmap.icon_nvxing);
                drawable_right.setBounds(0, 0, MacUtils.dpto(9), MacUtils.dpto(9));
                sexTv.setCompoundDrawables(drawable_right, null, null, null);
                sexTv.setBackground(getResources().getDrawable(R.drawable.shape_female_sex_bg));
            }
            // A new list is built on each load, and setDynamicRv builds a new adapter around it.
            dynamicImages = new ArrayList<>();
            List<String> tempList = mData.getDynamicImgList();
            dynamicArrowIv.setVisibility(View.VISIBLE);
            // Three cases. No images hides the arrow and, on one's own profile, shows only the add
            // tile. More than nine keeps the first nine and adds no add tile. One to nine keeps
            // all of them and adds the add tile on one's own profile. For example, 12 images give
            // 9 items, and 4 images on one's own profile give 5 items with "#" at index 4.
            if (tempList == null || tempList.size() == 0) {
                dynamicArrowIv.setVisibility(View.GONE);
                if (mData.isMyself(this)) {
                    dynamicImages.add("#");
                }
            } else if (tempList.size() > 9) {
                for (int i = 0; i < 9; i++) {
                    dynamicImages.add(tempList.get(i));
                }
            } else {
                dynamicImages.addAll(tempList);
                if (mData.isMyself(this)) {
                    dynamicImages.add("#");
                }
            }
            setDynamicRv();
            setSigninFlowLayout();
            setInfoFlowLayout();
        }
    }

    /**
     * Reloads the profile when a refresh event names the same id as the loaded mData.
     */
    private void initSubscription() {
        refreshEvent = RxBus.getDefault().toObserverable(DynamicListRefreshEvent.class)
                .subscribe(new Action1<DynamicListRefreshEvent>() {
                    @Override
                    public void call(DynamicListRefreshEvent event) {
                        if (TextUtils.equals(event.getMasterId(), mData.getId())) {
                            requestUserData();
                        }
                    }
                });
    }

    private void setOpearBtn() {
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LookImageActivity.start(UserMainActivity.this, mData.getAvatar());
            }
        });
        chatBtn = findViewById(R.id.chat_btn);
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests go to login first; logged-in users who are not masters get a toast
                // instead of the chat screen.
                if (!UserInfoHelper.isLogin()) {
                    TouristUtils.go_Login(UserMainActivity.this);
                    return;
                }
                if (UserInfoHelper.isMaster(UserMainActivity.this)) {
                    Intent tent = new Intent(UserMainActivity.this, ChatActivity.class);
                    // The chat is opened with the profile's unique id and chat type 1.
                    tent.putExtra("userId", mData.getUnique_id());
                    tent.putExtra("chatType", 1);
                    startActivity(tent);
                } else {
                    MacUtils.ToastShow(UserMainActivity.this, "你还不是达人哦", -2, 0);
                }
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full dynamic list only when the strip has items. On one's own empty
                // profile the add tile alone counts as an item.
                if (dynamicImages.size() > 0) {
                    MasterDynamicActivity.start(UserMainActivity.this, mUserid);
                }
            }
        });
    }

    private void setDynamicRv() {
        dynamicRv = findViewById(R.id.dynamic_rv);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        dynamicRv.setLayoutManager(layout);
        dynamicAdapter = new MasterAlbumAdapter(this, dynamicImages);
        dynamicRv.setAdapter(dynamicAdapter);
        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The add tile opens the add screen for a result. Any other position is used
                // directly as an index into getDynamic_img_arr. This works because "#" is always
                // appended last, so the real images keep positions 0 to n-1.
                if ("#".equals(dynamicImages.get(position))) {
                    AddDynamicActivity.start(UserMainActivity.this, true, RESULT_ADD_DYNAMIC);
                } else {
                    DynamicDetailActivity.start(UserMainActivity.this, ((MasterDynamicImageData) mData.getDynamic_img_arr().get(position)).getId(), mData.getNickname());
                }
            }
        });
    }

    /**
     * Request code for the add-dynamic screen, matched in onActivityResult.
     */
    private final int RESULT_ADD_DYNAMIC = 10001;

    private void setSigninFlowLayout() {
        TagFlowLayout flowLayout = findViewById(R.id.signin_flow_layout);
        // Builds one tag view per label from the profile data, using the sign-in tag layout.
        TagAdapter<UserTagData> mTagAdapter = new TagAdapter<UserTagData>(mData.getLabels()) {
            @Override
            public View getView(FlowLayout parent, int position, UserTagData userTagData) {
                View view = LayoutInflater.from(UserMainActivity.this)
                        .inflate(R.layout.view_flow_signin_txt, flowLayout, false);
                TextView contentTv = view.findViewById(R.id.content_tv);
                contentTv.setText(userTagData.getName());
                return view;
            }
        };
        flowLayout.setAdapter(mTagAdapter);
    }

    private void setInfoFlowLayout() {
        List<String> mInfoList = new ArrayList<>();
        // The first chip combines the sex text and the age followed by the years suffix.
        mInfoList.add(mData.getSexCh() + " " + mData.getAge() + "岁");
        //身高
        if (!TextUtils.equals("",mData.getHeight()) && !TextUtils.equals("0",mData.getHeight())) {
            mInfoList.add("身高：" + mData.getHeight());
        }
        if (!TextUtils.equals("",mData.getWeight())&& !TextUtils.equals("0",mData.getWeight())) {
            mInfoList.add("体重：" + mData.getWeight());
        }
        if (!TextUtils.equals("",mData.getEducationCh())&& !TextUtils.equals("0",mData.getEducationCh())) {
            mInfoList.add("学历：" + mData.getEducationCh());
        }
        // The location chip is added every time, whatever the value.
        mInfoList.add("所在地：" + (mData.getCity_and_district()));

        TagFlowLayout flowLayout = findViewById(R.id.info_flow_layout);
        TagAdapter<String> mTagAdapter = new TagAdapter<String>(mInfoList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(UserMainActivity.this)
                        .inflate(R.layout.view_flow_info_txt, flowLayout, false);
                TextView contentTv = view.findViewById(R.id.content_tv);
                contentTv.setText(s);
                return view;
            }
        };
        flowLayout.setAdapter(mTagAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the profile only when the add-dynamic screen reports success, so the new dynamic
        // appears in the strip.
        if (resultCode == RESULT_OK && requestCode == RESULT_ADD_DYNAMIC) {
            requestUserData();
        }
    }

    @Override
    public void load(Context context, String url, ImageWatcher.LoadCallback lc) {
        Glide.with(context).asBitmap()
                .load(url)
                .apply(options)
                .into(new GlideSimpleTarget(lc));
    }

    @Override
    public void onBackPressed() {
        // While the watcher is showing an image, back closes the viewer instead of the activity.
        if (!mImageWatcher.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the event subscription and any pending profile request so their callbacks do not
        // reach a destroyed activity.
        if (refreshEvent != null) {
            refreshEvent.unsubscribe();
        }
        if (userInfoSubscriber != null) {
            userInfoSubscriber.unsubscribe();
        }
    }
}
