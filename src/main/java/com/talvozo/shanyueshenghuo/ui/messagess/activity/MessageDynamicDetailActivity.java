/*
 * Shows one dynamic-related message. The acting user's avatar, nickname, time, content, age and
 * gender come from the MessageData passed in the launching Intent, while the post the message
 * refers to is fetched from the server by its dynamic id. onCreate inflates the layout into the
 * base title activity's container, then initViewAndData binds the views, prepares the drawables
 * and starts the request. Only a successful response leads to setViewData, which fills the post
 * section, the likes line and the image grid. Taps open the acting user's page, the full dynamic
 * detail, or the page of a person named in the likes line.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.master.Utils.SpanUtils;
import com.talvozo.shanyueshenghuo.ui.master.activity.DynamicDetailActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.adapter.DynamicDetailAdapter;
import com.talvozo.shanyueshenghuo.ui.master.adapter.NineImageAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.DynamicDetailBean;
import com.talvozo.shanyueshenghuo.ui.master.customviews.DynamicNineView;
import com.talvozo.shanyueshenghuo.ui.master.customviews.inputpanel.DyanmicAppriasePanel;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicDetailData;
import com.talvozo.shanyueshenghuo.ui.master.datas.GoodData;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodPersonClickListener;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodTextMovementMethod;
import com.talvozo.shanyueshenghuo.ui.messagess.datas.MessageData;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.utils.MacUtils;

import java.util.List;

import rx.Subscriber;

/**
 * 动态消息详情
 */
public class MessageDynamicDetailActivity extends BaseTitleActivity implements GoodPersonClickListener, View.OnClickListener {
    private View view;
    private LinearLayout rootLayout;
    private LinearLayout dynamicLayout;
    private ShapedImageView headIv;
    private ShapedImageView operaHeadIv;  //操作用户的头像
    private TextView operaNameTv;
    private TextView operaDateTv;
    private TextView operaContentTv;
    private TextView operaSexTv;
    private TextView titleTv;
    private TextView sexTv;
    private TextView nameTv;
    private TextView goodPersonTv;
    private TextView conetntTv;
    private TextView nodataTv;
    private TextView timeTv;
    private DynamicNineView nineGridView;
    private TextView locationTv;
    private TextView goodTv;  //点赞
    private TextView appraiseTv;  //评论
    private DyanmicAppriasePanel appriasePanel;

    private Drawable goodDw;
    private Drawable ungoodDw;
    private Drawable appriaseDw;
    private Drawable manDw;
    private Drawable famleDw;
    private Drawable manTagDw;
    private Drawable famTagleDw;

    private DynamicDetailData mData;
    private DynamicDetailAdapter mAdapter;

    private ImageView masterTagIv;
    private MessageData messageData;


    private List<String> images;

    private Subscriber<DynamicDetailBean> detailSubscriber;

