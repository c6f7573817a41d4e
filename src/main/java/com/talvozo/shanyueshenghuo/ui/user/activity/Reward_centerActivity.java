/*
 * Builds a reward center screen: a seven-column sign-in grid with a reminder switch in its header
 * and a sign-in button in its footer, followed by three task lists (one-time, daily and
 * permanent). onCreate reads the caller's avatar, name and date extras, wires each RecyclerView to
 * an adapter over a list field, and then calls http(). When the response succeeds, success()
 * appends the data to those lists, refreshes the adapters and sets the button and switch from the
 * server flags. Signing in calls refresh(), which clears the lists and fetches again. Tapping a
 * task's "go" view passes the task's name_eng key to goIntent, which opens the matching screen.
 */
package com.talvozo.shanyueshenghuo.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.NpaGridLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.RecycleViewDivider;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.WrapContentLinearLayoutManager;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.RecyclerViewLoadMore;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.Titlabar;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.master.activity.AddDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.CreateTaskCommonActivity;
import com.talvozo.shanyueshenghuo.ui.user.adpter.Reward_TaskAdpter;
import com.talvozo.shanyueshenghuo.ui.user.adpter.Sign_adpter;
import com.talvozo.shanyueshenghuo.ui.user.bean.ApplyMasterBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.ApplyMasterStatusBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.Reward_TaskBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.SignBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.ui.user.response.Reward_centerResponse;
import com.talvozo.shanyueshenghuo.ui.user.response.Sign_inResponse;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The dailog field and closeLoadDialog() used by requestApplyStatus come from BaseActivity.
 */
public class Reward_centerActivity extends BaseActivity {
    private Titlabar titlabar;
    /**
     * Offset view handed to StatusBarUtil in onCreate; it is assigned in init_childview.
     */
    private View coordinatorLayout;
    private ImageView imageView;
    private SwitchButton switch_button;
    private Button reward_button;
    private View reward_header;
    private View reward_footer;
    private View user_header;
    private View day_header;
    private View permanent_header;
    private View view;
    /**
     * A single divider instance is added to all three task RecyclerViews.
     */
    private RecycleViewDivider recycleViewDivider;

    private RecyclerViewLoadMore reward_days;
    private RecyclerViewLoadMore user_task;
    private RecyclerViewLoadMore day_task;
    private RecyclerViewLoadMore permanent_task;

    /**
     * These four lists are created once in initdata and handed to the adapters; they are only
     * changed in place (addAll, clear), so the adapters always see the current contents.
     */
    private List<SignBean> sign_list;
    private List<Reward_TaskBean> user_list;
    private List<Reward_TaskBean> day_list;
    private List<Reward_TaskBean> permanent_list;

    private Sign_adpter sign_adpter;
    private Reward_TaskAdpter user_adpter;
    private Reward_TaskAdpter day_adpater;
    private Reward_TaskAdpter permanert_adpter;

