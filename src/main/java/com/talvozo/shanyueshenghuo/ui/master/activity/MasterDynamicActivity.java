/*
 * Shows one user's profile header and a paged feed of their posts, chosen by the "userid" extra
 * given to start. initView wires the views and then loads the profile and page one. Each
 * successful page is appended to the shared datas list that the adapter draws, and pageNo tracks
 * which page to ask for next. Likes, comments, replies, deletions and follow changes go through
 * HttpMethods. A comment, reply, deletion, newly added post or matching DynamicListRefreshEvent
 * resets pageNo to 1, clears the list and reloads from the first page.
 */
package com.talvozo.shanyueshenghuo.ui.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.DynamicListRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.LookImageActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.ListEmptyView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.master.Utils.DynamicDataUtils;
import com.talvozo.shanyueshenghuo.ui.master.adapter.MasterDynamicAdapter;
import com.talvozo.shanyueshenghuo.ui.master.bean.DynamicBean;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.customviews.inputpanel.DyanmicAppriasePanel;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicCommendData;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;
import com.talvozo.shanyueshenghuo.ui.master.datas.GoodData;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodPersonClickListener;
import com.talvozo.shanyueshenghuo.ui.master.pub.GoodTextMovementMethod;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.ChatActivity;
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
import rx.Subscription;
import rx.functions.Action1;

/**
 * 类描述：达人动态
 */

public class MasterDynamicActivity extends BaseActivity implements View.OnClickListener, MasterDynamicAdapter.DynamicAdapterBackCall, DyanmicAppriasePanel.OnSendBackCall, GoodPersonClickListener {


    /**
     * Request code passed to AddDynamicActivity; onActivityResult reloads the list only when this
     * code comes back with RESULT_OK.
     */
    private final int RESULT_ADD = 10000;//发布动态请求码
    private final int RESULT_REPORT = 10001;//举报请求码

    private AppBarLayout appBarLayout;
    private RecyclerViewLoadMore dynamicRv;

    /**
     * initView reads the id back under the same "userid" key, so both strings must match.
     */
    public static void start(Activity context, String userId) {
        Intent intent = new Intent(context, MasterDynamicActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    private String userId;//达人id
    /**
     * Stays null until the profile request succeeds; setUserInfoView, the refresh handler and
     * OnCommendItemClick check it before use.
     */
    private MasterData userData;//达人信息
    private FrameLayout rootLayout;
    private ShapedImageView headIv;//金主头像
    private TextView signTv;//金主签名
    private TextView nameTv;//达人昵称
    private ImageView coverIv;//达人封面
    private ImageView backIv;//返回
    private ImageView backIv2;//返回
    private TextView titleTv;
    private TextView addBtn;//添加按钮
    private Toolbar toolbar;

    private MasterDynamicAdapter dynamicAdapter;
    private List<DynamicData> datas;
    private DyanmicAppriasePanel appriasePanel;
    private ListEmptyView emptyView;//空视图

    /**
     * Index into datas of the post whose comment button was last tapped; OnSendClick reads it when
     * the send type is "commend".
     */
    private int clickPosition;
    /**
     * Comment picked for a reply in OnCommendItemClick; OnSendClick uses it for any other send
     * type and skips the request while it is null.
     */
    private DynamicCommendData clickCommendData;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MacUtils.initWindow(this,true,true);
        setContentViewId(R.layout.activity_master_dynamic);
    }

    @Override
    public void initView() {
        // Read first, because requestUserData and requestDyanmicData both send this id.
        userId = getIntent().getStringExtra("userid");
        appBarLayout = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.title_toolbar);
        rootLayout = findViewById(R.id.root_layout);
        addBtn = findViewById(R.id.add_btn);
        coverIv = findViewById(R.id.cover_iv);
        titleTv = findViewById(R.id.title_tv);
        // Built in code rather than taken from the layout; setDynamicRv hands it to the adapter,
        // which shows it while the list has no items.
        emptyView = new ListEmptyView(this);
        emptyView.setPrompt("暂未发布动态，赶紧去发布吧");
        appriasePanel = findViewById(R.id.appraise_panel_view);
        // The panel's send action arrives in OnSendClick.
        appriasePanel.setOnSendBackCall(this);
        // The subscription is made before the list exists. The handler uses datas, so an event
        // that arrives early would fail on datas.
        initSubscription();
        setToolbar();
        // userData is still null here, so this draws nothing; the header is filled when
        // requestUserData succeeds and calls it again.
        setUserInfoView();
        // setDynamicRv must run before requestDyanmicData, because the response handler appends
        // into datas and notifies dynamicAdapter, and both are created there.
        setDynamicRv();
        requestUserData();
        requestDyanmicData();
    }