    /**
     * Passes the message under the key "data"; initViewAndData reads it back with
     * getSerializableExtra under the same key, so MessageData must stay Serializable and both keys
     * must match.
     */
    public static void start(Activity activity, MessageData messageData) {
        Intent intent = new Intent(activity, MessageDynamicDetailActivity.class);
        intent.putExtra("data", messageData);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this, -1, false, null, true);
        titlabar.setCenterTitle("消息详情");
        titlabar.setLeftDrawable(R.mipmap.return_icon, 0xFF1D1D1D);
        // Inflating with attach set to true makes the layout a child of the base class's
        // relativeLayout, below the title bar, rather than the whole content view.
        view = getLayoutInflater().inflate(R.layout.activity_message_dynamic_detail, relativeLayout, true);
        initViewAndData();
    }

    @Override
    protected void onDestroy() {
        // The subscriber is stored when the request starts; unsubscribing here keeps a late onNext
        // from touching views after the activity is destroyed.
        if (detailSubscriber != null) {
            detailSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    private void initViewAndData() {
        // Must be read first, because requestDynamicData at the end of this method needs its
        // dynamic id.
        messageData = (MessageData) getIntent().getSerializableExtra("data");
        rootLayout = findViewById(R.id.root_layout);
        dynamicLayout = findViewById(R.id.dynamic_layout);
        headIv = findViewById(R.id.head_iv);
        operaHeadIv = findViewById(R.id.opera_head_iv);
        titleTv = findViewById(R.id.title_tv);
        sexTv = findViewById(R.id.sex_tv);
        nameTv = findViewById(R.id.name_tv);
        goodPersonTv = findViewById(R.id.good_person_tv);
        nodataTv = findViewById(R.id.nodata_tv);
        conetntTv = findViewById(R.id.content_tv);
        timeTv = findViewById(R.id.date_tv);
        locationTv = findViewById(R.id.location_tv);
        goodTv = findViewById(R.id.good_tv);
        appraiseTv = findViewById(R.id.appriase_tv);
        appriasePanel = findViewById(R.id.appraise_panel_view);
        masterTagIv = findViewById(R.id.member_tag_iv);
        operaNameTv = findViewById(R.id.opera_name_tv);
        operaDateTv = findViewById(R.id.opera_date_tv);
        operaContentTv = findViewById(R.id.opera_content_tv);
        operaSexTv = findViewById(R.id.opera_sex_tv);
        // Avatar and nickname share one branch in onClick, so both open the same user page.
        operaHeadIv.setOnClickListener(this);
        operaNameTv.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        // Drawables are prepared before the request, so they already exist when setViewData
        // assigns them.
        setDrawable();
        requestDynamicData();
    }

    private void setDrawable() {
        goodDw = getResources().getDrawable(R.mipmap.dianzan_icon_click);
        ungoodDw = getResources().getDrawable(R.mipmap.dongtai_icon_dianzan);
        appriaseDw = getResources().getDrawable(R.mipmap.dpngtai_icon_pinglun);
        manDw = getResources().getDrawable(R.drawable.shape_man_sex_bg);
        famleDw = getResources().getDrawable(R.drawable.shape_female_sex_bg);
        manTagDw = getResources().getDrawable(R.mipmap.icon_nanxing);
        famTagleDw = getResources().getDrawable(R.mipmap.icon_nvxing);
        // setCompoundDrawables draws each drawable at its current bounds, so these icons would not
        // show without explicit setBounds calls; the two shape backgrounds need none, since they
        // are set as whole view backgrounds.
        goodDw.setBounds(0, 0, MacUtils.dpto(12), MacUtils.dpto(10));
        ungoodDw.setBounds(0, 0, MacUtils.dpto(12), MacUtils.dpto(10));
        appriaseDw.setBounds(0, 0, MacUtils.dpto(13), MacUtils.dpto(12));
        manTagDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(7));
        famTagleDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(7));
        appraiseTv.setCompoundDrawables(appriaseDw, null, null, null);
        appraiseTv.setCompoundDrawablePadding(MacUtils.dpto(7));
    }


    private void requestDynamicData() {
        // The loading dialog is closed in both onNext and onError; onCompleted leaves it alone.
        dailog.show();
        // Assigning the subscriber inside the call keeps it reachable for onDestroy; the last
        // argument "1" is sent along with the dynamic id as given.
        HttpMethods.getInstance().dynamicDetail(detailSubscriber = new Subscriber<DynamicDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
            }

            @Override
            public void onNext(DynamicDetailBean dynamicDetailBean) {
                closeLoadDialog();
                // On a response with success false, mData stays unset, rootLayout is not made
                // visible and only the server's info text is shown.
                if (dynamicDetailBean.isSuccess()) {
                    mData = dynamicDetailBean.getData();
                    setViewData();
                } else {
                    showToast(dynamicDetailBean.getInfo());
                }
            }
        }, messageData.getDynamicId(), "1");
    }


    private void setViewData() {
        // The content root is made visible only here, once data has arrived.
        rootLayout.setVisibility(View.VISIBLE);
        Glide.with(this).load(mData.getUser_info().getAvatar()).apply(application.requestOptions).into(headIv);
        nameTv.setText(mData.getUser_info().getNickname());
        goodTv.setText(mData.getIslike_num());
        appraiseTv.setText(mData.getComment_num());
        locationTv.setText(mData.getCity_and_district());
        timeTv.setText(TimeUtils.getDynamicTimeCh(mData.getCreated_at()));
        // Only an exact empty string hides the text; any other value, including null, leaves the
        // view visible with that value set.
        if (!"".equals(mData.getWords())) {
            conetntTv.setText(mData.getWords());
            conetntTv.setVisibility(View.VISIBLE);
        } else {
            conetntTv.setVisibility(View.GONE);
        }
        sexTv.setText(mData.getUser_info().getAge());
        // Gender "1" selects the male icon and background; any other value, including null, falls
        // to the female style.
        if ("1".equals(mData.getUser_info().getGender())) {
            sexTv.setCompoundDrawables(manTagDw, null, null, null);
            sexTv.setBackground(manDw);
        } else {
            sexTv.setCompoundDrawables(famTagleDw, null, null, null);
            sexTv.setBackground(famleDw);
        }
        if (mData.isMaster()) {
            masterTagIv.setVisibility(View.VISIBLE);
        } else {
            masterTagIv.setVisibility(View.GONE);
        }

        // Both branches use the same padding; only the icon changes with isGood.
        if (mData.isGood()) {
            goodTv.setCompoundDrawables(goodDw, null, null, null);
            goodTv.setCompoundDrawablePadding(MacUtils.dpto(7));
        } else {
            goodTv.setCompoundDrawables(ungoodDw, null, null, null);
            goodTv.setCompoundDrawablePadding(MacUtils.dpto(7));
        }
        // The acting user's section is filled from the message's extra values, not from mData, yet
        // it still appears only after the detail request succeeds, because it is set in this
        // method.
        Glide.with(this).load(messageData.getExtraValue("user_avatar")).into(operaHeadIv);
        operaNameTv.setText(messageData.getExtraValue("user_nickname"));
        operaDateTv.setText(TimeUtils.getDynamicTimeCh(messageData.getCreated_at()));
        operaContentTv.setText(messageData.getExtraValue("content"));
        operaSexTv.setText(MacUtils.remove_OO(messageData.getExtraValue("age")));
        // Both "1" and "1.0" count as male here, so "1.0" gets the male icon and "2" the female
        // one; the age shown above also passes through remove_OO, unlike the post author's age.
        if ("1".equals(messageData.getExtraValue("gender")) || "1.0".equals(messageData.getExtraValue("gender"))) {
            operaSexTv.setCompoundDrawables(manTagDw, null, null, null);
            operaSexTv.setBackground(manDw);
        } else {
            operaSexTv.setCompoundDrawables(famTagleDw, null, null, null);
            operaSexTv.setBackground(famleDw);
        }
        // Both helpers read mData, so they can only run after onNext has assigned it.
        setGoodPersonView();
        setNineGridView();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The extra is_master value, after remove_OO, chooses between the master page and the
            // ordinary user page; both receive the remove_OO form of user_id.
            case R.id.opera_head_iv:
            case R.id.opera_name_tv:
                //导师就跳到导师主页
                if ("1".equals(MacUtils.remove_OO(messageData.getExtraValue("is_master")))) {
                    MasterMainActivity.start(this, MacUtils.remove_OO(messageData.getExtraValue("user_id")));
                } else {
                    UserMainActivity.start(this, MacUtils.remove_OO(messageData.getExtraValue("user_id")));
                }
                break;
            case R.id.dynamic_layout:
                // Opens the full detail for the same dynamic id used in the request, with the
                // message's name as the second argument.
                DynamicDetailActivity.start(this,messageData.getDynamicId(),messageData.getName());
                break;
            default:
                break;
        }
    }

    private void setGoodPersonView() {
        // When there are likes, the line shows a span built from zan_list with this activity as
        // the listener, so a tap on a name reaches onClickGoodPerson.
        if (mData.isHasGood()) {
            goodPersonTv.setVisibility(View.VISIBLE);
            // The custom movement method is what lets the clickable spans in this text receive
            // touches.
            goodPersonTv.setMovementMethod(new GoodTextMovementMethod());
            SpannableStringBuilder spannableStringBuilder = SpanUtils.makePraiseSpan(this, this, mData.getZan_list());
            goodPersonTv.setText(spannableStringBuilder);
        } else {
            goodPersonTv.setVisibility(View.GONE);
        }
    }


    private void setNineGridView() {
        // The list is captured final so the click callback opens LookImageActivity with the same
        // list and the tapped position.
        final List images=mData.getImg();
        // The grid view is looked up here rather than in initViewAndData, and a new adapter is set
        // each time this runs.
        nineGridView=findViewById(R.id.nine_view);
        nineGridView.setAdapter(new NineImageAdapter(this,images));
        nineGridView.setOnImageClickListener(new DynamicNineView.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                LookImageActivity.start(MessageDynamicDetailActivity.this,images,position);
            }
        });
    }

    @Override
    public void onClickGoodPerson(GoodData data) {
        // Same master or user split as onClick, but decided by the liked person's own data rather
        // than the message extras.
        if(data.isMaster()){
            MasterMainActivity.start(this,data.getId());
        }else {
            UserMainActivity.start(this,data.getId());
        }

    }

}