    /**
     * One dialog shared by all three task lists; each "go" click replaces its OK listener with one
     * that copies the support contact to the clipboard and shows a toast.
     */
    private CallDialog callDialogs;
    /**
     * Forwarded unchanged to MemberInfoActivity for the "buy_member" task; they are null when the
     * activity is started without these extras.
     */
    private String avatarStr;
    private String nameStr;
    private String dateStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_center);
        // Must run before init_childview, because the adapters are built over the lists created
        // here and would otherwise receive null.
        initdata();
        this.init_childview();
        // Runs after init_childview because coordinatorLayout is only assigned there.
        StatusBarUtil.setTranslucentForImageView(this, 0, coordinatorLayout);
    }


    private void initdata() {
        sign_list = new ArrayList<>();
        user_list = new ArrayList<>();
        day_list = new ArrayList<>();
        permanent_list = new ArrayList<>();
        avatarStr = getIntent().getStringExtra("avatar");
        nameStr = getIntent().getStringExtra("name");
        dateStr = getIntent().getStringExtra("date");

    }

    /**
     * Puts the three values under the same keys that initdata reads back.
     */
    public static void start(Context context, String avatar, String name, String date) {
        Intent intent = new Intent();
        intent.setClass(context, Reward_centerActivity.class);
        intent.putExtra("avatar", avatar);
        intent.putExtra("name", name);
        intent.putExtra("date", date);
        context.startActivity(intent);

    }

    /**
     * The RecyclerView setup has to come before http(): success() notifies the adapters and
     * changes reward_button and switch_button, which are created by the header and footer loaders
     * called from setReward_days.
     */
    public void init_childview() {
        // The last argument is an opaque light-gray ARGB color for the divider line.
        recycleViewDivider = new RecycleViewDivider(this, 0, 1,
                0xFFE6E6E6);
        callDialogs = new CallDialog(this, "发现任务是已经完成的，但是显示让你去完成请联系 （微信）helpdesk_wx01");
        callDialogs.setOkAndCancel("复制微信", "取消");
        coordinatorLayout = findViewById(R.id.view_need_offset);
        imageView = (ImageView) findViewById(R.id.images);
        titlabar = (Titlabar) findViewById(R.id.title_bar);
        setTitlabars();
        reward_days = (RecyclerViewLoadMore) findViewById(R.id.reward_days);
        user_task = (RecyclerViewLoadMore) findViewById(R.id.user_task);
        day_task = (RecyclerViewLoadMore) findViewById(R.id.day_task);
        permanent_task = (RecyclerViewLoadMore) findViewById(R.id.permanent_task);
        setReward_days();
        setUser_task();
        setDay_task();
        setPermanent_task();
        http();


    }

    private void setTitlabars() {
        titlabar.setCenterColor(Color.WHITE);
        titlabar.setCenterFontSize(MacUtils.dpto(12));
        titlabar.setCenterFontSize(18);
        titlabar.setCenterFontStyle(Typeface.BOLD);
        titlabar.setLeftPadding(MacUtils.dpto(20), 0, MacUtils.dpto(5), 0);
        titlabar.setLeftDrawable(R.mipmap.return_icon, Color.WHITE);
        titlabar.setCenterTitle("奖励中心");
        // Tapping the back arrow on the left of the title bar goes back through onBackPressed.
        titlabar.setLeftOnClickListener(right_onclick);
        titlabar.addviews();

    }

    private void setReward_days() {
        // Seven columns, so sign_data entries wrap into rows of seven.
        NpaGridLayoutManager layoutManager = new NpaGridLayoutManager(this, 7);
        reward_days.setLayoutManager(layoutManager);
        sign_adpter = new Sign_adpter(this, sign_list);
        reward_days.setAdapter(sign_adpter);
        // The header and footer are inflated here before being attached; this also creates
        // switch_button and reward_button and attaches their listeners.
        load_reward_header();
        load_reward_footer();
        sign_adpter.setHeaderView(reward_header);
        sign_adpter.setFooterView(reward_footer);
    }

    private void setUser_task() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        // 1 is the vertical orientation constant of LinearLayoutManager.
        layoutManager.setOrientation(1);
        user_task.setLayoutManager(layoutManager);
        user_adpter = new Reward_TaskAdpter(this, user_list);
        user_task.addItemDecoration(recycleViewDivider);
        user_task.setAdapter(user_adpter);
        load_user_header();
        user_adpter.setHeaderView(user_header);
        user_adpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.go:
                        // The bounds check keeps user_list.get from throwing when the reported
                        // position falls outside the list.
                        if (position >= 0 && position < user_list.size()) {
                            callDialogs.setOnClickListener(new CallDialog.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.copy(Reward_centerActivity.this, "helpdesk_wx01");
                                    MacUtils.ToastShow(Reward_centerActivity.this, "成功复制到剪辑版", -2, 0);

                                }
                            });
                            // goIntent chooses the destination screen from the task's name_eng
                            // key.
                            goIntent(user_list.get(position).getName_eng());
                        }
                        break;

                }
            }
        });

    }


    private void setDay_task() {

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(1);
        day_task.setLayoutManager(layoutManager);
        day_adpater = new Reward_TaskAdpter(this, day_list);
        day_task.addItemDecoration(recycleViewDivider);
        day_task.setAdapter(day_adpater);
        load_dayas_header();
        day_adpater.setHeaderView(day_header);
        day_adpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.go:
                        // Same bounds guard as the user task list, checked against day_list.
                        if (position >= 0 && position < day_list.size()) {
                            callDialogs.setOnClickListener(new CallDialog.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.copy(Reward_centerActivity.this, "helpdesk_wx01");
                                    MacUtils.ToastShow(Reward_centerActivity.this, "成功复制到剪辑版", -2, 0);

                                }
                            });

                            goIntent(day_list.get(position).getName_eng());
                        }
                        break;
                }
            }
        });
    }

    private void setPermanent_task() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(1);
        permanent_task.setLayoutManager(layoutManager);
        permanert_adpter = new Reward_TaskAdpter(this, permanent_list);
        permanent_task.addItemDecoration(recycleViewDivider);
        permanent_task.setAdapter(permanert_adpter);
        load_permanent_header();
        permanert_adpter.setHeaderView(permanent_header);
        permanert_adpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.go:
                        // Same bounds guard, checked against permanent_list.
                        if (position >= 0 && position < permanent_list.size()) {
                            callDialogs.setOnClickListener(new CallDialog.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SystemUtils.copy(Reward_centerActivity.this, "helpdesk_wx01");
                                    MacUtils.ToastShow(Reward_centerActivity.this, "成功复制到剪辑版", -2, 0);

                                }
                            });
                            goIntent(permanent_list.get(position).getName_eng());
                        }
                        break;
                }
            }
        });
    }


    private void load_reward_header() {
        // Inflated with no parent; it becomes the adapter's header view. Toggling the switch calls
        // http_signinRemind.
        reward_header = LayoutInflater.from(this).inflate(R.layout.header_reward, null);
        switch_button = (SwitchButton) reward_header.findViewById(R.id.switch_button);
        switch_button.setOnCheckedChangeListener(switch_onclick);


    }


    private void load_reward_footer() {
        // Inflated with no parent and attached as the adapter's footer; the button starts the
        // sign-in request.
        reward_footer = LayoutInflater.from(this).inflate(R.layout.footer_reward, null);
        reward_button = (Button) reward_footer.findViewById(R.id.buttons);
        reward_button.setOnClickListener(reward_button_onclick);

    }


    private void load_user_header() {
        // All three task headers use the header_reward_pub layout and differ only in their title
        // and detail text.
        user_header = LayoutInflater.from(this).inflate(R.layout.header_reward_pub, null);
        TextView title_name = (TextView) user_header.findViewById(R.id.title_name);
        TextView details_tv = (TextView) user_header.findViewById(R.id.details_tv);
        title_name.setText("用户任务");
        details_tv.setText("只奖励一次哦");
    }


    private void load_dayas_header() {
        day_header = LayoutInflater.from(this).inflate(R.layout.header_reward_pub, null);
        TextView title_name = (TextView) day_header.findViewById(R.id.title_name);
        TextView details_tv = (TextView) day_header.findViewById(R.id.details_tv);
        title_name.setText("日常任务");
        details_tv.setText("每天可奖励一次哦");
    }


    private void load_permanent_header() {
        permanent_header = LayoutInflater.from(this).inflate(R.layout.header_reward_pub, null);
        TextView title_name = (TextView) permanent_header.findViewById(R.id.title_name);
        TextView details_tv = (TextView) permanent_header.findViewById(R.id.details_tv);
        title_name.setText("永久任务");
        details_tv.setText("每次都有奖励哦");
    }


    //返回菜单
    View.OnClickListener right_onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    View.OnClickListener reward_button_onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            http_sign();
        }
    };


    //签到开关提醒
    SwitchButton.OnCheckedChangeListener switch_onclick = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The server receives the reminder setting as a string flag: "1" when checked and
                // "0" when unchecked.
                http_signinRemind("1");
            } else {
                http_signinRemind("0");
            }
        }
    };


    /**
     * Loads the sign days and the three task groups with type "1". onError and onCompleted are
     * empty, and a response that is not successful is ignored, so a failed load leaves the lists
     * as they were.
     */
    private void http() {
        RequestParam requestParam = new RequestParam.Builder()
                .putParam("type", "1")
                .build();

        Subscriber<Reward_centerResponse> subscriber = new Subscriber<Reward_centerResponse>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(Reward_centerResponse response) {
                if (response.isSuccess()) {
                    success(response);
                }
            }
        };
        HttpMethods.getInstance().signDays(subscriber, requestParam.getRequestMap());

    }


    private void success(Reward_centerResponse response) {
        // addAll appends, so a repeat load without clearing would duplicate every row; refresh()
        // clears the lists first for this reason.
        sign_list.addAll(response.getData().getSign_data());
        user_list.addAll(response.getData().getUser_awards());
        day_list.addAll(response.getData().getDaily_awards());
        permanent_list.addAll(response.getData().getForever_awards());

        if (sign_adpter != null) {
            sign_adpter.notifyDataSetChanged();
        }

        if (user_adpter != null) {
            user_adpter.notifyDataSetChanged();
        }

        if (day_adpater != null) {
            day_adpater.notifyDataSetChanged();
        }

        if (permanert_adpter != null) {
            permanert_adpter.notifyDataSetChanged();
        }

        // A today_sign of "0" shows the active gradient "sign in for coins" style. Any other value
        // shows the gray "signed today" style. The button stays clickable in both states.
        if (response.getData().getToday_sign().equals("0")) {
            reward_button.setText("签到领金币");
            reward_button.setTextColor(Color.WHITE);
            // A two-color gradient background with a 20dp corner radius, set on the button.
            GradientDrawable shapes = MacUtils.GradientColor(new int[]{0xFF8C54F5, 0xFFDF96EC},
                    0);
            shapes.setCornerRadius(MacUtils.dpto(20));
            reward_button.setBackground(shapes);

        } else {
            reward_button.setText("今日已签到");
            reward_button.setTextColor(0xFF999999);
            // A flat gray background with the same 20dp rounding, built by a different helper.
            GradientDrawable shapes = MacUtils.gradientButton(0xFFEEEEEE,
                    MacUtils.dpto(20));
            reward_button.setBackground(shapes);
        }

        // A signin_remind of "0" unchecks the switch and any other value checks it. Because
        // SwitchButton is a CompoundButton, a change in state here also fires switch_onclick,
        // which sends the value back through http_signinRemind.
        if (response.getData().getSignin_remind().equals("0")) {
            switch_button.setChecked(false);
        } else {
            switch_button.setChecked(true);
        }


    }

    /**
     * Sends a sign-in request with no parameters. On success it shows a toast and reloads the
     * whole screen through refresh(). Any unsuccessful response is reported as already signed in
     * today.
     */
    private void http_sign() {
        Subscriber<Sign_inResponse> subscriber = new Subscriber<Sign_inResponse>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(Reward_centerActivity.this, getResources().getString(R.string.error_info), -2, 0);

            }

            @Override
            public void onNext(Sign_inResponse response) {
                if (response.isSuccess()) {
                    MacUtils.ToastShow(Reward_centerActivity.this, "签到成功", -2, 0);
                    refresh();
                } else {
                    MacUtils.ToastShow(Reward_centerActivity.this, "今天已经签到过咯", -2, 0);
                }
            }
        };
        HttpMethods.getInstance().signIn(subscriber);


    }


    /**
     * types is the "0"/"1" flag from switch_onclick. The user only gets feedback, a generic error
     * toast, when the request itself fails.
     */
    private void http_signinRemind(String types) {

        RequestParam requestParam = new RequestParam.Builder()
                .putParam("signin_remind", types)
                .build();
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {
                MacUtils.ToastShow(Reward_centerActivity.this, getResources().getString(R.string.error_info), -2, 0);

            }

            @Override
            public void onNext(BaseResponse response) {
                response.isSuccess();
            }
        };
        HttpMethods.getInstance().signinRemind(subscriber, requestParam.getRequestMap());


    }





    /*
    * 进入相应的activity
    * */
    private void goIntent(String name_eng) {
        // A switch on a String throws NullPointerException when name_eng is null. A key that
        // matches no case does nothing.
        switch (name_eng) {
            //实名认证
            case "certification":
                Intent intent = new Intent();
                intent.setClass(this, VerifiedActivity.class);
                // Starts the verification screen with request code 0x110. onActivityResult only
                // reacts to RESULT_AUTH, so the result of this launch is not acted on.
                startActivityForResult(intent, 0x110);
                break;
            //完善一项资料
            case "improve_info":
                startActivity(new Intent(this, PersonalinformationActivity.class));
                break;
            //申请代理
            case "agent_apply":
                ApplyAgentActivity.start(this);
                break;
            //申请达人
            case "master_apply":
                requestApplyStatus();
                break;
            case "first_recharge":
                BalanceActivity.start(this);
                break;
            case "weight_submit":
            // Both keys open the same personal information screen.
            case "cover_submit":
                Intent intent1 = new Intent();
                intent1.setClass(this, PersonalinformationActivity.class);
                startActivity(intent1);
                break;
            //关注一位达人
            case "pay_attention":
                MainActivity.start(this, 0, 0);

                break;
            case "task_first_publish":
                // Publishing a first task requires name authentication. Without it, a dialog's OK
                // button starts VerifiedActivity with RESULT_AUTH, and onActivityResult then opens
                // task creation.
                if (UserInfoHelper.isNameAuth(this)) {
                    CreateTaskCommonActivity.start(this);
                } else {
                    final CallDialog callDialog = new CallDialog(this, "约单需要实名认证哦");
                    callDialog.setOkAndCancel("实名认证", "忍痛放弃");
                    callDialog.setOnClickListener(new CallDialog.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VerifiedActivity.start(Reward_centerActivity.this, RESULT_AUTH);
                        }
                    });
                    callDialog.show();
                }
                break;
            //发动态
            case "dynamic_publish":
                 AddDynamicActivity.start(this, true, 0);
                break;
            //分享注册
            case "share_register":
                // The agent flag from UserInfoHelper decides which bundled HTML share page is
                // opened.
                if (is_agent()) {
                    WebViewActivity.start(this, "file:///android_asset/html/share.html");
                } else {
                    WebViewActivity.start(this, "file:///android_asset/html/shared_user.html");
                }
                break;
            //购买会员
            case "buy_member":
                MemberInfoActivity.start(this, avatarStr, nameStr, dateStr);
                break;
        }


    }
    private boolean is_agent() {
        return UserInfoHelper.getAgent(this);
    }


    /**
     * The lists are cleared before http() because success() appends rather than replaces.
     */
    private void refresh() {
        sign_list.clear();
        user_list.clear();
        day_list.clear();
        permanent_list.clear();
        http();
    }
    //以下是申请达人代码




    private void requestApplyStatus() {
        // Shows the loading dialog. Both onError and onNext close it; onCompleted does not touch
        // it.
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
            public void onNext(ApplyMasterBean masterBean) {
                closeLoadDialog();
                if (masterBean.isSuccess()) {
                    ApplyMasterStatusBean statusBean = masterBean.getData();
                    ApplyUserData info = statusBean.getInfo();
                    // The application id is copied from the status bean into info, so the next
                    // screen receives it together with the user data.
                    info.setApply_id(statusBean.getId());
                    // Statuses "50", "30" and "40" all open the result screen with the status and
                    // reason. Any other status continues the application flow: page 1 if the user
                    // is not name-authenticated, page 3 if step is "2", and page 2 otherwise.
                    if (TextUtils.equals("50", statusBean.getStatus())) {
                        ApplyMasterResultActivity.start(Reward_centerActivity.this, statusBean.getStatus(), statusBean.getReason(), info);
                    } else if (TextUtils.equals("30", statusBean.getStatus())) {
                        ApplyMasterResultActivity.start(Reward_centerActivity.this, statusBean.getStatus(), statusBean.getReason(), info);
                    } else if (TextUtils.equals("40", statusBean.getStatus())) {
                        ApplyMasterResultActivity.start(Reward_centerActivity.this, statusBean.getStatus(), statusBean.getReason(), info);
                    } else {
                        if (!statusBean.getInfo().isNameAuth()) {
                            //未实名认证
                            ApplyMasterPageActivity1.start(Reward_centerActivity.this, statusBean.getInfo());
                        } else {
                            if ("2".equals(statusBean.getInfo().getStep())) {
                                ApplyMasterPageActivity3.start(Reward_centerActivity.this, statusBean.getInfo());
                            } else {
                                ApplyMasterPageActivity2.start(Reward_centerActivity.this, statusBean.getInfo());
                            }
                        }
                    }
                } else {
                    // A failed status response shows the server's info text as a toast.
                    MacUtils.ToastShow(Reward_centerActivity.this, masterBean.getInfo());
                }
            }
        });
    }

    /**
     * Request code shared by VerifiedActivity.start in goIntent and the check in onActivityResult.
     */
    private final int RESULT_AUTH = 10001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. finish() then removes this screen, so
        // going back from task creation does not return here.
        if (resultCode == RESULT_OK && requestCode == RESULT_AUTH) {
            CreateTaskCommonActivity.start(this);
            finish();
        }
    }

    /**
     * Left empty; the views are built in init_childview, which onCreate calls.
     */
    @Override
    public void initView() {

    }
}