    private void setToolbar(){
        statusBarView = this.findViewById(R.id.statusbar_view);
        // The spacer view is given the status bar's height, so the content below it starts under
        // the status bar.
        int contentTop = MacUtils.getStatusBarHeight(this);
        //根据状态栏高度占位
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentTop);
        statusBarView.setLayoutParams(layoutParams);
        final AppBarLayout appBarLayout = this.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                //垂直方向偏移
                int verticalOffset = Math.abs(i);

                //可滚动的范围大小
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                if (verticalOffset <= totalScrollRange) {

                    // Example: with a scroll range of 400 and an offset of -200, percent is 0.5
                    // and alpha is (int)(0.5 * 255) = 127, so the toolbar is half faded in.
                    float percent = (float) verticalOffset / totalScrollRange;

                    //当前的透明度
                    int alpha = (int) (percent * 255);

                    // The fixed colour's alpha follows the collapse, and setAlpha fades the
                    // toolbar's children with it, so the toolbar is fully transparent while the
                    // bar is fully expanded.
                    toolbar.setBackgroundColor(Color.argb(alpha,54,161,70));
                    toolbar.setAlpha(percent);
                }
            }
        });
    }
    /**
     * 请求金主信息
     */
    private void requestUserData() {
        // A failure only shows a toast and leaves userData null, so the header stays empty.
        HttpMethods.getInstance().getUserInfo(new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
            }

            @Override
            public void onNext(MasterBean masterBean) {
                // A response that is not successful is dropped without a message.
                if (masterBean.isSuccess()) {
                    userData = masterBean.getData();
                    setUserInfoView();
                }
            }
        }, userId);
    }

    /**
     * Finds the header views and attaches this activity's click listeners only once profile data
     * exists, so until then this method has set no handler on the back buttons, avatar or add
     * button.
     */
    private void setUserInfoView(){
        if(userData!=null){
            headIv = findViewById(R.id.head_iv);
            signTv = findViewById(R.id.sign_tv);
            nameTv = findViewById(R.id.name_tv);
            backIv = findViewById(R.id.back_iv);
            backIv2 = findViewById(R.id.back_iv2);
            headIv.setOnClickListener(this);
            backIv.setOnClickListener(this);
            backIv2.setOnClickListener(this);
            addBtn.setOnClickListener(this);
            // The add button's label is also its mode: the viewer's own page shows 发布, other pages
            // show 关注 or 取消关注 according to follow state, and onClick switches on this exact text.
            if(TextUtils.equals(UserInfoHelper.getUserId(this),userData.getId())){
                addBtn.setText("发布");
            }else{
                if(userData.isFocus()){
                    addBtn.setText("取消关注");
                }else{
                    addBtn.setText("关注");
                }
            }
            Glide.with(this).load(userData.getAvatar()).apply(application.requestOptions).into(headIv);
            Glide.with(this).load(userData.getCoverImage()).apply(application.requestOptions).into(coverIv);
            titleTv.setText(userData.getNickname());
            nameTv.setText(userData.getNickname());
            signTv.setText(userData.getSignChStr());
        }
    }

    /**
     * Kept so onDestroy can unsubscribe from the bus.
     */
    private Subscription refreshEvent;
    private void initSubscription() {
        refreshEvent = RxBus.getDefault().toObserverable(DynamicListRefreshEvent.class).subscribe(new Action1<DynamicListRefreshEvent>() {
            @Override
            public void call(DynamicListRefreshEvent dynamicListRefreshEvent) {
                // Reads userData.getId(), and userData is set only after requestUserData succeeds,
                // so an event that arrives before the profile loads is ignored.
                if (userData != null && TextUtils.equals(dynamicListRefreshEvent.getMasterId(), userData.getId())) {
                    // Reset to page one before the reload, so the new first page does not get
                    // appended after the old items.
                    pageNo = 1;
                    datas.clear();
                    dynamicAdapter.notifyDataSetChanged();
                    requestDyanmicData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
            case R.id.back_iv2:
                finish();
                break;
            case R.id.head_iv:
                // userData is not null here, because setUserInfoView attaches this listener only
                // after the profile has loaded.
                if(userData.isMaster()){
                    MasterMainActivity.start(this, userData.getId());
                }else{
                    UserMainActivity.start(this, userData.getId());
                }
                break;
            case R.id.add_btn:
                // Guests are sent to the login screen instead of following, unfollowing or
                // posting.
                if(!UserInfoHelper.isLogin()){
                    TouristUtils.go_Login(this);
                    return;
                }
                // Dispatches on the button's current label, which setUserInfoView and the follow
                // responses keep up to date; any other text does nothing.
                switch (((TextView) v).getText().toString()) {
                    case "关注":
                        requestFollow();
                        break;
                    case "取消关注":
                        requestCancelFollow();
                        break;
                    case "发布":
                        // Started for a result so onActivityResult can reload the list after a
                        // post is added.
                        AddDynamicActivity.start(this, true, RESULT_ADD);
                        break;
                }
                break;
        }
    }

    /**
     * 设置动态列表
     */
    private void setDynamicRv() {
        // The adapter is given this same list; later code changes it in place and calls
        // notifyDataSetChanged rather than replacing it.
        datas = new ArrayList<>();
        dynamicRv = findViewById(R.id.dynamic_rv);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        dynamicRv.setLayoutManager(layoutManager);
        dynamicAdapter = new MasterDynamicAdapter(this, datas);
        dynamicRv.setAdapter(dynamicAdapter);
        dynamicAdapter.setEmptyView(emptyView);
        dynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo is advanced before the request; if the request fails, onError steps it
                // back so the next load-more asks for the same page again.
                pageNo++;
                requestDyanmicData();
            }
        }, dynamicRv);
        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position is used directly as the index into datas.
                DynamicData dynamicData = datas.get(position);
                DynamicDetailActivity.start(MasterDynamicActivity.this, dynamicData.getId(), dynamicData.getUser_info().getNickname());
            }
        });
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicData dynamicData = datas.get(position);
                if (view.getId() == R.id.head_iv) {
                    if(dynamicData.getUser_info().isMaster()){
                        MasterMainActivity.start(MasterDynamicActivity.this, dynamicData.getUser_id());
                    }else{
                        UserMainActivity.start(MasterDynamicActivity.this, dynamicData.getUser_id());
                    }
                } else if (view.getId() == R.id.chat_tv) {
                    // Chat opens only when the poster's unique id is not the empty string.
                    if(!"".equals(dynamicData.getUser_info().getUnique_id())){
                        ChatActivity.start(MasterDynamicActivity.this, dynamicData.getUser_info().getUnique_id());
                    }
                }
            }
        });

    }

    private int pageNo = 1;

    /**
     * 查询动态列表
     */
    private void requestDyanmicData() {
        // The page number is sent as a string together with the profile's user id.
        RequestParam param = new RequestParam.Builder().putParam("page", pageNo + "")
                .putParam("user_id",userId).build();
        // The loading dialog is closed in both onNext and onError.
        dailog.show();
        HttpMethods.getInstance().getDynamicList(new Subscriber<DynamicBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast(getResources().getString(R.string.error_info));
                closeLoadDialog();
                // Only a failed load-more rolls the page back and marks the footer failed; a
                // failed first page leaves pageNo at 1 and just shows the toast.
                if (pageNo > 1) {
                    pageNo--;
                    dynamicAdapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(DynamicBean dynamicBean) {
                closeLoadDialog();
                if (dynamicBean.isSuccess()) {
                    // If the root layout is hidden, the first successful response makes it
                    // visible.
                    if (rootLayout.getVisibility() == View.GONE) {
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                    // A non-empty page is passed through DynamicDataUtils.actionDynamicData before
                    // it is appended; a null or empty page still notifies the adapter, so the
                    // empty view can appear.
                    if (dynamicBean.getData().getData() != null && dynamicBean.getData().getData().size() > 0) {
                        datas.addAll(DynamicDataUtils.actionDynamicData(dynamicBean.getData().getData()));
                        dynamicAdapter.notifyDataSetChanged();
                    } else {
                        dynamicAdapter.notifyDataSetChanged();
                    }
                    // loadMoreEnd(true) ends load-more and hides its footer on the last page;
                    // otherwise loadMoreComplete lets the next scroll request another page.
                    if (dynamicBean.getData().isLastPage()) {
                        dynamicAdapter.loadMoreEnd(true);
                    } else {
                        dynamicAdapter.loadMoreComplete();
                    }
                } else {
                    showToast(dynamicBean.getInfo());
                }
            }
        }, param.getRequestMap());
    }

    @Override
    public void OnImageClick(int position, ImageView clickView, List<ImageView> channels, List<String> datas) {
        LookImageActivity.start(this, datas, position);
    }

    @Override
    public void OnCommendItemClick(int position, int item, DynamicCommendData commendData) {
        if(!UserInfoHelper.isLogin()){
            TouristUtils.go_Login(this);
            return;
        }
        // Replies are offered only when the profile belongs to the signed-in user and the comment
        // has no reply yet.
        if (userData != null && TextUtils.equals(UserInfoHelper.getUserId(this),userData.getId()) && !commendData.isHasApply()) {
            clickCommendData = commendData;
            appriasePanel.showEmojiPanel("回复：" + commendData.getFrom_uid_name());
        }
    }

    @Override
    public void OnGoodClick(View goodct, View channels, int position, DynamicData data) {
        if(!UserInfoHelper.isLogin()){
            TouristUtils.go_Login(this);
            return;
        }
        // The item is updated at once while the request is sent without waiting for its result, so
        // the count, icon and liker line change right away.
        if (data.isGood()) {
            requestCancelGood(data.getId());
            data.setIs_dynamic_zan("0");
            // Example: a stored count of "5" becomes "4" here; the Good branch below turns "5"
            // into "6".
            String dianzanStr = String.valueOf(DimenUtil.parseInt(data.getIslike_num()) - 1);
            data.setIslike_num(dianzanStr);
            TextView dianzanTv = (TextView) goodct;
            dianzanTv.setText(dianzanStr);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_dianzan_default);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set by hand
            // to 12 by 10 dp first.
            drawable.setBounds(0, 0, MacUtils.dpto(12), MacUtils.dpto(10));
            dianzanTv.setCompoundDrawables(drawable, null, null, null);
            TextView goodTv = (TextView) channels;
            List<GoodData> goodList = data.getZan_list();
            // Removes the first liker whose id equals the signed-in user's id, through the
            // iterator so that removing inside the loop is allowed.
            Iterator<GoodData> iterator = goodList.iterator();
            while (iterator.hasNext()) {
                GoodData goodData = iterator.next();
                if (TextUtils.equals(goodData.getId(), UserInfoHelper.getUserId(this))) {
                    iterator.remove();
                    break;
                }
            }
            data.setZan_list(goodList);
            // The liker line is redrawn while other likers remain and hidden when none are left.
            if (data.isHasGood()) {
                goodTv.setMovementMethod(new GoodTextMovementMethod());
                goodTv.setText(data.getGoodSpan(this,this,true));
                goodTv.setVisibility(View.VISIBLE);
            } else {
                goodTv.setVisibility(View.GONE);
            }
            Toast.makeText(this, "取消点赞", Toast.LENGTH_LONG).show();
        } else {
            requestGood(data.getId());
            data.setIs_dynamic_zan("1");
            String dianzanStr = String.valueOf(DimenUtil.parseInt(data.getIslike_num()) + 1);
            data.setIslike_num(dianzanStr);
            TextView dianzanTv = (TextView) goodct;
            dianzanTv.setText(dianzanStr);
            Drawable drawable = getResources().getDrawable(R.mipmap.dianzan_icon_click);
            drawable.setBounds(0, 0, MacUtils.dpto(12), MacUtils.dpto(10));
            dianzanTv.setCompoundDrawables(drawable, null, null, null);
            TextView goodTv = (TextView) channels;
            List<GoodData> goodList = data.getZan_list();
            // Adds the signed-in user as a liker, marked "1" or "0" by their master flag.
            goodList.add(new GoodData(UserInfoHelper.getUserId(this),UserInfoHelper.getUserNickName(this),UserInfoHelper.isMaster(this)?"1":"0"));
            // The movement method is set before the text so the parts of the span can take taps.
            goodTv.setMovementMethod(new GoodTextMovementMethod());
            goodTv.setText(data.getGoodSpan(this,this,true));
            goodTv.setVisibility(View.VISIBLE);
            Toast.makeText(this, "点赞成功", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void OnAppraiseClick(int position, DynamicData data) {
        if(!UserInfoHelper.isLogin()){
            TouristUtils.go_Login(this);
            return;
        }
        // Remembers which post the comment is for; OnSendClick reads it after the panel sends.
        clickPosition = position;
        appriasePanel.showEmojiPanel();
    }

    @Override
    public void OnDeleteClick(int position, DynamicData data) {
        // Deletes at once; a successful response reloads the list from page one.
        requestDeleteDynamic(data.getId());
    }


    @Override
    public void OnReportClick(int position, DynamicData data) {
        UserReportActivity.start(this, data.getUser_id());
    }

    @Override
    public void onClickGoodPerson(GoodData goodData) {
        if(goodData.isMaster()){
            MasterMainActivity.start(this, goodData.getId());
        }else{
            UserMainActivity.start(this, goodData.getId());
        }
    }

    @Override
    public void OnSendClick(String sendType) {
        // The text is read before dismissAndClear runs, so the content is captured before the
        // panel is cleared.
        String replyContent = appriasePanel.getEditContent();
        appriasePanel.dismissAndClear();
        // "commend" means a new comment on the post at clickPosition; any other type is sent as a
        // reply to clickCommendData.
        if (TextUtils.equals("commend", sendType)) {
            requestAppraise(datas.get(clickPosition).getId(), replyContent);
        } else {
            if (clickCommendData != null) {
                requestApplyAppraise(clickCommendData.getId(), clickCommendData.getFrom_uid(),replyContent);
            }
        }
    }

    /**
     * 点赞请求
     */
    private void requestGood(String dynamicId) {
        // Every callback is empty, because OnGoodClick has already updated the item; a failed
        // request leaves the local change in place.
        HttpMethods.getInstance().goodDynamic(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {

            }
        }, UserInfoHelper.getUserToken(this), dynamicId);
    }

    /**
     * 取消点赞请求
     */
    private void requestCancelGood(String dynamicId) {
        HttpMethods.getInstance().cancelGoodDynamic(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse response) {

            }
        }, UserInfoHelper.getUserToken(this), dynamicId);
    }

    /**
     * 请求评论
     */
    private void requestAppraise(String dynamicId, String commend) {
        dailog.show();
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
            public void onNext(BaseResponse baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    showToast("嗨，评论成功了哦");
                    // On success the list is rebuilt from page one so the new comment appears in
                    // it.
                    pageNo = 1;
                    datas.clear();
                    dynamicAdapter.notifyDataSetChanged();
                    requestDyanmicData();
                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, dynamicId, commend);
    }

    /**
     * 关注请求
     */
    private void requestFollow() {
        // No loading dialog and no error toast; on success only the button label changes, which
        // turns the next tap into an unfollow.
        HttpMethods.getInstance().userFollow(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    showToast("嗨，关注成功了哦");
                    addBtn.setText("取消关注");
                }
            }
        }, userData.getId());
    }

    /**
     * 取消关注请求
     */
    private void requestCancelFollow() {
        // On success the label goes back to 关注, so the next tap follows again.
        HttpMethods.getInstance().userCancelFollow(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    showToast("嗨，取消成功了哦");
                    addBtn.setText("关注");
                }
            }
        }, userData.getId());
    }

    /**
     * 回复他人
     */

    private void requestApplyAppraise(String commendId, String from_uid, String content) {
        // Sends the comment id, the comment's author as recipient, and the reply text.
        RequestParam param = new RequestParam.Builder().putParam("dynamic_comment_id", commendId)
                .putParam("to_uid", from_uid).putParam("content", content).build();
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
            public void onNext(BaseResponse baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    showToast("嗨，回复成功了哦");
                    pageNo = 1;
                    datas.clear();
                    dynamicAdapter.notifyDataSetChanged();
                    requestDyanmicData();
                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, param.getRequestMap());
    }

    /**
     * 删除动态
     */
    private void requestDeleteDynamic(String dynamicId) {
        RequestParam param = new RequestParam.Builder().putParam("dynamic_id", dynamicId).build();
        dailog.show();
        HttpMethods.getInstance().deleteDynamics(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only closes the dialog, with no toast.
                closeLoadDialog();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                closeLoadDialog();
                if (baseResponse.isSuccess()) {
                    showToast("嗨，删除成功了哦");
                    pageNo = 1;
                    datas.clear();
                    dynamicAdapter.notifyDataSetChanged();
                    requestDyanmicData();
                } else {
                    showToast(baseResponse.getInfo());
                }
            }
        }, param.getRequestMap());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from AddDynamicActivity reloads the list; any other result is
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_ADD) {//更新动态
                pageNo = 1;
                datas.clear();
                dynamicAdapter.notifyDataSetChanged();
                requestDyanmicData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus handler from touching this activity's list after it is
        // destroyed.
        if (refreshEvent != null) {
            refreshEvent.unsubscribe();
        }
    }
}
