/*
 * Builds the personal-center screen. After the enter animation it binds every view, fetches the
 * user's profile over HTTP, and redraws the counters, balances, skill slots, badges, advert banner
 * and two icon grids from the reply. Role flags read through UserInfoHelper (master, member,
 * agent, name-authenticated) decide which panels are visible and which grid entries exist. They
 * are read again on each refresh, after success() has stored the new profile. The latest profile
 * is kept in mData and shared by every click handler. An RxBus event, certain activity results and
 * becoming visible trigger a refetch or a reminder dialog.
 */
package com.talvozo.shanyueshenghuo.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.jaeger.library.StatusBarUtil;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.NpaGridLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.BannerBean;
import com.talvozo.shanyueshenghuo.ui.base.bean.image_banner_home;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.LoadingDailogs;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.ShapedImageView;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.Sign_Dialog;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.transformer.MultiplePagerScaleInTransformer;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.home.adpter.Home_Banner;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterMainActivity;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.ServiceGuaranteeActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.user.activity.AgentIncomeActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyAgentActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity1;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity2;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity3;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterResultActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BalanceActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BillActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BuyMoneyActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.CustomerActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.DynamicvideoActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ExchangeActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.FaceBackActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.FansActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.GiftAcceptActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MemberInfoActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyAlbumActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyFollowActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyOrderActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.MyTaskActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.PersonalinformationActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.Reward_centerActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.SettingActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.SkillsManagerActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UpgradeMemberActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UserMainActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VideopriceActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.WithdrawActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.WithdrawRecordActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.UtilsAdpter;
import com.talvozo.shanyueshenghuo.ui.user.bean.ApplyMasterBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.ApplyMasterStatusBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.FeeRateBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.UtilsBean;
import com.talvozo.shanyueshenghuo.ui.user.cusviews.AgentSuccessDialog;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.ui.user.response.SignResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 类：用户界面
 */

public class UserFragment extends Basefragment implements View.OnClickListener {

    /**
     * Prefix for the error log written when the profile request fails.
     */
    private String TAG = UserFragment.class.getSimpleName();
    private ImageView user_back, user_st;//返回
    private ShapedImageView user_img;//头像
    private TextView user_uid, user_code, user_name, user_sign, user_isor, text_num, text_num2, score_text, score_label;//ID,邀请码,名字,签名,是否认证，金豆数，达人分数
    private TextView user_copy;//复制
    private Banner banner;
    private Button user_exchagne, user_withdraw, user_Recharge1, user_Recharge2;//兑换余额，提现,金币充值,金币充值
    private Sign_Dialog sign_dialog;
    private TextView user_all_order, invitationNumberTv, signupNumberTv, appintmentNumberTv, executeNumberTv;//全部订单,邀请数量,报名数量,预约数量,执行数量
    private LinearLayout User_invitation_order, User_signup_order, User_appointment_order, User_execute_order, User_finish_order;//邀请订单,报名订单,预约订单,执行订单,完成订单
    private LinearLayout pub_menu_talent, pub_menu_userm, pub_menu_talent_order, pub_menu_talent_skill, skill_label4, skill_label5;//达人相关，非达人相关,达人常用订单,达人技能
    private RecyclerView talent_until, pub_until;//公共功能模块
    private View view;
    /**
     * Profile from the most recent reply with code 200. It is null until then, which is why
     * several click handlers check it before use.
     */
    private MasterData mData;//用户数据
    private CallDialog callDialog;
    /**
     * Banner items. The same list object is handed to the Home_Banner adapter in setBanner.
     * refresh() fills it only while it is empty, so later replies never replace the first set of
     * adverts.
     */
    private List<image_banner_home> list;
    private View view_status_bar;
    private ImageView img_dl, img_hy, img_dr;//代理，会员标识，达人标识
    private ImageView withdarwCircleIv;
    //达人技能
    private ImageView skill_img1, skill_img2, skill_img3, skill_img4, skill_img5;//图标
    private TextView skill_my1, skill_my2, skill_my3, skill_my4, skill_my5;//我的
    private TextView skill_name1, skill_name2, skill_name3, skill_name4, skill_name5;//名称
    /**
     * Cleared in success() and refilled by refresh() with exactly three entries in the order of
     * talent_img. goIntent_talent depends on that order because it dispatches by position.
     */
    private LinkedList<UtilsBean> talent_list;//达人模块
    private UtilsAdpter talent_adpter;
    /**
     * Parallel arrays indexed together with talent_img. refresh() overwrites the last details slot
     * with the server's video price on every run.
     */
    private String[] talent_name, talent_details;//名称，详情
    private int[] talent_img;//配置
    /**
     * Entries of the common grid. They are rebuilt from either the A or the B tables, then
     * possibly shortened and relabelled. Because positions shift, clicks are dispatched by label
     * text rather than by index.
     */
    private LinkedList<UtilsBean> pub_list;//公共模块
    private UtilsAdpter pub_adpter;
    private String[] pub_name_A, pub_name_B;//名称
    /**
     * Index-aligned icon/name tables. B is A without its fourth entry, so both share the same
     * labels at indices 0 to 2, which the agent relabelling in refresh() relies on.
     */
    private int[] pub_img_A, pub_img_B;//配置A为非达人的配置，B为达人的配置
    private ImageView[] iamgeview_icons;
    private TextView[] textViews_details, textViews_name;//文本
    /**
     * Read from UserInfoHelper in loadView. It is sent with the profile request and used to open
     * this user's dynamics page.
     */
    private String userid;//当前用户ID
    /**
     * Shown by http() while the profile loads, and dismissed by the reply, by an error or at the
     * end of refresh().
     */
    private LoadingDailogs loadingDailogs;
    private RelativeLayout skillTitleLayout;
    /**
     * userinfoRefresh_coin holds the RxBus subscription created in initSubscription and released
     * in onDestroy.
     */
    private Subscription userinfoRefresh_coin, userinfoRefresh_balance;

    private TextView task_tv_1, task_tv_2, dynamic_tv1, dynamic_tv2, follow_tv_1, follow_tv_2, fans_tv, gift_tv;
    private LinearLayout task_Layout1, task_Layout2, dynamicLayout1, dynamicLayout2, followLayout1, followLayout2,
            fansLayout, giftLayout;
    private ImageView Customerservice;

    private ImageView coin_icon, balance_icon;//金豆流水,余额流水
    private TextView coins_bill, balance_bill;//金豆流水,余额流水

    /**
     * Pending follow-up after an activity result. onActivityResult sets it to 17, and success()
     * consumes it by opening the withdraw page with the refreshed balance, then resets it to 0.
     */
    private int flage = 0;
    private String Customerservice_str = "400-0123456";
    private int type = 0;

    /**
     * Attaches an empty argument bundle. The fragment takes everything it needs from
     * UserInfoHelper and the network instead.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, reads the current user id and builds the data tables. View lookups and
     * listeners wait for init(), which onEnterAnimationEnd calls, so view fields such as banner
     * stay null until then.
     */
    @Override
    public View loadView() {
        view = getLayoutInflater().inflate(R.layout.activity_user, null, false);
        userid = UserInfoHelper.getUserId(getActivity());//当前用户id
        initdata();
        return view;
    }

