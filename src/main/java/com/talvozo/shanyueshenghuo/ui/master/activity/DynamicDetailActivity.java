/*
 * Shows one dynamic post, chosen by the id in the launching intent, with the author's details,
 * text, images, the list of users who liked it and a paged comment list; it also lets the user
 * like, comment, reply, chat, report or delete. initView binds the views, builds the comment list
 * and the icon drawables, then calls requestDynamicData. The first successful response fills the
 * header from mData, and every response appends one page of comments to datas. pageNo is shared by
 * the load-more listener, the error rollback and the refresh after posting, which resets it to 1
 * and clears datas first. Like and unlike change mData and the screen at once; most successful
 * server calls post a DynamicListRefreshEvent keyed by the author's id.
 */
package com.talvozo.shanyueshenghuo.ui.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.DynamicListRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.Utils.DynamicDataUtils;
import com.talvozo.shanyueshenghuo.ui.master.Utils.SpanUtils;
import com.talvozo.shanyueshenghuo.ui.master.adapter.DynamicDetailAdapter;
import com.talvozo.shanyueshenghuo.ui.master.adapter.NineImageAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.DynamicDetailBean;
import com.talvozo.shanyueshenghuo.ui.master.customviews.CommonPopupwindow;
import com.talvozo.shanyueshenghuo.ui.master.customviews.DynamicNineView;
import com.talvozo.shanyueshenghuo.ui.master.customviews.inputpanel.DyanmicAppriasePanel;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicCommendData;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicDetailData;
import com.talvozo.shanyueshenghuo.ui.master.datas.GoodData;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodPersonClickListener;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodTextMovementMethod;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserReportActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;

