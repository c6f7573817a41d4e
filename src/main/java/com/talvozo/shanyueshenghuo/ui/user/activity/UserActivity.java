/*
 * Builds the user's "My" page: it inflates the profile layout, wires every button and list, and
 * then loads the user's profile from the server and fills the screen from it. Control runs from
 * onCreate through initdata, then init, then http. The response handler success stores the data,
 * refresh repaints the counters, menus, banner and skill slots, and a pending action such as
 * opening withdrawal may then run. The menu lists, the banner list and the loaded data are shared
 * between setup and refresh. A bus event or a returning child screen starts a new request, so the
 * page can reload many times while it is open.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.UserInfoRefreshEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.image_banner_home;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.LoadingDailogs;
import com.talvozo.shanyueshenghuo.ui.base.transformer.MultiplePagerScaleInTransformer;
import com.talvozo.shanyueshenghuo.ui.home.adpter.Home_Banner;
import com.talvozo.shanyueshenghuo.ui.master.activity.MasterDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.master.bean.MasterBean;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.user.adpter.UtilsAdpter;
import com.talvozo.shanyueshenghuo.ui.user.bean.UtilsBean;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

// 我的 首页
public class UserActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Set to 17 only by onActivityResult and cleared by success just before it opens withdrawal,
     * so the pending action runs once, after fresh data arrives.
     */
    private int flage = 0;// 刷新后的操作 0无 17提现
    private int type = 0;

    private View view;
    private ImageView user_back;
    private ImageView user_st;
    private ImageView user_img;
    private TextView user_uid;
    private TextView user_copy;
    private TextView user_isor;
    private TextView user_name;
    private TextView user_sign;
    private TextView text_num;
    private TextView text_num2;
    private Button user_Recharge2;
    private TextView user_all_order;
    private TextView User_signup_order, User_appointment_order,
            User_execute_order, User_finish_order;

    private Button user_exchagne;
    private Button user_withdraw;
    private Button user_Recharge1;
    private RelativeLayout skillTitleLayout;

    private String userid;
    private MasterData mData;
    private LoadingDailogs loadingDailogs;

    /**
     * The banner adapter is built on this same list instance in setBanner, so refresh clears and
     * refills it in place rather than replacing it.
     */
    private List<image_banner_home> list; // 图片轮播数据

    private Banner banner;

    //技能item
    private ImageView skill_img1, skill_img2, skill_img3, skill_img4,
            skill_img5, img_dr, img_hy, img_dl;
    private LinearLayout skill_label4, skill_label5;
    private TextView skill_my1, skill_my2, skill_my3, skill_my4, skill_my5;
    private TextView skill_name1, skill_name2, skill_name3, skill_name4,
            skill_name5;

    private RecyclerView talent_until, pub_until;
    private UtilsAdpter talent_adpter, pub_adpter;
    /**
     * Both lists are handed to their adapters by reference in setTalent_until and setPub_until, so
     * they must be mutated in place and never reassigned.
     */
    private LinkedList<UtilsBean> talent_list;
    private LinkedList<UtilsBean> pub_list;
    /**
     * talent_img, talent_name and talent_details are parallel arrays with one entry per talent
     * menu row, matched by index.
     */
    private int[] talent_img;
    private String[] talent_name;
    /**
     * Index 2 holds the video price text; refresh overwrites it with the server price on each
     * load, and goIntent_talent later reads it back through talent_list.
     */
    private String[] talent_details;
    /**
     * Each image array is paired with the name array of the same letter; A has 6 entries including
     * "申请达人" and B has 5 without it, and refresh picks B for masters.
     */
    private int[] pub_img_A;
    private int[] pub_img_B;
    private String[] pub_name_A;
    private String[] pub_name_B;

    private TextView task_tv_1, task_tv_2;
    private TextView dynamic_tv1, dynamic_tv2;
    private TextView follow_tv_1, follow_tv_2;
    private TextView fans_tv, gift_tv;
    private TextView score_label,score_text;
    //用户按钮
    private LinearLayout pub_menu_userm;
    //达人按钮
    private LinearLayout pub_menu_talent_order, pub_menu_talent_skill, pub_menu_talent;
    //跳转按钮
    private LinearLayout task_Layout1, task_Layout2;
    private LinearLayout followLayout1, followLayout2;
    private LinearLayout dynamicLayout1, dynamicLayout2;
    private LinearLayout giftLayout, fansLayout;

    /**
     * Cached from the last response so the recharge button can pass it on; it stays null until the
     * first successful load.
     */
    private String coin;

    private Subscription userinfoRefresh_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup runs before the layout is inflated into the base class container.
        MacUtils.initWindows(this, 0xFFFFC100, false, null, true);
        view = getLayoutInflater().inflate(R.layout.activity_user, null, false);
        setHideTitle();
        // relativeLayout is the container inherited from the base title activity, and the inflated
        // page is placed inside it after the title is hidden.
        relativeLayout.addView(view);
        userid = UserInfoHelper.getUserId(this);
        // initdata must run before init, because init hands talent_list and pub_list to the
        // adapters and http needs loadingDailogs to exist.
        initdata();
        init();
        http();
    }

    private void initdata() {
        // The loading dialog can be closed with back but not by touching outside; http shows it
        // and refresh or onError dismiss it.
        LoadingDailogs.Builder loadBuilder = new LoadingDailogs.Builder(this)
                .setCancelable(true)
                .setCancelOutside(false).setMessage("加载中...");
        loadingDailogs = loadBuilder.create();
        list = new ArrayList<>();
        talent_list = new LinkedList<>();
        pub_list = new LinkedList<>();
        talent_img = new int[]{R.mipmap.shimingrenzheng_icon, R.mipmap.shengjihuiyuan_icon, R.mipmap.shenqingdaren_icon};
        talent_name = new String[]{"动态视频", "相册管理", "视频价格"};
        talent_details = new String[]{"", "", "5元/分钟"};
        pub_img_A = new int[]{R.mipmap.shimingrenzheng_icon, R.mipmap.shengjihuiyuan_icon, R.mipmap.dailishenqing_icon, R.mipmap.shenqingdaren_icon, R.mipmap.fenxiangtuiguang_icon, R.mipmap.yijianfankui_icon};
        pub_name_A = new String[]{"实名认证", "升级会员", "申请代理", "申请达人", "分享推广", "意见反馈"};
        pub_img_B = new int[]{R.mipmap.shimingrenzheng_icon, R.mipmap.shengjihuiyuan_icon, R.mipmap.dailishenqing_icon, R.mipmap.fenxiangtuiguang_icon, R.mipmap.yijianfankui_icon};
        pub_name_B = new String[]{"实名认证", "升级会员", "申请代理", "分享推广", "意见反馈"};

        // The menu is first filled from the role cached by UserInfoHelper, so it shows something
        // before the server answers; refresh rebuilds it from scratch after each load.
        if (is_master()) {
            for (int i = 0; i < pub_img_B.length; i++) {
                UtilsBean bean = new UtilsBean();
                bean.setObject(pub_img_B[i]);
                bean.setName(pub_name_B[i]);
                pub_list.add(bean);
            }
        } else {
            for (int i = 0; i < pub_img_A.length; i++) {
                UtilsBean bean = new UtilsBean();
                bean.setObject(pub_img_A[i]);
                bean.setName(pub_name_A[i]);
                pub_list.add(bean);
            }
        }
    }

    public void init() {
        // The bus subscription is set up first, so any refresh event from now on triggers a new
        // request.
        initSubscription();
        score_label= (TextView) findViewById(R.id.score_label);
        score_text= (TextView) findViewById(R.id.score_text);
        user_back = (ImageView) findViewById(R.id.user_back);
        setUser_back();//我的返回按钮
        user_st = (ImageView) findViewById(R.id.user_st);
        setUser_st();//加载跳转设置页面
        user_img = (ImageView) findViewById(R.id.user_img);
        // A bundled drawable is shown until refresh loads the avatar from the server.
        setUser_img(R.drawable.mv3);//加载用户头像
        img_dr = (ImageView) findViewById(R.id.img_dr);
        img_hy = (ImageView) findViewById(R.id.img_hy);
        img_dl = (ImageView) findViewById(R.id.img_dl);
        user_uid = (TextView) findViewById(R.id.user_uid); //uid
        user_copy = (TextView) findViewById(R.id.user_copys);//uid复制
        user_copy.setOnClickListener(this);
        user_isor = (TextView) findViewById(R.id.user_isor); //实名认证
        user_name = (TextView) findViewById(R.id.user_name);
        user_sign = (TextView) findViewById(R.id.user_sign);//加载用户签名
        text_num = (TextView) findViewById(R.id.text_num);
        text_num2 = (TextView) findViewById(R.id.text_num2);
        user_Recharge2 = (Button) findViewById(R.id.user_Recharge2);
        setuser_Recharge2();//充值功能的实现
        user_all_order = (TextView) findViewById(R.id.user_all_order);
        User_signup_order = (TextView) findViewById(R.id.User_signup_order);
        User_appointment_order = (TextView) findViewById(R.id.User_appointment_order);
        User_execute_order = (TextView) findViewById(R.id.User_execute_order);
        User_finish_order = (TextView) findViewById(R.id.User_finish_order);
        init_order();
        init_menu();
        banner = (Banner) view.findViewById(R.id.banner);
        setBanner();//加载banner

        user_exchagne = (Button) view.findViewById(R.id.user_exchagne);
        setUser_exchagne();
        user_withdraw = (Button) view.findViewById(R.id.user_withdraw);
        setUser_withdraw();
        user_Recharge1 = (Button) view.findViewById(R.id.user_Recharge1);
        setUser_Recharge1();
        skillTitleLayout = (RelativeLayout) view.findViewById(R.id.skills_title_layout);
        init_skill();
        setSkillView();
        setDynamicView();
        pub_menu_talent = (LinearLayout) findViewById(R.id.pub_menu_talent);
        pub_menu_userm = (LinearLayout) findViewById(R.id.pub_menu_user);
        pub_menu_talent_order = (LinearLayout) findViewById(R.id.pub_menu_talent_order);
        // Hidden here by default; isShow at the end of init makes it visible again for masters.
        pub_menu_talent_order.setVisibility(View.GONE);
        pub_menu_talent_skill = (LinearLayout) findViewById(R.id.pub_menu_talent_skill);
        talent_until = (RecyclerView) view.findViewById(R.id.talent_until);
        // The adapters are created here over the lists filled in initdata; refresh later notifies
        // them after changing those lists.
        setTalent_until();
        pub_until = (RecyclerView) view.findViewById(R.id.pub_until);
        setPub_until();
        // Visibility is decided once from the cached role flags; refresh updates texts and lists
        // but does not call this again.
        isShow();//按身份显示菜单


    }

    private void init_menu() {
        task_tv_1 = (TextView) findViewById(R.id.task_number_1);
        task_tv_2 = (TextView) findViewById(R.id.task_number_2);
        dynamic_tv1 = (TextView) findViewById(R.id.dynamic_number_1);
        dynamic_tv2 = (TextView) findViewById(R.id.dynamic_number_2);
        follow_tv_1 = (TextView) findViewById(R.id.follow_number_1);
        follow_tv_2 = (TextView) findViewById(R.id.follow_number_2);
        fans_tv = (TextView) findViewById(R.id.fans_number_2);
        gift_tv = (TextView) findViewById(R.id.gift_number_2);
        task_Layout1 = (LinearLayout) findViewById(R.id.task_label1);
        task_Layout1.setOnClickListener(this);
        task_Layout2 = (LinearLayout) findViewById(R.id.task_label2);
        task_Layout2.setOnClickListener(this);
        dynamicLayout1 = (LinearLayout) findViewById(R.id.dynamic_label1);
        dynamicLayout1.setOnClickListener(this);
        dynamicLayout2 = (LinearLayout) findViewById(R.id.dynamic_label2);
        dynamicLayout2.setOnClickListener(this);
        followLayout1 = (LinearLayout) findViewById(R.id.follow_label1);
        followLayout1.setOnClickListener(this);
        followLayout2 = (LinearLayout) findViewById(R.id.follow_label2);
        followLayout2.setOnClickListener(this);
        giftLayout = (LinearLayout) findViewById(R.id.gift_label);
        giftLayout.setOnClickListener(this);
        fansLayout = (LinearLayout) findViewById(R.id.fans_label);
        fansLayout.setOnClickListener(this);
    }

    private void init_order() {
        user_all_order.setOnClickListener(this);
        User_signup_order.setOnClickListener(this);
        User_appointment_order.setOnClickListener(this);
        User_execute_order.setOnClickListener(this);
        User_finish_order.setOnClickListener(this);
    }

    private void init_skill() {
        skill_label4 = (LinearLayout) findViewById(R.id.skill_label4);
        skill_label5 = (LinearLayout) findViewById(R.id.skill_label5);
        skill_img1 = (ImageView) findViewById(R.id.skill_img1);
        skill_img2 = (ImageView) findViewById(R.id.skill_img2);
        skill_img3 = (ImageView) findViewById(R.id.skill_img3);
        skill_img4 = (ImageView) findViewById(R.id.skill_img4);
        skill_img5 = (ImageView) findViewById(R.id.skill_img5);
        skill_my1 = (TextView) findViewById(R.id.skill_my1);
        skill_my2 = (TextView) findViewById(R.id.skill_my2);
        skill_my3 = (TextView) findViewById(R.id.skill_my3);
        skill_my4 = (TextView) findViewById(R.id.skill_my4);
        skill_my5 = (TextView) findViewById(R.id.skill_my5);
        skill_name1 = (TextView) findViewById(R.id.skill_name1);
        skill_name2 = (TextView) findViewById(R.id.skill_name2);
        skill_name3 = (TextView) findViewById(R.id.skill_name3);
        skill_name4 = (TextView) findViewById(R.id.skill_name4);
        skill_name5 = (TextView) findViewById(R.id.skill_name5);
    }

    private void setuser_Recharge2() {
        user_Recharge2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserActivity.this, BalanceActivity.class);
                UserActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Sends one user info request for userid; the result is handled on the subscriber, and a
     * network failure only logs the error and hides the dialog.
     */
    private void http() {
        Subscriber<MasterBean> subscriber = new Subscriber<MasterBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("daoyi", e.toString());
                if (loadingDailogs.isShowing()) {
                    loadingDailogs.dismiss();
                }
            }

            @Override
            public void onNext(MasterBean b) {
                // A code of 200 means success; any other code shows a toast with a generic failure
                // message.
                if (b.getCode() == 200) {
                    success(b);
                } else {
                    Error("数据请求失败");
                }
            }
        };
        // The dialog is shown before the call so it covers the request; it is hidden in onError or
        // at the end of refresh.
        loadingDailogs.show();
        HttpMethods.getInstance().getUserInfo(subscriber, userid);
    }

    private void success(MasterBean b) {
        // Both lists are emptied before refresh refills them, so repeated loads (bus events,
        // returns from child screens) do not add duplicate banner images or talent rows.
        list.clear();
        talent_list.clear();
        mData = b.getData();
        //更新用户信息数据
        UserInfoHelper.updateUserLoginData(this, mData);
        refresh();
        // A pending action is replayed only after refresh, so it uses the new data; for example,
        // after binding a card flage is 17, it is reset to 0 and withdrawal opens with the updated
        // card info.
        if (flage != 0) {
            switch (flage) {
                case 17:
                    flage = 0;
                    goWithdraw();
                    break;
            }
        }
    }

    /**
     * Repaints the whole page from mData; it expects mData to be set and the views from init to
     * exist.
     */
    private void refresh() {
        // pub_list is rebuilt from the arrays each time, because the name-auth and agent steps
        // below remove and rename entries in place.
        pub_list.clear();
        user_uid.setText(mData.getUnique_id());

        boolean is_master = is_master();
        if (is_master) {
            for (int i = 0; i < pub_img_B.length; i++) {
                UtilsBean bean = new UtilsBean();
                bean.setObject(pub_img_B[i]);
                bean.setName(pub_name_B[i]);
                pub_list.add(bean);
            }
        } else {
            for (int i = 0; i < pub_img_A.length; i++) {
                UtilsBean bean = new UtilsBean();
                bean.setObject(pub_img_A[i]);
                bean.setName(pub_name_A[i]);
                pub_list.add(bean);
            }
        }
        // Masters have their own counter row with fans and gifts, while normal users get the first
        // row with only tasks, dynamics and follows.
        if (is_master()) {
            task_tv_2.setText(mData.getTask_number());
            dynamic_tv2.setText(mData.getDynamic_number());
            follow_tv_2.setText(mData.getFocus_number());
            fans_tv.setText(mData.getFans_number());
            gift_tv.setText(mData.getGift_number());
        } else {
            task_tv_1.setText(mData.getTask_number());
            dynamic_tv1.setText(mData.getDynamic_number());
            follow_tv_1.setText(mData.getFocus_number());
        }
        user_name.setText(mData.getNickname());
        user_sign.setText(mData.getSign());
        // remove_OO formats the coin and balance strings before display; the same helper is used
        // for prices and for the withdrawal balance.
        text_num.setText(MacUtils.remove_OO(mData.getCoin()));
        text_num2.setText(MacUtils.remove_OO(mData.getBalance()));
        setUser_img(mData.getAvatar());

        // For example, a server price of 8 turns entry 2 into "8元/分钟", and that is the text later
        // passed to the price editor.
        talent_details[2] = mData.getVideo_price() + "元/分钟";
        for (int i = 0; i < talent_img.length; i++) {
            UtilsBean bean = new UtilsBean();
            bean.setObject(talent_img[i]);
            bean.setName(talent_name[i]);
            bean.setDetails(talent_details[i]);
            talent_list.add(bean);
        }
        // "实名认证" is the first entry in both arrays, so removeFirst drops the verification item
        // once the user is verified, and every later entry moves up one place.
        if (UserInfoHelper.isNameAuth(this)) {
            pub_list.removeFirst();//移除第一个
            for (int i = 0; i < pub_list.size(); i++) {
                Log.e("当前数据", pub_list.get(i).getName());
            }
            pub_adpter.notifyDataSetChanged();
        }
        if (is_agent()) {
            // The index points at "申请代理" in both arrays: it is index 2 normally and index 1 after
            // the first entry is removed, for example A becomes [升级会员, 申请代理, ...]. Renaming it to
            // "代理收益" is matched by goIntent, which sends both names to the same branch.
            pub_list.get(UserInfoHelper.isNameAuth(this) ? 1 : 2).setName("代理收益");
            for (int i = 0; i < pub_list.size(); i++) {
                Log.e("当前数据", pub_list.get(i).getName());
            }
            pub_adpter.notifyDataSetChanged();
        }
        // The check guards the case where the talent adapter was not created, though init creates
        // it before the first request is sent.
        if (talent_adpter != null) {
            talent_adpter.notifyDataSetChanged();
        }

        // Each advert entry from the server becomes one banner item whose image source is that
        // entry; the banner gets the filled list through setDatas afterwards.
        for (int i = 0; i < mData.getAd_user().size(); i++) {
            Random random = new Random();
            int x = random.nextInt(15);
            image_banner_home imageBanner = new image_banner_home();
            //图片
            imageBanner.setRes_id(mData.getAd_user().get(i));
            imageBanner.setName("test");
            list.add(imageBanner);
        }
        if (banner != null) {
            banner.setDatas(list);
        }
        // Cached for the recharge button, which reads this field instead of mData.
        coin = mData.getCoin();

        // Runs after isShow has put placeholders in slots 4 and 5, so real services in those slots
        // replace the lock or add icons.
        load_skill();

        if (loadingDailogs.isShowing()) {
            loadingDailogs.dismiss();
        }

    }

    private void Error(String s) {
        MacUtils.ToastShow(UserActivity.this, s, -2, 0);
    }

    /**
     * Fills up to five fixed skill slots from the service list in order; a null or empty list
     * leaves every slot as it is, and a slot is skipped when the list is shorter or that entry is
     * null.
     */
    private void load_skill() {
        if (mData.getAll_service() == null || mData.getAll_service().size() == 0)
            return;

        if (mData.getAll_service().get(0) != null) {
            Glide.with(this).load(mData.getAll_service().get(0).getIcon()).into(
                    skill_img1);
            // Price is formatted with remove_OO and shown per hour, for example a price string of
            // 100 gives the text from remove_OO followed by "元/时".
            skill_my1.setText(MacUtils.remove_OO(mData.getAll_service().get(0).getService_price()) + "元/时");
            skill_name1.setText(mData.getAll_service().get(0).getService_skill_tag_name());
        }
        if (mData.getAll_service().size() > 1 && mData.getAll_service().get(1) != null) {
            Glide.with(this).load(mData.getAll_service().get(1).getIcon()).into(
                    skill_img2);
            skill_my2.setText(MacUtils.remove_OO(mData.getAll_service().get(1).getService_price()) + "元/时");
            skill_name2.setText(mData.getAll_service().get(1).getService_skill_tag_name());
        }
        if (mData.getAll_service().size() > 2 && mData.getAll_service().get(2) != null) {
            Glide.with(this).load(mData.getAll_service().get(2).getIcon()).into(
                    skill_img3);
            skill_my3.setText(MacUtils.remove_OO(mData.getAll_service().get(2).getService_price()) + "元/时");
            skill_name3.setText(mData.getAll_service().get(2).getService_skill_tag_name());
        }
        if (mData.getAll_service().size() > 3 && mData.getAll_service().get(3) != null) {
            Glide.with(this).load(mData.getAll_service().get(3).getIcon()).into(
                    skill_img4);
            skill_my4.setText(MacUtils.remove_OO(mData.getAll_service().get(3).getService_price()) + "元/时");
            skill_name4.setText(mData.getAll_service().get(3).getService_skill_tag_name());
        }
        if (mData.getAll_service().size() > 4 && mData.getAll_service().get(4) != null) {
            Glide.with(this).load(mData.getAll_service().get(4).getIcon()).into(
                    skill_img5);
            skill_my5.setText(MacUtils.remove_OO(mData.getAll_service().get(4).getService_price()) + "元/时");
            skill_name5.setText(mData.getAll_service().get(4).getService_skill_tag_name());
        }

    }

    //判断用户还是达人或是会员
    public void isShow() {
        // Masters get the talent menu, talent list, badge and score row, and other users get only
        // the user menu; the exchange button is visible in both cases.
        if (is_master()) {
            pub_menu_talent.setVisibility(View.VISIBLE);
            pub_menu_talent_order.setVisibility(View.VISIBLE);
            pub_menu_talent_skill.setVisibility(View.VISIBLE);
            pub_menu_userm.setVisibility(View.GONE);
            talent_until.setVisibility(View.VISIBLE);
            user_exchagne.setVisibility(View.VISIBLE);
            img_dr.setVisibility(View.VISIBLE);
            score_label.setVisibility(View.VISIBLE);
            score_text.setVisibility(View.VISIBLE);
        } else {
            pub_menu_talent.setVisibility(View.GONE);
            pub_menu_talent_order.setVisibility(View.GONE);
            pub_menu_talent_skill.setVisibility(View.GONE);
            pub_menu_userm.setVisibility(View.VISIBLE);
            talent_until.setVisibility(View.GONE);
            user_exchagne.setVisibility(View.VISIBLE);
            img_dr.setVisibility(View.GONE);
            score_label.setVisibility(View.GONE);
            score_text.setVisibility(View.GONE);
        }
        if (is_nameAuth()) {
            user_isor.setText("已认证");
        } else {
            user_isor.setText("未认证");
        }
        // Members see slots 4 and 5 as empty slots to fill, while non-members see them as locked,
        // and only locked slots get a click listener that offers the upgrade.
        if (is_member()) {
            img_hy.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.ic_add_black_24dp).into(
                    skill_img4);
            Glide.with(this).load(R.drawable.ic_add_black_24dp).into(
                    skill_img5);
            skill_name4.setText("待添加");
            skill_name5.setText("待添加");
        } else {
            img_hy.setVisibility(View.GONE);
            Glide.with(this).load(R.mipmap.suo).into(skill_img4);
            Glide.with(this).load(R.mipmap.suo).into(skill_img5);
            skill_name4.setText("未解锁");
            skill_name5.setText("未解锁");
            //未解锁的点击事件
            skill_label4.setOnClickListener(SkillclickListener);
            skill_label5.setOnClickListener(SkillclickListener);
        }
        if (is_agent()) {
            img_dl.setVisibility(View.VISIBLE);
        } else {
            img_dl.setVisibility(View.GONE);
        }
    }

    //加载用户头像
    public void setUser_img(Object object) {
        // 请求选项
        RequestOptions requestOptions = new RequestOptions();
        // 设置圆形裁剪
        requestOptions = RequestOptions.circleCropTransform();
        // 加载图像
        Glide.with(this).load(object).apply(requestOptions)
                .into(user_img);
        // The click listener is set again on every call; each call replaces the previous one with
        // the same action.
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserActivity.this,
                        PersonalinformationActivity.class));
            }
        });
    }

    public void setUser_name() {
    }

    // 我的返回按钮
    public void setUser_back() {
        user_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //我的设置页面
    public void setUser_st() {
        user_st.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    //技能标题点击事件
    private void setSkillView() {
        skillTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skills screen receives the loaded service list, so the click does nothing
                // until the first successful response sets mData.
                if (mData == null) {
                    return;
                }
                //跳转到我的技能
                MySkillsActivity.start(UserActivity.this, mData.getAll_service(), MySkillsActivity.Type.EDIT);
            }
        });
    }

    private void setDynamicView() {

    }

    //未解锁技能点击事件
    View.OnClickListener SkillclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A confirm dialog; only the confirm button has an action, and it opens the member
            // upgrade screen with the same argument goIntent uses for "升级会员".
            CallDialog callDialog = new CallDialog(UserActivity.this);
            callDialog.setMessage("会员免费解锁哦");
            callDialog.setOkAndCancel("升级会员", "取消");
            callDialog.setOnClickListener(new CallDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 去升级会员
                    UpgradeMemberActivity.start(UserActivity.this, 1);
                }
            });
            callDialog.show();

        }
    };

    //banner轮播图配置
    public void setBanner() {
        // The adapter shares the list field, which is still empty here; refresh fills it and calls
        // setDatas later.
        banner.setAdapter(new Home_Banner(this, list));
        banner.setIndicator(new CircleIndicator(this));
        banner.setIndicatorGravity(2);
        // The banner advances every 3000 ms, and its indicator sits 12 dp above the bottom edge.
        banner.setLoopTime(3000);
        banner.setPageTransformer(new MultiplePagerScaleInTransformer(1, 0.4f));
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN,
                (int) BannerUtils.dp2px(12)));
    }

    //积分兑换余额
    public void setUser_exchagne() {
        user_exchagne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is read again at click time from the cached helper, so it reflects the
                // last saved login data rather than the state at setup.
                if (is_master()) {
                    Intent intent = new Intent();
                    // The coin string is read from mData, which is only set after the first
                    // successful load.
                    intent.putExtra("coins", mData.getCoin());
                    intent.setClass(UserActivity.this, ExchangeActivity.class);
                    UserActivity.this.startActivity(intent);
                } else {
                    CallDialog callDialog = new CallDialog(
                            UserActivity.this);
                    callDialog.setMessage("亲,只有达人才可以兑换成余额哦");
                    callDialog.setOkAndCancel("申请达人", "取消");
                    callDialog
                            .setOnClickListener(new CallDialog.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                    callDialog.show();
                }
            }
        });

    }

    //余额提现
    public void setUser_withdraw() {
        user_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a bound card withdrawal opens at once; otherwise the bind screen is started
                // with request 17, and a successful result comes back through onActivityResult,
                // which reloads the data and then opens withdrawal.
                if (UserInfoHelper.Is_bind_card(UserActivity.this)) {
                    goWithdraw();
                } else {
                    BindBankActivity.start(UserActivity.this, 17);
                }
            }
        });
    }

    private void goWithdraw() {
        // Skips the jump until data has loaded, since both extras come from mData.
        if (mData == null) {
            return;
        }
        Intent intent = new Intent();
        // The balance goes through the same remove_OO formatting as the on-screen balance, and the
        // card info object is passed as it came from the server.
        intent.putExtra("balance", MacUtils.remove_OO(mData.getBalance()));
        intent.putExtra("bankBean", mData.getCard_info());
        intent.setClass(UserActivity.this, WithdrawActivity.class);
        startActivity(intent);
    }

    //游币充值
    public void setUser_Recharge1() {
        user_Recharge1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserActivity.this, BuyMoneyActivity.class);
                // Before the first load coin is null, so "0" is sent, and that default is also
                // stored in the field until refresh replaces it.
                if (coin == null) {
                    coin = "0";
                }
                intent.putExtra("coin", coin);
                UserActivity.this.startActivity(intent);
            }
        });
    }

    //达人type和value赋值
    public void setTalent_until() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        talent_until.setLayoutManager(manager);
        talent_adpter = new UtilsAdpter(this, talent_list);
        talent_until.setAdapter(talent_adpter);
        // The talent rows never change order (always three, built in the same order), so the click
        // is dispatched by position.
        talent_adpter
                .setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter,
                                                 View view, int position) {
                        goIntent_talent(position);
                    }
                });
    }

    //用户type和value赋值
    public void setPub_until() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        pub_until.setLayoutManager(manager);
        pub_adpter = new UtilsAdpter(this, pub_list);
        pub_until.setAdapter(pub_adpter);
        // The user menu is dispatched by the row's visible text rather than by position, because
        // removing the verification item and renaming the agent item shift positions between
        // users.
        pub_adpter
                .setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter,
                                                 View view, int position) {
                        TextView tv = (TextView) view.findViewById(R.id.name);
                        goIntent(tv.getText().toString().trim());
                    }
                });

    }

    // 是否为达人
    private boolean is_master() {
        return UserInfoHelper.isMaster(this);
    }

    private boolean is_member() {
        return UserInfoHelper.isMember(this);
    }

    private boolean is_agent() {
        return UserInfoHelper.getAgent(this);
    }

    private boolean is_nameAuth() {
        return UserInfoHelper.isNameAuth(this);
    }


    //用户跳转
    public void goIntent(String intent) {
        // Maps the menu text to a branch number first; text that matches no case leaves -1 and the
        // second switch does nothing.
        int type = -1;
        switch (intent) {
            case "实名认证":
                type = 0;
                break;
            case "升级会员":
                type = 1;
                break;
            case "申请代理":
            case "代理收益":
                type = 2;
                break;
            case "申请达人":
                type = 3;
                break;
            case "分享推广":
                type = 4;
                break;
            case "意见反馈":
                type = 5;
                break;
        }
        switch (type) {
            case 0:
                Intent intent1 = new Intent();
                intent1.setClass(UserActivity.this, VerifiedActivity.class);
                startActivity(intent1);
                break;
            case 1:
                UpgradeMemberActivity.start(UserActivity.this, 1);
                break;
            case 2:
                // The same menu slot opens agent income for agents and the application screen for
                // everyone else, so both texts from refresh lead here.
                if (is_agent()) {
                    AgentIncomeActivity.start(this);
                } else {
                    ApplyAgentActivity.start(UserActivity.this);
                }
                break;
            case 3:

                break;
            case 4:

                break;
            case 5:
                FaceBackActivity.start(UserActivity.this);
                break;
            default:
                break;
        }

    }

    //达人菜单跳转
    public void goIntent_talent(int position) {
        // The positions follow talent_name order: 0 is dynamic video, 1 is the album, 2 is the
        // video price.
        switch (position) {
            case 0:
                Intent intent4 = new Intent();
                intent4.setClass(UserActivity.this,
                        DynamicvideoActivity.class);
                startActivity(intent4);
                break;
            case 1:
                // Passes the photo list from mData, which is only set after a successful load.
                MyAlbumActivity.start(UserActivity.this, mData.getPhoto_arr());
                break;
            case 2:
                Intent intent6 = new Intent();
                // Sends the current price text, such as "5元/分钟", and starts the editor with
                // request 18 so a successful edit reloads the page.
                intent6.putExtra("price", talent_list.get(2).getDetails());
                intent6.setClass(UserActivity.this,
                        VideopriceActivity.class);
                startActivityForResult(intent6, 18);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //订单点击事件
    @Override
    public void onClick(View v) {
        // Order buttons open the order list with a status filter string, where an empty string is
        // used for the all-orders entry; the paired task, follow and dynamic labels share one
        // target each because masters and users have separate rows.
        switch (v.getId()) {
            case R.id.user_all_order://全部订单
                MyOrderActivity.start(UserActivity.this, "");
                break;
            case R.id.User_signup_order://报名中:20
                MyOrderActivity.start(UserActivity.this, "20");
                break;
            case R.id.User_appointment_order://待服务:25,26,30
                MyOrderActivity.start(UserActivity.this, "25,26,30");
                break;
            case R.id.User_execute_order://服务中:40
                MyOrderActivity.start(UserActivity.this, "40");
                break;
            case R.id.User_finish_order://已完成:50,60
                MyOrderActivity.start(UserActivity.this, "50,60");
                break;
            case R.id.user_copys:
                // Copies the ID exactly as shown, trimmed, and confirms with a toast.
                SystemUtils.copy(UserActivity.this, user_uid.getText().toString().trim());
                MacUtils.ToastShow(UserActivity.this, "ID复制成功", -2, 0);
                break;
            case R.id.task_label1:
            case R.id.task_label2:
                MyTaskActivity.start(UserActivity.this);
                break;
            case R.id.follow_label1:
            case R.id.follow_label2:
                MyFollowActivity.start(UserActivity.this);
                break;
            case R.id.dynamic_label1:
            case R.id.dynamic_label2:
                // Uses userid captured in onCreate, whereas the gift entry below reads the ID from
                // the helper again at click time.
                MasterDynamicActivity.start(UserActivity.this, userid);
                break;
            case R.id.gift_label:
                GiftAcceptActivity.start(UserActivity.this, UserInfoHelper.getUserId(this));
                break;
            case R.id.fans_label:
                FansActivity.start(UserActivity.this);
                break;
        }
    }

    private Subscription userinfoRefresh_coin;

    /**
     * Any UserInfoRefreshEvent posted on the bus reloads the profile through http, which shows the
     * loading dialog again and repaints the page.
     */
    private void initSubscription() {
        //用户信息刷新
        userinfoRefresh_coin = RxBus.getDefault().toObserverable(UserInfoRefreshEvent.class)
                .subscribe(new Action1<UserInfoRefreshEvent>() {
                    @Override
                    public void call(UserInfoRefreshEvent t) {
                        http();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from calling http on a destroyed activity; the check
        // avoids a second unsubscribe.
        if (null != userinfoRefresh_coin && !userinfoRefresh_coin.isUnsubscribed()) {
            userinfoRefresh_coin.unsubscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled child screens leave the page unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    // Request 17 comes from the bind-card screen started in setUser_withdraw: the
                    // flag makes success open withdrawal once the reload finishes.
                    flage = 17;
                    http();
                    break;
                case 18:
                    // Request 18 comes from the video price editor, and the reload shows the new
                    // price in talent row 2.
                    http();
                    break;
            }
        }
    }

}