    /**
     * 处理透明状态栏
     */
    public void changeStatus() {
        // Makes the status bar translucent over user_max_group. That field is assigned only in
        // init(), so this has to run after init().
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, user_max_group);
    }

    /**
     * The animator handed back to the fragmentation library is the new DefaultHorizontalAnimator
     * created on the return line.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return new DefaultHorizontalAnimator();
    }

    /**
     * init() must come first: http() calls banner.stop(), and the reply handler writes into the
     * views that init() looks up.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        init();
        http();
    }

    /**
     * Calls the inherited loadDialog with the host activity. requestApplyStatus later shows dailog
     * and closes it with closeLoadDialog.
     */
    @Override
    public void initData() {
        loadDialog(getActivity());
    }

    /**
     * Root group passed to StatusBarUtil in changeStatus; assigned in init().
     */
    private LinearLayout user_max_group;

    /**
     * Creates the loading dialog and the static grid tables, then fills pub_list from the stored
     * role flag so the common grid has entries before any reply arrives. For example, a non-master
     * starts with the eight A entries and a master with the seven B entries. refresh() later
     * rebuilds the list from the same tables.
     */
    private void initdata() {
        // Back can cancel it but a touch outside cannot. http() shows it while the profile request
        // is pending.
        loadingDailogs = new LoadingDailogs.Builder(getActivity())
                .setCancelable(true)
                .setCancelOutside(false)
                .setMessage("加载中...")
                .create();

        list = new ArrayList<>();
        talent_list = new LinkedList<>();//达人数据
        pub_list = new LinkedList<>();//公共数据
        //达人图标
        talent_img = new int[]{R.mipmap.icon_dongtaishipin, R.mipmap.icon_xiangce,
                R.mipmap.icon_shipinjiage};
        //达人图标名称
        talent_name = new String[]{"动态视频", "相册管理", "视频价格"};//名称
        //达人详情
        talent_details = new String[]{"", "", "5元/分钟"};//消息
        //非达人图标
        pub_img_A = new int[]{R.mipmap.shimingrenzheng_icon, R.mipmap.icon_shengjihuiyuan,
                R.mipmap.icon_shenqingdali, R.mipmap.icon_shenqingdaren, R.mipmap.icon_jianglizhongxin,
                R.mipmap.icon_fenxiangtuiguang, R.mipmap.icon_yijianfankui, R.mipmap.icon_shezhi};
        // Must stay index-aligned with pub_img_A. goIntent matches these exact strings, so a label
        // changed here needs the same change in its switch.
        pub_name_A = new String[]{"实名认证", "升级会员", "申请代理", "申请达人", "奖励中心",
                "分享推广", "意见反馈", "我的设置"};//名称

        //达人图标
        pub_img_B = new int[]{R.mipmap.shimingrenzheng_icon, R.mipmap.icon_shengjihuiyuan,
                R.mipmap.icon_shenqingdali, R.mipmap.icon_jianglizhongxin, R.mipmap.icon_fenxiangtuiguang,
                R.mipmap.icon_yijianfankui, R.mipmap.icon_shezhi};
        //达人图标名称
        pub_name_B = new String[]{"实名认证", "升级会员", "申请代理", "奖励中心",
                "分享推广", "意见反馈", "我的设置"};//名称

        //公共模块
        if (is_master()) {//如果是达人就显示达人公共模块
            // Each UtilsBean pairs an icon resource, stored as its object, with its label. The
            // adapter shows the entries in list order.
            for (int i = 0; i < pub_img_B.length; i++) {
                UtilsBean dta = new UtilsBean();
                dta.setObject(pub_img_B[i]);
                dta.setName(pub_name_B[i]);
                pub_list.add(dta);
            }
        } else {//如果不是达人就显示非达人公共模块
            for (int i = 0; i < pub_img_A.length; i++) {
                UtilsBean dta = new UtilsBean();
                dta.setObject(pub_img_A[i]);
                dta.setName(pub_name_A[i]);
                pub_list.add(dta);
            }
        }
    }

    /**
     * Runs once after the enter animation. It subscribes to refresh events, binds every view,
     * wires the listeners, configures the banner and both grids, then calls isShow(), which uses
     * the cached role flags because no profile has arrived yet.
     */
    public void init() {
        // From here on, any UserInfoRefreshEvent refetches the profile through http().
        initSubscription();

        view_status_bar = view.findViewById(R.id.view_status_bar);
        user_max_group = view.findViewById(R.id.user_max_group);

        // Created now and shown later by dialog_show() when the sign-in reminder conditions hold.
        sign_dialog = new Sign_Dialog(getActivity());
        // 客服电话
        Customerservice = view.findViewById(R.id.Customerservice);
        Customerservice.setOnClickListener(this);
        //金豆流水
        coin_icon = view.findViewById(R.id.coin_icon);
        coin_icon.setOnClickListener(this);
        //余额流水
        balance_icon = view.findViewById(R.id.balance_icon);
        balance_icon.setOnClickListener(this);
        //金豆流水
        coins_bill = view.findViewById(R.id.coin_bill);
        coins_bill.setOnClickListener(this);
        //余额流水
        balance_bill = view.findViewById(R.id.balance_bill);
        balance_bill.setOnClickListener(this);

        score_label = view.findViewById(R.id.score_label);
        score_text = view.findViewById(R.id.score_text);
        user_back = view.findViewById(R.id.user_back);//返回按钮
        setUser_back();
        user_st = view.findViewById(R.id.user_st);//设置按钮
        setUser_st();
        user_img = view.findViewById(R.id.custrom_user_img);//头像
        // A null url only attaches the click listener; refresh() later loads the real avatar.
        setUser_img(null);
        img_dr = view.findViewById(R.id.img_dr);
        img_hy = view.findViewById(R.id.img_hy);
        img_dl = view.findViewById(R.id.img_dl);

        user_uid = view.findViewById(R.id.user_uid);//ID
        user_uid.setOnClickListener(this);
        user_code = view.findViewById(R.id.user_code);//邀请码
        user_sign = view.findViewById(R.id.user_sign_label);//个性签名
        user_copy = view.findViewById(R.id.user_copys);//复制
        user_copy.setOnClickListener(this);
        user_isor = view.findViewById(R.id.user_isor);//是否认证
        user_name = view.findViewById(R.id.custrom_user_name);//名字
        text_num = view.findViewById(R.id.text_num);//金豆数量
        text_num2 = view.findViewById(R.id.text_num2);//金额数量
        user_Recharge2 = view.findViewById(R.id.user_Recharge2);//金额充值入口
        setuser_Recharge2();

        //订单
        user_all_order = view.findViewById(R.id.user_all_order);//所有订单
        User_invitation_order = view.findViewById(R.id.User_invitation_order);//邀请
        User_signup_order = view.findViewById(R.id.User_signup_order);//报名
        User_appointment_order = view.findViewById(R.id.User_appointment_order);//预约
        User_execute_order = view.findViewById(R.id.User_execute_order);//执行中
        User_finish_order = view.findViewById(R.id.User_finish_order);//完成
        invitationNumberTv = view.findViewById(R.id.invitation_order_number_tv);
        signupNumberTv = view.findViewById(R.id.sigup_order_number_tv);
        appintmentNumberTv = view.findViewById(R.id.appointment_order_number_tv);
        executeNumberTv = view.findViewById(R.id.sexecute_order_number_tv);
        // init_order needs the order views found just above before it can attach their listeners.
        init_order();
        init_menu();

        //banner
        banner = view.findViewById(R.id.banner);
        // Binds the still-empty list to the banner adapter. refresh() fills it and calls start()
        // when the first adverts arrive.
        setBanner();
        //兑换
        user_exchagne = view.findViewById(R.id.user_exchagne);//兑换
        setUser_exchagne();
        //提现
        user_withdraw = view.findViewById(R.id.user_withdraw);//提现
        withdarwCircleIv = view.findViewById(R.id.withdraw_circle_iv);
        // withdarwCircleIv must be found first because setUser_withdraw brings that dot view to
        // the front.
        setUser_withdraw();
        //金币充值
        user_Recharge1 = view.findViewById(R.id.user_Recharge1);//金币充值入口
        setUser_Recharge1();
        //-------------------------------------------------------------------
        skillTitleLayout = view.findViewById(R.id.skills_title_layout);
        // The skill views have to exist before isShow() and load_skill() write icons, names and
        // prices into them.
        init_skill();
        setSkillView();//技能

        setDynamicView();//动态
        pub_menu_talent = view.findViewById(R.id.pub_menu_talent);//达人公共模块
        pub_menu_userm = view.findViewById(R.id.pub_menu_user);//非达人公共模块
        pub_menu_talent_order = view.findViewById(R.id.pub_menu_talent_order);//达人订单模块
        // Hidden by default; isShow() below turns it back on for masters.
        pub_menu_talent_order.setVisibility(View.GONE);//隐藏
        pub_menu_talent_skill = view.findViewById(R.id.pub_menu_talent_skill);//达人技能模块
        //功能icon
        talent_until = view.findViewById(R.id.talent_until);//达人
        // The grid adapters are built from the lists prepared in initdata. pub_adpter must exist
        // before refresh() calls notifyDataSetChanged on it.
        setTalent_until();
        pub_until = view.findViewById(R.id.pub_until);//公共
        setPub_until();
        //是否显示相关图标信息
        isShow();
    }

    /**
     * 初始化个人工作室
     */
    private void init_menu() {
        // There are two sets of counters. The views ending in 1 are filled for non-masters and the
        // views ending in 2 for masters, as chosen in refresh().
        task_tv_1 = view.findViewById(R.id.task_number_1);
        task_tv_2 = view.findViewById(R.id.task_number_2);
        dynamic_tv1 = view.findViewById(R.id.dynamic_number_1);
        dynamic_tv2 = view.findViewById(R.id.dynamic_number_2);
        follow_tv_1 = view.findViewById(R.id.follow_number_1);
        follow_tv_2 = view.findViewById(R.id.follow_number_2);
        fans_tv = view.findViewById(R.id.fans_number_2);
        gift_tv = view.findViewById(R.id.gift_number_2);

        // Each pair of task, dynamic and follow layouts routes to the same page in onClick, so
        // whichever set is visible behaves the same way.
        task_Layout1 = view.findViewById(R.id.task_label1);
        task_Layout1.setOnClickListener(this);
        task_Layout2 = view.findViewById(R.id.task_label2);
        task_Layout2.setOnClickListener(this);

        dynamicLayout1 = view.findViewById(R.id.dynamic_label1);
        dynamicLayout1.setOnClickListener(this);
        dynamicLayout2 = view.findViewById(R.id.dynamic_label2);
        dynamicLayout2.setOnClickListener(this);

        followLayout1 = view.findViewById(R.id.follow_label1);
        followLayout1.setOnClickListener(this);
        followLayout2 = view.findViewById(R.id.follow_label2);
        followLayout2.setOnClickListener(this);

        giftLayout = view.findViewById(R.id.gift_label);
        giftLayout.setOnClickListener(this);

        fansLayout = view.findViewById(R.id.fans_label);
        fansLayout.setOnClickListener(this);
    }

    /**
     * 初始化邀请，报名，预约，执行和全部的点击监听
     */
    private void init_order() {
        // All six listeners go through onClick, which gives each entry its own order filter
        // string.
        user_all_order.setOnClickListener(this);//所有订单

        User_invitation_order.setOnClickListener(this);//邀请订单

        User_signup_order.setOnClickListener(this);//报名订单


        User_appointment_order.setOnClickListener(this);//预约订单

        User_execute_order.setOnClickListener(this);//执行中


        User_finish_order.setOnClickListener(this);//完成订单
    }

    /**
     * 初始化技能
     */
    private void init_skill() {//达人技能模块
        // Five fixed slots. load_skill resets slots 2 and 3 to an add placeholder and slots 4 and
        // 5 to add or lock depending on membership. It writes slot 1 only when at least one
        // service exists.
        skill_label4 = view.findViewById(R.id.skill_label4);//---技能
        skill_label5 = view.findViewById(R.id.skill_label5);//---技能
        skill_img1 = view.findViewById(R.id.skill_img1);//---技能图标1
        skill_img2 = view.findViewById(R.id.skill_img2);//---技能图标2
        skill_img3 = view.findViewById(R.id.skill_img3);//---技能图标3
        skill_img4 = view.findViewById(R.id.skill_img4);//---技能图标4
        skill_img5 = view.findViewById(R.id.skill_img5);//---技能图标5

        skill_my1 = view.findViewById(R.id.skill_my1);//---价格1
        skill_my2 = view.findViewById(R.id.skill_my2);//---价格2
        skill_my3 = view.findViewById(R.id.skill_my3);//---价格3
        skill_my4 = view.findViewById(R.id.skill_my4);//---价格4
        skill_my5 = view.findViewById(R.id.skill_my5);//---价格5

        skill_name1 = view.findViewById(R.id.skill_name1);//---名称1
        skill_name2 = view.findViewById(R.id.skill_name2);//---名称2
        skill_name3 = view.findViewById(R.id.skill_name3);//---名称3
        skill_name4 = view.findViewById(R.id.skill_name4);//---名称4
        skill_name5 = view.findViewById(R.id.skill_name5);//---名称5
    }


    /**
     * 金额入口充值
     */
    private void setuser_Recharge2() {
        // Opens the balance page with no extras.
        user_Recharge2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BalanceActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the profile for userid. A reply with code 200 goes to success(). Any reply or error
     * dismisses the loading dialog, provided MainActivity is still registered in AppManager.
     */
    public void http() {
        Subscriber<MasterBean> subscriber = new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("daoyi", TAG + "::" + e.toString());
                BaseActivity activity = AppManager.getAppManager().findActivity(MainActivity.class);
                // The dismiss depends on finding MainActivity, the same check used before showing
                // the dialog.
                if (activity != null && loadingDailogs.isShowing()) {
                    loadingDailogs.dismiss();
                }
            }

            @Override
            public void onNext(MasterBean masterBean) {
                // A reply with any other code leaves mData and the screen unchanged; only the
                // dialog is closed.
                if (masterBean.getCode() == 200) {
                    success(masterBean);
                }
                BaseActivity activity = AppManager.getAppManager().findActivity(MainActivity.class);
                if (activity != null && loadingDailogs.isShowing()) {
                    loadingDailogs.dismiss();
                }
            }
        };
        // The dialog is shown only when the host MainActivity exists and is not destroyed, and
        // never while it is already visible. Exceptions from show() are swallowed so the request
        // below is still sent.
        try {
            BaseActivity activity = AppManager.getAppManager().findActivity(MainActivity.class);
            if (activity != null && !activity.isDestroyed() && loadingDailogs != null && !loadingDailogs.isShowing()) {
                loadingDailogs.show();
            }
        } catch (Exception e) {
        }
        HttpMethods.getInstance().getUserInfo(subscriber, userid);
        // Stops banner auto-scroll right after the request is sent. It resumes when refresh()
        // loads the first adverts, or through onStart() or startBanner().
        banner.stop();
    }

    /**
     * Clears talent_list before refresh() appends to it, so repeated fetches keep three entries
     * instead of growing. The profile is saved through UserInfoHelper before refresh(), which
     * reads the role flags from there.
     */
    private void success(MasterBean masterBean) {
        this.talent_list.clear();
        this.mData = masterBean.getData();
        UserInfoHelper.updateUserLoginData(getActivity(), mData);
        refresh();
        // Example: a result of 17 sets flage to 17 and http() refetches. Here the withdraw page
        // then opens with the fresh balance and the Alipay name and account, and flage returns to
        // 0 so later refreshes do not reopen it.
        if (flage != 0) {
            if (flage == 17) {
                flage = 0;
                WithdrawActivity.start(getActivity(), MacUtils.remove_OO(mData.getBalance()),
                        mData.getAlipay_name(), mData.getAlipay_account());
            }

        }
    }

    /**
     * 刷新布局UI
     */
    private void refresh() {
        // Redraws everything from mData. isShow() runs first and load_skill() runs last, so
        // load_skill can clear the slot 4 and 5 listeners that isShow set when those slots hold
        // real services.
        isShow();
        // Rebuilt from scratch because later steps remove and rename entries; without the clear,
        // entries would pile up on every refresh.
        this.pub_list.clear();
        user_uid.setText("ID：" + this.mData.getUnique_id());
        user_code.setText(this.mData.getInvitation_code());
        user_sign.setText(this.mData.getSignChStr());//个性签名

        // Same table choice as initdata, now using the flags saved from this profile.
        if (is_master()) {//用户公共模块
            for (int i = 0; i < pub_img_B.length; i++) {
                UtilsBean dta = new UtilsBean();
                dta.setObject(pub_img_B[i]);
                dta.setName(pub_name_B[i]);
                pub_list.add(dta);
            }
        } else {
            for (int i = 0; i < pub_img_A.length; i++) {
                UtilsBean dta = new UtilsBean();
                dta.setObject(pub_img_A[i]);
                dta.setName(pub_name_A[i]);
                pub_list.add(dta);
            }
        }
        //判断是否达人
        if (is_master()) {

            task_tv_2.setText(this.mData.getTask_number());
            dynamic_tv2.setText(this.mData.getDynamic_number());
            follow_tv_2.setText(this.mData.getFocus_number());
            fans_tv.setText(this.mData.getFans_number());
            gift_tv.setText(this.mData.getGift_number());
            //订单
            if (this.mData.isHasOrderNum("master_appoint_num")) {
                invitationNumberTv.setVisibility(View.VISIBLE);
                invitationNumberTv.setText(this.mData.getOrderNumStr("master_appoint_num"));
            } else {
                invitationNumberTv.setVisibility(View.GONE);
            }
            if (this.mData.isHasOrderNum("in_apply")) {
                signupNumberTv.setVisibility(View.VISIBLE);
                signupNumberTv.setText(this.mData.getOrderNumStr("in_apply"));
            } else {
                signupNumberTv.setVisibility(View.GONE);
            }
            if (this.mData.isHasOrderNum("waiting_start")) {
                appintmentNumberTv.setVisibility(View.VISIBLE);
                appintmentNumberTv.setText(this.mData.getOrderNumStr("waiting_start"));
            } else {
                appintmentNumberTv.setVisibility(View.GONE);
            }
            if (this.mData.isHasOrderNum("underway")) {
                executeNumberTv.setVisibility(View.VISIBLE);
                executeNumberTv.setText(this.mData.getOrderNumStr("underway"));
            } else {
                executeNumberTv.setVisibility(View.GONE);
            }

        } else {
            task_tv_1.setText(this.mData.getTask_number());
            dynamic_tv1.setText(this.mData.getDynamic_number());
            follow_tv_1.setText(this.mData.getFocus_number());
        }//end if
        user_name.setText(this.mData.getNickname());//名字
        text_num.setText(MacUtils.remove_OO(this.mData.getCoin()));//金币数量
        text_num2.setText(MacUtils.remove_OO(this.mData.getBalance()));//余额数量
        setUser_img(this.mData.getAvatar());//头像

        //达人评分
        score_text.setText(this.mData.getScore() + "分");

        //视频价格
        talent_details[talent_details.length - 1] = this.mData.getVideo_price();

        // The last details slot now holds the video price, so the third entry carries it.
        // goIntent_talent passes that detail on to VideopriceActivity.
        for (int i = 0; i < talent_img.length; i++) {
            UtilsBean dta = new UtilsBean();
            dta.setObject(talent_img[i]);
            dta.setName(talent_name[i]);
            dta.setDetails(talent_details[i]);
            talent_list.add(dta);
        }

        //提现红点
        if (mData != null && "1".equals(mData.getWithdraw_status())) {
            withdarwCircleIv.setVisibility(View.VISIBLE);
        } else {
            withdarwCircleIv.setVisibility(View.GONE);
        }

        // Name-authenticated users lose the first grid entry, which is the verification entry in
        // both the A and B tables.
        if (UserInfoHelper.isNameAuth(getActivity())) {
            pub_list.removeFirst();
            pub_adpter.notifyDataSetChanged();
        }

        // Relabels the apply-agent entry for agents. With table A, removing the first entry moves
        // "申请代理" to index 1; without the removal it stays at index 2. Table B has the same first
        // three labels, so the indices hold for masters too. goIntent then sends the new label to
        // AgentIncomeActivity.
        if (is_agent()) {
            if (UserInfoHelper.isNameAuth(getActivity()))
                pub_list.get(1).setName("代理收益");
            else
                pub_list.get(2).setName("代理收益");
            pub_adpter.notifyDataSetChanged();
        }
        // Guarded because the talent adapter is created in init().
        if (talent_adpter != null) {
            talent_adpter.notifyDataSetChanged();
        }
        // Adverts load only into an empty list, so the banner keeps its first set on later
        // refreshes. Inside the loop, the local BannerBean named banner hides the field. After the
        // loop, banner means the Banner view again.
        if (list == null || list.size() == 0) {
            for (int i = 0; i < this.mData.getAdver_user().size(); i++) {

                BannerBean banner = this.mData.getAdver_user().get(i);

                image_banner_home prot = new image_banner_home();

                prot.setRes_id(banner.getCover());//pic

                prot.setUrl(banner.getLink_url());
                prot.setName("test");

                prot.setShare_title(banner.getShare_title());
                list.add(prot);
            }

            if (banner != null) {
                banner.setDatas(list);
                banner.start();
            }
        }
        // Cached for the coin recharge button, which sends "0" when no profile has arrived yet.
        coin = this.mData.getCoin();
        load_skill();
        if (loadingDailogs.isShowing()) {
            loadingDailogs.dismiss();
        }
    }

    /**
     * Coin amount copied by the last refresh; setUser_Recharge1 reads it.
     */
    private String coin;

    private void Error(String msg) {
        MacUtils.ToastShow(getActivity(), msg, -2, 0);
    }

    private void setDynamicView() {

    }

    /**
     * Resets slots 2 to 5 to placeholders, then overwrites slots in order from getAll_service.
     * Example: with three services, slots 1 to 3 show icon, hourly price and tag name, and slots 4
     * and 5 keep the add or lock placeholder. Slot 1 is never reset, so with zero services it
     * keeps whatever it showed before.
     */
    private void load_skill() {
        skill_img2.setImageResource(R.drawable.ic_add_black_24dp);
        skill_img3.setImageResource(R.drawable.ic_add_black_24dp);

        skill_name2.setText("待添加");
        skill_name3.setText("待添加");

        skill_my2.setText("");
        skill_my3.setText("");


        // Members get empty add slots 4 and 5; everyone else sees a lock icon and the unlock text.
        if (is_member()) {
            skill_img4.setImageResource(R.drawable.ic_add_black_24dp);
            skill_img5.setImageResource(R.drawable.ic_add_black_24dp);
            skill_name4.setText("待添加");
            skill_name5.setText("待添加");

            skill_my4.setText("");
            skill_my5.setText("");
        } else {
            skill_img4.setImageResource(R.mipmap.suo);
            skill_img5.setImageResource(R.mipmap.suo);
            skill_name4.setText("未解锁");
            skill_name5.setText("未解锁");

            skill_my4.setText("");
            skill_my5.setText("");
        }


        // Each further size check fills one more slot. A list longer than five shows only its
        // first five services.
        if (mData.getAll_service() != null && mData.getAll_service().size() != 0) {
            if (mData.getAll_service().size() >= 1) {
                Glide.with(getActivity()).load(mData.getAll_service().get(0).getIcon()).into(skill_img1);
                skill_my1.setText(MacUtils.remove_OO(mData.getAll_service().get(0).getService_price()) + "元/时");
                skill_name1.setText(mData.getAll_service().get(0).getService_skill_tag_name());
            }
            if (mData.getAll_service().size() >= 2) {
                Glide.with(getActivity()).load(mData.getAll_service().get(1).getIcon()).into(skill_img2);
                skill_my2.setText(MacUtils.remove_OO(mData.getAll_service().get(1).getService_price()) + "元/时");
                skill_name2.setText(mData.getAll_service().get(1).getService_skill_tag_name());
            }
            if (mData.getAll_service().size() >= 3) {
                Glide.with(getActivity()).load(mData.getAll_service().get(2).getIcon()).into(skill_img3);
                skill_my3.setText(MacUtils.remove_OO(mData.getAll_service().get(2).getService_price()) + "元/时");
                skill_name3.setText(mData.getAll_service().get(2).getService_skill_tag_name());
            }
            if (mData.getAll_service().size() >= 4) {
                Glide.with(getActivity()).load(mData.getAll_service().get(3).getIcon()).into(skill_img4);
                skill_my4.setText(MacUtils.remove_OO(mData.getAll_service().get(3).getService_price()) + "元/时");
                skill_name4.setText(mData.getAll_service().get(3).getService_skill_tag_name());
                // A filled slot 4 loses the listener isShow attached, so tapping it does nothing.
                // The skills title row is the way into the editor.
                skill_label4.setOnClickListener(null);//重新设置点击事件为null
            }
            if (mData.getAll_service().size() >= 5) {
                Glide.with(getActivity()).load(mData.getAll_service().get(4).getIcon()).into(skill_img5);
                skill_my5.setText(MacUtils.remove_OO(mData.getAll_service().get(4).getService_price()) + "元/时");
                skill_name5.setText(mData.getAll_service().get(4).getService_skill_tag_name());
                skill_label5.setOnClickListener(null);//重新设置点击事件为null
            }
        }
    }

    /**
     * 如果是达人显示功能模块
     */
    public void isShow() {
        if (is_master()) {//如果是达人
            pub_menu_talent.setVisibility(View.VISIBLE);//显示达人公共模块
            pub_menu_talent_order.setVisibility(View.VISIBLE);//订单模块
            pub_menu_talent_skill.setVisibility(View.VISIBLE);//技能模块
            pub_menu_userm.setVisibility(View.GONE);//隐藏非达人模块
            talent_until.setVisibility(View.VISIBLE);//达人
            user_exchagne.setVisibility(View.VISIBLE);
            img_dr.setVisibility(View.VISIBLE);//显示达人标识
            score_label.setVisibility(View.VISIBLE);
            score_text.setVisibility(View.VISIBLE);
        } else {
            pub_menu_talent.setVisibility(View.GONE);//隐藏达人公共模块
            pub_menu_talent_order.setVisibility(View.GONE);//隐藏订单模块
            pub_menu_talent_skill.setVisibility(View.GONE);//隐藏技能模块
            pub_menu_userm.setVisibility(View.VISIBLE);//显示非达人模块
            talent_until.setVisibility(View.GONE);//达人
            user_exchagne.setVisibility(View.VISIBLE);
            img_dr.setVisibility(View.GONE);//隐藏达人标识
            score_label.setVisibility(View.GONE);
            score_text.setVisibility(View.GONE);
        }

        if (is_nameAuth()) {
            user_isor.setText("已认证");
        } else {
            user_isor.setText("未认证");
        }

        if (is_member()) {
            // Example: a null mData or four services makes this true, so slots 4 and 5 show the
            // add placeholder. Only five or more services reach the else branch. load_skill later
            // draws a fourth service over slot 4.
            if (mData == null || mData.getAll_service().size() == 0 || mData.getAll_service().size() < 4 || mData.getAll_service().size() < 5) {
                Glide.with(getActivity()).load(R.drawable.ic_add_black_24dp).into(skill_img4);
                Glide.with(getActivity()).load(R.drawable.ic_add_black_24dp).into(skill_img5);
                skill_name4.setText("待添加");
                skill_name5.setText("待添加");
                skill_label4.setOnClickListener(NoAddSkillclickListener);//图标
                skill_label5.setOnClickListener(NoAddSkillclickListener);//图标
            } else {
                if (mData.getAll_service().size() >= 4) {
                    Glide.with(getActivity()).load(mData.getAll_service().get(3).getIcon()).into(skill_img4);
                    skill_my4.setText(MacUtils.remove_OO(mData.getAll_service().get(3).getService_price()) + "元/时");
                    skill_name4.setText(mData.getAll_service().get(3).getService_skill_tag_name());
                }
                if (mData.getAll_service().size() >= 5) {
                    Glide.with(getActivity()).load(mData.getAll_service().get(4).getIcon()).into(skill_img5);
                    skill_my5.setText(MacUtils.remove_OO(mData.getAll_service().get(4).getService_price()) + "元/时");
                    skill_name5.setText(mData.getAll_service().get(4).getService_skill_tag_name());
                }
            }
            // The member badge follows the same membership check as the slots.
            img_hy.setVisibility(View.VISIBLE);
        } else {
            img_hy.setVisibility(View.GONE);
            Glide.with(getActivity()).load(R.mipmap.suo).into(skill_img4);
            Glide.with(getActivity()).load(R.mipmap.suo).into(skill_img5);
            skill_name4.setText("未解锁");
            skill_name5.setText("未解锁");
            skill_label4.setOnClickListener(SkillclickListener);//图标
            skill_label5.setOnClickListener(SkillclickListener);//图标
        }


        // The agent badge is shown only for agents.
        if (is_agent()) {
            img_dl.setVisibility(View.VISIBLE);
        } else {
            img_dl.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to the locked slots 4 and 5 for non-members. Confirming the dialog opens
     * UpgradeMemberActivity with the argument 1.
     */
    View.OnClickListener SkillclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final CallDialog dialog = new CallDialog(getActivity());
            dialog.setMessage("会员免费解锁哦");
            dialog.setOkAndCancel("升级会员", "取消");
            dialog.setOnClickListener(new
                                              CallDialog.OnClickListener() {
                                                  @Override
                                                  public void onClick(View
                                                                              view) {
                                                      UpgradeMemberActivity.start(getActivity(), 1);
                                                  }
                                              });
            dialog.show();
        }
    };
    /**
     * Attached to empty member slots 4 and 5. It opens the skills editor with the current service
     * list from mData.
     */
    View.OnClickListener NoAddSkillclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SkillsManagerActivity.start(getActivity(), mData.getAll_service(), SkillsManagerActivity.Type.EDIT);
        }
    };

    /**
     * Loads the avatar with Glide when url is non-null, and attaches a new click listener on every
     * call. The listener chooses between the master and user home pages at click time, and does
     * nothing before a profile exists.
     */
    public void setUser_img(Object url) {
        if (url != null) {
            Glide.with(getActivity())
                    .load(url)
                    .into(user_img);
        }

        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    if (is_master()) {
                        MasterMainActivity.start(getActivity(), mData.getId());
                    } else {
                        UserMainActivity.start(getActivity(), mData.getId());
                    }
                }
            }
        });
    }

    public void setUser_name() {

    }

    /**
     * The back button gets an empty listener, so a tap is consumed with no action.
     */
    public void setUser_back() {
        user_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The settings icon opens the personal information page.
     */
    public void setUser_st() {
        user_st.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalinformationActivity.class));
            }
        });
    }

    /**
     * The skills title row opens the editor with the current service list from mData.
     */
    private void setSkillView() {
        skillTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkillsManagerActivity.start(getActivity(), mData.getAll_service(), SkillsManagerActivity.Type.EDIT);
            }
        });
    }

    /**
     * Configures the banner once. It sets the Home_Banner adapter over list, a circle indicator, a
     * 3000 ms auto-loop, a scale-in page transformer, and indicator margins with 12 dp converted
     * to pixels as the last value.
     */
    public void setBanner() {
        banner.setAdapter(new Home_Banner(getActivity(), list));
        banner.setIndicator(new CircleIndicator(getActivity()));
        banner.setIndicatorGravity(2);
        banner.setLoopTime(3000);
        banner.isAutoLoop(true);
        banner.setPageTransformer(new MultiplePagerScaleInTransformer(1, 0.4f));//动画类型
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN, (int) BannerUtils.dp2px(12.0f)));//指示点边距
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The bounds check ignores click positions outside the current list. Two marker
                // urls open native pages; any other url loads as a web page with the item's share
                // title.
                if (list != null && position > -1 && position < list.size()) {
                    String url = list.get(position).getUrl();
                    if ("default_001".equals(url)) {//如果是1服务保障
                        ServiceGuaranteeActivity.start(getActivity());
                    } else if ("default_002".equals(url)) {//如果是会员特权
                        MemberInfoActivity.start(getActivity(), mData.getAvatar(), mData.getNickname(), mData.getMember_end_time());
                    } else {
                        WebViewActivity.start(getActivity(), list.get(position).getUrl(), list.get(position).getShare_title(), "dad", "1");
                    }
                }
            }

            public void onBannerChanged(int position) {
            }
        });
        // Registers the banner's lifecycle observer on the host activity, alongside the explicit
        // start and stop calls in onStart and onStop.
        banner.addBannerLifecycleObserver(getActivity());//添加生命周期观察者
        banner.start();
    }

    /**
     * Masters go to the exchange page with their coin amount. Others get a dialog whose confirm
     * button starts the master application flow through requestApplyStatus.
     */
    public void setUser_exchagne() {
        user_exchagne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_master())//如果是达人
                {
                    Intent intent = new Intent();
                    intent.putExtra("coins", mData.getCoin());//将当前用户金豆数量传递过去
                    intent.setClass(getActivity(), ExchangeActivity.class);
                    startActivity(intent);
                } else//如果不是达人
                {
                    final CallDialog dialog = new CallDialog(getActivity());
                    dialog.setMessage("亲,只有达人才可以兑换成余额哦");
                    dialog.setOkAndCancel("申请达人", "取消");
                    dialog.setOnClickListener(new
                                                      CallDialog.OnClickListener() {
                                                          @Override
                                                          public void onClick(View
                                                                                      view) {
                                                              requestApplyStatus();
                                                          }
                                                      });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Raises the red dot so it draws over the button. A click before any profile does nothing. A
     * withdraw_status of "1" opens the record list; otherwise the withdraw form opens with the
     * balance and Alipay details.
     */
    public void setUser_withdraw() {
        withdarwCircleIv.bringToFront();
        user_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) return;
                if ("1".equals(mData.getWithdraw_status())) {
                    WithdrawRecordActivity.start(getActivity());
                } else {
                    WithdrawActivity.start(getActivity(), MacUtils.remove_OO(mData.getBalance()),
                            mData.getAlipay_name(), mData.getAlipay_account());
                }
            }
        });
    }

    /**
     * Passes the cached coin string, setting it to "0" when no profile has been loaded.
     */
    public void setUser_Recharge1() {
        user_Recharge1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent();
                intent.setClass(getActivity(), BuyMoneyActivity.class);
                if (coin == null) {
                    coin = "0";
                }
                intent.putExtra("coin", coin);//将当前金豆数传递过去
                startActivity(intent);
            }
        });
    }

    /**
     * Four-column grid with 10 dp spacing, edges included. Clicks go to goIntent_talent by
     * position, which works because talent_list always has the same three-entry order.
     */
    public void setTalent_until() {
        NpaGridLayoutManager gridLayoutManager = new NpaGridLayoutManager(getActivity(), 4);
        GridSpacingItemDecoration gridItemDecoration = new GridSpacingItemDecoration(4, MacUtils.dpto(10), true);
        talent_until.setLayoutManager(gridLayoutManager);
        talent_until.addItemDecoration(gridItemDecoration);
        talent_adpter = new UtilsAdpter(getActivity(), talent_list);
        talent_until.setAdapter(talent_adpter);
        talent_adpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                goIntent_talent(position);
            }
        });
    }

    /**
     * Clicks read the label from the tapped item's name TextView and dispatch by text, because
     * positions in pub_list shift when the first entry is removed.
     */
    public void setPub_until() {
        NpaGridLayoutManager gridLayoutManager = new NpaGridLayoutManager(getActivity(), 4);
        GridSpacingItemDecoration gridItemDecoration = new GridSpacingItemDecoration(4, MacUtils.dpto(10), true);
        pub_until.setLayoutManager(gridLayoutManager);
        pub_until.addItemDecoration(gridItemDecoration);
        pub_adpter = new UtilsAdpter(getActivity(), pub_list);
        pub_until.setAdapter(pub_adpter);
        pub_adpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TextView textView = view.findViewById(R.id.name);
                goIntent(textView.getText().toString().trim());
            }
        });
    }

    //判断是否为达人
    private boolean is_master() {
        // Each role check reads the stored user data through UserInfoHelper rather than mData, so
        // the flags are available before the first fetch.
        return UserInfoHelper.isMaster(getActivity());
    }

    //判断是否为会员
    private boolean is_member() {
        return UserInfoHelper.isMember(getActivity());
    }

    //判断是否为代理
    private boolean is_agent() {
        return UserInfoHelper.getAgent(getActivity());
    }

    //判断是否实名认证
    private boolean is_nameAuth() {
        return UserInfoHelper.isNameAuth(getActivity());
    }

    /**
     * Dispatches by exact grid label; any label not listed falls to default and does nothing.
     * Verification is started for result 272, so onActivityResult refetches the profile when it
     * comes back OK.
     */
    public void goIntent(String key) {
        switch (key) {
            case "实名认证": {
                Intent intent = new Intent();
                intent.setClass(getActivity(), VerifiedActivity.class);
                startActivityForResult(intent, 272);
                break;
            }
            case "升级会员":
                // Pages that need the avatar, nickname and membership end time are skipped until a
                // profile exists.
                if (mData != null)
                    MemberInfoActivity.start(getActivity(), mData.getAvatar(), mData.getNickname(), mData.getMember_end_time());
                break;
            case "申请代理":
                ApplyAgentActivity.start(getActivity());
                break;
            case "代理收益":
                AgentIncomeActivity.start(getActivity());
                break;
            case "申请达人":
                requestApplyStatus();
                break;
            case "奖励中心":
                if (mData != null)
                    Reward_centerActivity.start(getActivity(), mData.getAvatar(), mData.getNickname(), mData.getMember_end_time());
                break;
            case "分享推广":
                // Agents and non-agents get different bundled HTML share pages.
                if (is_agent()) {
                    WebViewActivity.start(getActivity(), "file:///android_asset/html/share.html");
                } else {
                    WebViewActivity.start(getActivity(), "file:///android_asset/html/shared_user.html");
                }
                break;
            case "意见反馈":
                FaceBackActivity.start(getActivity());
                break;
            case "我的设置":
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Positions match the talent_list order. Position 2 passes the price detail that refresh()
     * wrote into that entry and waits for result 18, which triggers a refetch.
     */
    public void goIntent_talent(int key) {
        switch (key) {
            case 0://动态视频
                DynamicvideoActivity.start(getActivity(), DynamicvideoActivity.Type.EDIT, mData.getVideo_url());
                break;
            case 1://相册管理
                MyAlbumActivity.start(getActivity(), mData.getPhoto_arr());
                break;
            case 2://视频价格
                Intent intent = new Intent();
                intent.putExtra("price", talent_list.get(2).getDetails());
                intent.setClass(getActivity(), VideopriceActivity.class);
                startActivityForResult(intent, 18);
                break;
            default:
                break;
        }
    }

    /**
     * 获取达人申请状态
     */
    private void requestApplyStatus() {
        // Shows the base loading dialog, fetches the master application status, and closes the
        // dialog on either a reply or an error.
        dailog.show();
        HttpMethods.getInstance().getApplyMasterStatus(new Subscriber<ApplyMasterBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                closeLoadDialog();
            }

            @Override
            public void onNext(ApplyMasterBean applyMasterBean) {
                closeLoadDialog();
                if (applyMasterBean.isSuccess()) {
                    ApplyMasterStatusBean data = applyMasterBean.getData();
                    ApplyUserData applyUserData = data.getInfo();
                    // The application id is copied into the info object before that object is
                    // handed to the next page.
                    applyUserData.setApply_id(data.getId());
                    // Statuses "50", "30" and "40" each open the result page with the status and
                    // reason. Any other status resumes the form: page 1 if not name-authenticated,
                    // page 3 when the saved step is "2", otherwise page 2.
                    if (TextUtils.equals("50", data.getStatus())) {
                        ApplyMasterResultActivity.start(getActivity(), data.getStatus(), data.getReason(), applyUserData);
                    } else if (TextUtils.equals("30", data.getStatus())) {
                        ApplyMasterResultActivity.start(getActivity(), data.getStatus(), data.getReason(), applyUserData);
                    } else if (TextUtils.equals("40", data.getStatus())) {
                        ApplyMasterResultActivity.start(getActivity(), data.getStatus(), data.getReason(), applyUserData);
                    } else {
                        if (!data.getInfo().isNameAuth()) {
                            ApplyMasterPageActivity1.start(getActivity(), data.getInfo());
                        } else {
                            if ("2".equals(data.getInfo().getStep())) {
                                ApplyMasterPageActivity3.start(getActivity(), data.getInfo());
                            } else {
                                ApplyMasterPageActivity2.start(getActivity(), data.getInfo());
                            }
                        }
                    }
                } else {
                    // When the reply is not a success, the message from getInfo is shown as a
                    // toast.
                    MacUtils.ToastShow(getActivity(), applyMasterBean.getInfo());
                }
            }
        });
    }

    /**
     * Shared handler for every listener registered with this. Each order entry passes its own
     * filter string to MyOrderActivity, with an empty string for all orders. Both copy actions
     * copy the trimmed visible text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Customerservice://客服
                CustomerActivity.start(getActivity());
                break;
            case R.id.user_all_order://所有订单
                MyOrderActivity.start(getActivity(), "");
                break;
            case R.id.User_invitation_order://邀请订单
                MyOrderActivity.start(getActivity(), "#");
                break;
            case R.id.User_signup_order://报名
                MyOrderActivity.start(getActivity(), "20");
                break;
            case R.id.User_appointment_order://预约订单
                MyOrderActivity.start(getActivity(), "25,26,30");
                break;
            case R.id.User_execute_order://执行中订单
                MyOrderActivity.start(getActivity(), "40");
                break;
            case R.id.User_finish_order://已完成订单
                MyOrderActivity.start(getActivity(), "50,60");
                break;
            case R.id.user_copys://复制邀请码
                SystemUtils.copy(getActivity(), user_code.getText().toString().trim());
                MacUtils.ToastShow(getActivity(), "嗨，邀请码复制成功了哦", -2, 0);
                break;
            // The copied ID includes the "ID：" prefix that refresh() puts into this text.
            case R.id.user_uid://复制ID
                SystemUtils.copy(getActivity(), user_uid.getText().toString().trim());
                MacUtils.ToastShow(getActivity(), "嗨，ID复制成功了哦", -2, 0);
                break;
            // Both variants of each counter pair lead to the same destination.
            case R.id.task_label1:
            case R.id.task_label2:
                MyTaskActivity.start(getActivity());
                break;
            case R.id.dynamic_label1:
            case R.id.dynamic_label2:
                //跳转动态界面
                MasterDynamicActivity.start(getActivity(), userid);
                break;
            case R.id.follow_label1:
            case R.id.follow_label2:
                MyFollowActivity.start(getActivity());
                break;
            case R.id.fans_label:
                FansActivity.start(getActivity());
                break;
            case R.id.gift_label:
                GiftAcceptActivity.start(getActivity(), UserInfoHelper.getUserId(getActivity()));
                break;
            // The icon and the text label for each bill type open the same BillActivity type.
            case R.id.coin_icon://金豆流水
            case R.id.coin_bill://金豆流水
                BillActivity.start(getActivity(), BillActivity.TYPE.COIN);
                break;
            case R.id.balance_icon://余额流水
            case R.id.balance_bill://余额流水
                BillActivity.start(getActivity(), BillActivity.TYPE.BALANCE);
                break;
            default:
                break;
        }
    }

    /**
     * Every UserInfoRefreshEvent posted on the default RxBus refetches the profile. The
     * subscription is released in onDestroy.
     */
    private void initSubscription() {
        userinfoRefresh_coin = RxBus.getDefault().toObserverable(UserInfoRefreshEvent.class).subscribe(new Action1<UserInfoRefreshEvent>() {
            @Override
            public void call(UserInfoRefreshEvent userinfoRefreshEvent) {
                UserFragment.this.http();//刷新用户信息
            }
        });
    }

    /**
     * Requests the sign-in list. All three callbacks are empty, so the reply has no effect on this
     * screen.
     */
    private void http_signList() {
        Subscriber<SignResponse> subscriber = new Subscriber<SignResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SignResponse data) {

            }
        };
        HttpMethods.getInstance().signList(subscriber);
    }

    private void requestFeeRate() {
        // On a successful reply it shows AgentSuccessDialog with the fee data and the agent flag,
        // then calls remindAgentSuccess. Errors are ignored.
        HttpMethods.getInstance().getFeeRate(new Subscriber<FeeRateBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(FeeRateBean feeRateBean) {
                if (feeRateBean.isSuccess()) {
                    AgentSuccessDialog dialog = new AgentSuccessDialog(getActivity(), feeRateBean.getData(), is_agent());
                    dialog.show();

                    requestAgentSuccess();
                }
            }
        });
    }

    private void requestAgentSuccess() {
        // The reply and any error are ignored.
        HttpMethods.getInstance().remindAgentSuccess(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes only while still active, so no further bus events call http() on a
        // destroyed fragment.
        if (userinfoRefresh_coin != null && !userinfoRefresh_coin.isUnsubscribed()) {
            userinfoRefresh_coin.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies act. 18 and 272 match the requests made in goIntent_talent and
        // goIntent and just refetch. 17 also sets flage, so success() opens the withdraw page
        // afterwards.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 17:
                    flage = 17;
                    http();
                    break;
                case 18:
                    http();
                    break;
                case 272:
                    http();
                    break;
                default:
                    break;
            }
        }
    }

    private void dialog_show() {

        // Shows at most one reminder per call, and nothing before a profile has loaded.
        if (mData == null)
            return;

        // A pending agent reminder starts the fee-rate flow and returns before the sign-in check,
        // so the two dialogs never open together.
        if (mData.isNeedRemindAgent()) {
            requestFeeRate();
            return;
        }
        // The sign dialog needs reminders on ("1"), today unsigned ("0"), the dialog not already
        // showing, and a stored sign date that is empty or differs from today's date.
        if (mData.getSignin_remind().equals("1") && mData.getToday_sign().equals("0")) {
            if (getActivity() != null && sign_dialog != null && !sign_dialog.isShowing()) {
                // Both strings use the yyyy-MM-dd format, so equal strings mean the same calendar
                // day.
                String sim_str = MacUtils.Date_String(new Date(), "yyyy-MM-dd");
                String str = UserInfoHelper.getUpdate_time_sign(getActivity());
                if (str.equals("") || !str.equals(sim_str))
                    sign_dialog.show();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The unread label is updated on both hide and show; reminders are checked only when the
        // fragment becomes visible.
        refreshUIWithMessage();
        if (!hidden)
            dialog_show();
        super.onHiddenChanged(hidden);
    }

    public void updateUnreadLabel() {
        // Example: 3 unread chat messages plus a stored count of "2" shows 5. A total of 0 makes
        // the label INVISIBLE, which keeps its layout space. Integer.parseInt throws
        // NumberFormatException if the stored count is not a plain integer. getActivity() is cast
        // to MainActivity to reach unreadLabel.
        int count_em = getUnreadMsgCountTotal();
        int count = Integer.parseInt(UserInfoHelper.getUnreadmeassge(getActivity()));
        int unreadmeassge = count_em + count;

        if (unreadmeassge > 0) {
            ((MainActivity) getActivity()).unreadLabel.setText(String.valueOf(unreadmeassge));
            ((MainActivity) getActivity()).unreadLabel.setVisibility(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).unreadLabel.setVisibility(View.INVISIBLE);
        }
    }

    public void refreshUIWithMessage() {
        // Posts the update to the UI thread so callers on any thread can refresh the label.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                updateUnreadLabel();
            }
        });
    }

    /**
     * get unread message count
     */
    public int getUnreadMsgCountTotal() {
        // Unread total across all conversations, as reported by the EMClient chat manager.
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    public void startBanner() {
        // The null check covers calls made before init() has bound the banner.
        if (banner != null)
            banner.start();
    }

    public void stopBanner() {
        if (banner != null)
            banner.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto-scroll runs only while the fragment is started; onStop pauses it again.
        startBanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopBanner();
    }

    /**
     * Left empty; view setup happens in init().
     */
    @Override
    public void initUI() {

    }

}