/**
 * 功能描述：
 * 动态详情
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener,DyanmicAppriasePanel.OnSendBackCall,GoodPersonClickListener{

    /**
     * Made visible by setViewData once the first successful response has arrived.
     */
    private FrameLayout rootLayout;
    private NestedScrollView scrollView;
    private ShapedImageView headIv;
    private ImageView backIv, masterTagIv;
    private TextView titleTv, sexTv, nodataTv;
    private ImageView moreIv;
    private TextView nameTv;//用户昵称
    private TextView goodPersonTv;//点赞过该动态的人
    private TextView conetntTv, timeTv, locationTv;//动态内容
    private TextView goodTv, appraiseTv, chatTv;//点赞 评论

    /**
     * mDid is sent with every request about this post; mMname is used only as the title text.
     */
    private String mDid, mMname;//当前dynamic_id，标题
    /**
     * Null until the first successful response, so it doubles as the first-load flag; after that
     * the like handlers change it in place and the header is not rebuilt from later responses.
     */
    private DynamicDetailData mData;
    /**
     * 评论列表
     */
    private RecyclerViewLoadMore recommendRv;
    private DynamicDetailAdapter mAdapter;
    /**
     * Backing list handed to mAdapter. Pages are appended with addAll and it is cleared before a
     * refresh, so adapter click positions index straight into it.
     */
    private List<DynamicCommendData> datas;
    /**
     * Comment page to request, starting at 1. Load-more raises it before requesting, a failed
     * later page lowers it again, and a new comment or reply resets it to 1.
     */
    private int pageNo = 1;

    private List<String> images;
    private DynamicNineView nineGridView;
    private Drawable manDw, famleDw, manTagDw, famTagleDw;
    private Drawable goodDw,ungoodDw,appriaseDw;
    /**
     * 评论Panel
     */
    private DyanmicAppriasePanel appriasePanel;
    /**
     * Index into datas of the comment being replied to; OnSendClick reads it when the panel
     * reports a type other than "commend".
     */
    private int clickPosition = 0;//评论点击的位置
    private CommonPopupwindow popupWindow;

    @Override
    public void initView() {
        // Extras written by start(): "id" is the post id and "name" the title.
        mDid = getIntent().getStringExtra("id");
        mMname=getIntent().getStringExtra("name");
        rootLayout = findViewById(R.id.root_layout);
        scrollView=findViewById(R.id.scroll_view);
        headIv = findViewById(R.id.head_iv);
        backIv = findViewById(R.id.back_iv);
        titleTv = findViewById(R.id.title_tv);
        sexTv = findViewById(R.id.sex_tv);//性别年龄
        moreIv = findViewById(R.id.more_iv);
        nameTv = findViewById(R.id.name_tv);
        goodPersonTv = findViewById(R.id.good_person_tv);
        nodataTv = findViewById(R.id.nodata_tv);

        conetntTv = findViewById(R.id.content_tv);
        timeTv = findViewById(R.id.date_tv);
        locationTv = findViewById(R.id.location_tv);
        goodTv = findViewById(R.id.good_tv);
        appraiseTv = findViewById(R.id.appriase_tv);
        appriasePanel=findViewById(R.id.appraise_panel_view);
        masterTagIv=findViewById(R.id.member_tag_iv);

        chatTv=findViewById(R.id.chat_tv);
        appriasePanel.setOnSendBackCall(this);

        backIv.setOnClickListener(this);
        goodTv.setOnClickListener(this);
        appraiseTv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        chatTv.setOnClickListener(this);
        titleTv.setText(mMname);

        // Order matters: setCommendRv creates datas, mAdapter and recommendRv, which onNext uses,
        // and setDrawable prepares the icons setViewData applies, so both must run before
        // requestDynamicData.
        setCommendRv();
        setDrawable();
        requestDynamicData();
    }

    private void requestDynamicData() {
        // The dialog is shown for every page, including load-more pages, and both onError and
        // onNext close it.
        dailog.show();
        HttpMethods.getInstance().dynamicDetail(new Subscriber<DynamicDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the dialog is closed; a failed load-more rolls pageNo back and
                // marks the footer as failed so the same page can be requested again.
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                if (pageNo > 1) {
                    pageNo--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(DynamicDetailBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    // Only the first success builds the header; load-more pages and refreshes
                    // after commenting add comments only.
                    if(mData==null){
                        //首次加载
                        mData = bean.getData();
                        setViewData();
                    }
                    // A response without comments leaves datas and the adapter's load-more state
                    // as they were.
                    if (bean.getData().isHasComment()) {
                        datas.addAll(DynamicDataUtils.actionDynamicCommendData(bean.getData().getComment_paginate().getData()));
                        mAdapter.notifyDataSetChanged();
                        // On the last page loadMoreEnd(true) stops further load-more calls;
                        // otherwise loadMoreComplete lets the next scroll to the bottom call
                        // onLoadMoreRequested again.
                        if (bean.getData().getComment_paginate().isLastPage()) {
                            mAdapter.loadMoreEnd(true);
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                    // datas is created in setCommendRv, so in practice only the size check
                    // decides; for example, a first page with no comments shows nodataTv in place
                    // of the list.
                    if (datas == null || datas.size() == 0) {
                        recommendRv.setVisibility(View.GONE);
                        nodataTv.setVisibility(View.VISIBLE);
                    } else {
                        recommendRv.setVisibility(View.VISIBLE);
                        nodataTv.setVisibility(View.GONE);
                    }
                } else {
                    showToast(bean.getInfo());
                }
            }
        }, mDid, "" + pageNo);
    }

    /**
     * 设置动态详情数据
     */
    private void setViewData(){
        rootLayout.setVisibility(View.VISIBLE);
        Glide.with(this).load(mData.getUser_info().getAvatar()).apply(application.requestOptions).into(headIv);
        nameTv.setText(mData.getUser_info().getNickname());
        goodTv.setText(mData.getIslike_num());
        appraiseTv.setText(mData.getComment_num());
        locationTv.setText(mData.getCity_and_district());
        timeTv.setText(TimeUtils.getDynamicTimeCh(mData.getCreated_at()));

        // Only the empty string hides the text view; any other value is shown as it is.
        if(!"".equals(mData.getWords())){
            conetntTv.setText(mData.getWords());
            conetntTv.setVisibility(View.VISIBLE);
        }else{
            conetntTv.setVisibility(View.GONE);
        }
        sexTv.setText(mData.getUser_info().getAge());
        // A gender of exactly "1" picks the male badge and background; any other value, including
        // null, picks the female ones.
        if("1".equals(mData.getUser_info().getGender())){
            sexTv.setCompoundDrawables(manTagDw,null,null,null);
            sexTv.setBackground(manDw);
        }else{
            sexTv.setCompoundDrawables(famTagleDw,null,null,null);
            sexTv.setBackground(famleDw);
        }
        if(mData.isMaster()){
            masterTagIv.setVisibility(View.VISIBLE);
        }else{
            masterTagIv.setVisibility(View.GONE);
        }
        // The like icon reflects the current user's state. Padding is set in both branches because
        // setCompoundDrawables replaces the icon.
        if(mData.isGood()){
            //点赞
            goodTv.setCompoundDrawables(goodDw,null,null,null);
            goodTv.setCompoundDrawablePadding(MacUtils.dpto(7));
        }else{
            goodTv.setCompoundDrawables(ungoodDw,null,null,null);
            goodTv.setCompoundDrawablePadding(MacUtils.dpto(7));
        }

        setGoodPersonView();
        setNineGridView();
    }

    /**
     * 点赞的人显示
     */
    private void setGoodPersonView(){
        // The activity implements GoodPersonClickListener and is handed to makePraiseSpan, and
        // onClickGoodPerson handles a clicked name. GoodTextMovementMethod is set so the spans in
        // the text can receive touches.
        if (mData.isHasGood()){
            goodPersonTv.setVisibility(View.VISIBLE);
            goodPersonTv.setMovementMethod(new GoodTextMovementMethod());
            SpannableStringBuilder builder = SpanUtils.makePraiseSpan(this, this, mData.getZan_list());
            goodPersonTv.setText(builder);
        }else{
            goodPersonTv.setVisibility(View.GONE);
        }
    }

    /**
     * setCompoundDrawables draws a drawable using its current bounds, so every icon gets explicit
     * bounds here. The like icons, for example, are 12 by 10 dp, converted with MacUtils.dpto.
     */
    private void setDrawable() {
        goodDw = getResources().getDrawable(R.mipmap.dianzan_icon_click);
        ungoodDw = getResources().getDrawable(R.mipmap.dongtai_icon_dianzan);
        appriaseDw = getResources().getDrawable(R.mipmap.dpngtai_icon_pinglun);
        manDw = getResources().getDrawable(R.drawable.shape_man_sex_bg);
        famleDw = getResources().getDrawable(R.drawable.shape_female_sex_bg);
        manTagDw = getResources().getDrawable(R.mipmap.icon_nanxing);
        famTagleDw = getResources().getDrawable(R.mipmap.icon_nvxing);

        goodDw.setBounds(0, 0, MacUtils.dpto(12), MacUtils.dpto(10));
        ungoodDw.setBounds(0,0,MacUtils.dpto(12),MacUtils.dpto(10));
        appriaseDw.setBounds(0,0,MacUtils.dpto(13),MacUtils.dpto(12));
        manTagDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(7));
        famTagleDw.setBounds(0, 0, MacUtils.dpto(7), MacUtils.dpto(7));
        // The comment icon never changes, so it is set once here; the like icon is swapped later
        // by setViewData and actionGoodsView.
        appraiseTv.setCompoundDrawables(appriaseDw,null,null,null);
        appraiseTv.setCompoundDrawablePadding(MacUtils.dpto(7));
    }

    /**
     * 评论
     */
    private void setCommendRv() {
        datas = new ArrayList<>();
        recommendRv = (RecyclerViewLoadMore) findViewById(R.id.recommend_rv);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
        recommendRv.setLayoutManager(manager);
        mAdapter = new DynamicDetailAdapter(this, datas);
        recommendRv.setAdapter(mAdapter);
        // Tapping a comment opens the reply panel only when the current user owns the post and
        // that comment has no reply yet. mData must already be loaded for this check.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //回复
                if(TextUtils.equals(UserInfoHelper.getUserId(DynamicDetailActivity.this),mData.getUser_id())
                   &&!datas.get(position).isHasApply()){
                    // Saved so OnSendClick knows which comment the reply belongs to.
                    clickPosition = position;
                    appriasePanel.showEmojiPanel("回复："+datas.get(position).getFrom_uid_name());
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //点击头像
                DynamicCommendData data=datas.get(position);
                if(data.isMaster()){
                    MasterMainActivity.start(DynamicDetailActivity.this,data.getFrom_uid());
                }else{
                    UserMainActivity.start(DynamicDetailActivity.this,data.getFrom_uid());
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request; onError lowers it again, so a failed page is
                // requested again on the next load-more.
                pageNo++;
                requestDynamicData();
            }
        }, recommendRv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.appriase_tv:
                // Commenting, liking and chatting need a login; a visitor who is not logged in is
                // sent to the login flow.
                if(!UserInfoHelper.isLogin()){
                    TouristUtils.go_Login(DynamicDetailActivity.this);
                }else{
                    appriasePanel.showEmojiPanel();
                }
                break;
            case R.id.good_tv:
                if(!UserInfoHelper.isLogin()){
                    TouristUtils.go_Login(DynamicDetailActivity.this);
                }else{
                    actionGoodsView();
                }
                break;
            case R.id.more_iv:
                //删除or举报
                showPopupWindow();
                break;
            case R.id.chat_tv:
                if(!UserInfoHelper.isLogin()){
                    TouristUtils.go_Login(DynamicDetailActivity.this);
                }else{
                    // Chat opens only when the author's unique_id is not the empty string.
                    if(!"".equals(mData.getUser_info().getUnique_id())){
                        ChatActivity.start(this, mData.getUser_info().getUnique_id());
                    }
                }
                break;
        }
    }

    @Override
    public void onClickGoodPerson(GoodData data) {
        // GoodData's id is used as the user id, and its master flag picks which profile page
        // opens.
        if(data.isMaster()){
            MasterMainActivity.start(DynamicDetailActivity.this,data.getId());
        }else{
            UserMainActivity.start(DynamicDetailActivity.this,data.getId());
        }
    }

    /**
     * 九宫格图片
     */
    private void setNineGridView() {
        // The local list is captured by the click listener, so LookImageActivity receives all
        // image URLs together with the tapped index.
        List<String> images = mData.getImg();
        // Called only from setViewData, which runs once, so the adapter is attached a single time.
        nineGridView = (DynamicNineView) findViewById(R.id.nine_view);
        nineGridView.setAdapter(new NineImageAdapter(this, images));
        nineGridView.setOnImageClickListener(new DynamicNineView.OnImageClickListener() {

            @Override
            public void onImageClick(int position, View view) {
                LookImageActivity.start(DynamicDetailActivity.this,images,position);
            }
        });
    }

    /**
     * 删除or举报 Popup
     */
    public void showPopupWindow() {
        // Returns early while a popup is already showing, so repeated taps do not stack popups.
        if (popupWindow != null && popupWindow.isShowing()) return;
        int layoutId ;
        // The post owner gets the delete layout and everyone else gets the report layout.
        if (TextUtils.equals(mData.getUser_id(),UserInfoHelper.getUserId(this))){
            layoutId = R.layout. view_dynamic_popup_delete;
        }else{
            layoutId = R.layout. view_dynamic_popup_report;
        }
        popupWindow = new CommonPopupwindow.Builder(this)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popup_right_anim)
                .setViewOnclickListener(new CommonPopupwindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView deleteTv = (TextView) view.findViewById(R.id.tv_delete);
                        // Each view found here is null-checked, so a layout without tv_delete or
                        // tv_report skips that listener.
                        if (deleteTv != null) {
                            deleteTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popupWindow != null) {
                                        // The popup closes before the action, so it is not left
                                        // open over the delete dialog or the report screen.
                                        popupWindow.dismiss();
                                    }
                                    requestDeleteDynamic();
                                }
                            });
                        }

                        TextView reportTv = (TextView) view.findViewById(R.id.tv_report);
                        if (reportTv != null) {
                            reportTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (popupWindow != null) {
                                        popupWindow.dismiss();
                                    }
                                    UserReportActivity.start(DynamicDetailActivity.this,mData.getUser_id());
                                }
                            });
                        }
                    }
                }).create();
        // The x offset of minus the popup width puts it to the left of the icon. The y offset
        // raises it by half its own height plus half the icon's height, which centres it on the
        // icon: with a reported height of 200 px and a 40 px icon, y is -(100 + 20) = -120.
        popupWindow.showAsDropDown(moreIv, -popupWindow.getWidth(), -(popupWindow.getHeight() / 2 + moreIv.getHeight() / 2));
    }

    /**
     * 点赞或取消点赞
     */
    private void actionGoodsView() {
        //点赞、取消点赞
        if(mData.isGood()){
            //已点赞去取消点赞
            requestCancelGood();
            mData.setIs_dynamic_zan("0");
            // The count is parsed, adjusted and written back as text: "5" becomes "4" here and "6"
            // in the like branch.
            String goodNum=""+(DimenUtil.parseInt(mData.getIslike_num())-1);
            mData.setIslike_num(goodNum);
            goodTv.setText(goodNum);
            goodTv.setCompoundDrawables(ungoodDw,null,null,null);
            goodTv.setCompoundDrawablePadding(MacUtils.dpto(7));

            List<GoodData> list=mData.getZan_list();
            // Removes the first entry whose id matches the current user, then breaks, so the loop
            // never goes on over indexes shifted by the removal.
            for(int i=0;i<list.size();i++){
                if(TextUtils.equals(list.get(i).getId(),UserInfoHelper.getUserId(this))){
                    list.remove(i);
                    break;
                }
            }
            mData.setZan_list(list);
            setGoodPersonView();
            showToast("嗨，取消点赞了哦");
        }else{
            //未点赞，需要去点赞
            requestGood();
            mData.setIs_dynamic_zan("1");
            String goodNum=""+(DimenUtil.parseInt(mData.getIslike_num())+1);
            mData.setIslike_num(goodNum);
            goodTv.setText(goodNum);
            goodTv.setCompoundDrawables(goodDw,null,null,null);
            goodTv.setCompoundDrawablePadding(MacUtils.dpto(7));

            List<GoodData> list=mData.getZan_list();
            // Appends the current user with master flag "1" or "0", then setGoodPersonView
            // rebuilds the name span from the updated list.
            list.add(new GoodData(UserInfoHelper.getUserId(this),UserInfoHelper.getUserNickName(this),
                    UserInfoHelper.isMaster(this)?"1":"0" ));
            setGoodPersonView();
            showToast("嗨，点赞成功了哦");
        }
    }

    /**
     * 点赞动态
     */
    private void requestGood(){
        // onNext posts the refresh event for any response without checking isSuccess, and errors
        // are ignored, so the local like state stays as set.
        HttpMethods.getInstance().goodDynamic(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {
                RxBus.getDefault().post(new DynamicListRefreshEvent(mData.getUser_id()));
            }
        },UserInfoHelper.getUserToken(this),mDid);
    }

    /**
     * 取消点赞
     */
    private void requestCancelGood(){
        // Same handling as requestGood: an event on any response and nothing on error.
        HttpMethods.getInstance().cancelGoodDynamic(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {
                RxBus.getDefault().post(new DynamicListRefreshEvent(mData.getUser_id()));
            }
        },UserInfoHelper.getUserToken(this),mDid);
    }

    /**
     * 删除动态
     */
    private void requestDeleteDynamic() {
        // The post id is sent as a "dynamic_id" entry in the request map.
        RequestParam param = new RequestParam.Builder()
                .putParam("dynamic_id", mDid)
                .build();
        dailog.show();
        HttpMethods.getInstance().deleteDynamics(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                // On success the author's lists are told to refresh and this screen closes,
                // because the post it shows is gone.
                if (response.isSuccess()) {
                    showToast("嗨，删除成功了哦");
                    RxBus.getDefault().post(new DynamicListRefreshEvent(mData.getUser_id()));
                    finish();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, param.getRequestMap());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindows(this,-1,false,null,true);
        setContentViewId(R.layout.activity_dynamic_detail);
    }

    /**
     * Writes the "id" and "name" extras that initView reads; name becomes the title text.
     */
    public static void start(Activity context,String did,String name){
        Intent intent=new Intent(context,DynamicDetailActivity.class);
        intent.putExtra("id",did);
        intent.putExtra("name",name);
        context.startActivity(intent);
    }

    @Override
    public void OnSendClick(String type) {
        //评论回调
        String content=appriasePanel.getEditContent();
        appriasePanel.dismissAndClear();
        // The panel reports "commend" for a comment on the post; any other type is a reply to the
        // comment at clickPosition.
        if(TextUtils.equals("commend",type)){
            //评论动态
            requestAppraise(mDid,content);
        }else{
            //回复别人
            DynamicCommendData data=datas.get(clickPosition);
            // The reply goes to the chosen comment's id, addressed to that comment's author.
            requestApplyAppraise(data.getId(),data.getFrom_uid(),content);
        }

    }

    /**
     * 评论动态
     **/
    private void requestAppraise(String did, String content) {
        dailog.show();
        // The post id and the text are passed straight to the request, with no request map.
        HttpMethods.getInstance().appraiseDynamic(new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    showToast("嗨，评论成功了哦");
                    RxBus.getDefault().post(new DynamicListRefreshEvent(mData.getUser_id()));
                    //刷新本列表
                    pageNo=1;
                    datas.clear();
                    mAdapter.notifyDataSetChanged();
                    requestDynamicData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, did, content);
    }

    /**
     * 回复评论
     **/
    private void requestApplyAppraise(String did, String toUid,  String content) {
        // dynamic_comment_id is the comment being answered and to_uid is its author.
        RequestParam param = new RequestParam.Builder()
                .putParam("dynamic_comment_id", did)
                .putParam("to_uid", toUid)
                .putParam("content", content)
                .build();
        dailog.show();
        HttpMethods.getInstance().replyDynamics(new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(BaseResponse response) {
                closeLoadDialog();
                if (response.isSuccess()) {
                    showToast("嗨，回复成功了哦");
                    RxBus.getDefault().post(new DynamicListRefreshEvent(mData.getUser_id()));
                    //刷新本列表
                    pageNo=1;
                    datas.clear();
                    mAdapter.notifyDataSetChanged();
                    requestDynamicData();
                } else {
                    showToast(response.getInfo());
                }
            }
        }, param.getRequestMap());
    }
}
