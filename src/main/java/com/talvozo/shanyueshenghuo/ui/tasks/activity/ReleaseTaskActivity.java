/*
 * Shows a menu of publishing actions built from two grids: a two-column header with two fixed
 * entries, and a section grid whose entries depend on whether the user is a master. initDatas
 * fills the item lists and creates both adapters. init_childview then binds those adapters to the
 * inflated layout, so the adapters must exist before it runs. Every item tap passes its label to
 * goIntent, which maps the label to a destination and checks login or name authentication first.
 * The verification and apply-status flows continue in onActivityResult and in the
 * requestApplyStatus callback.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.thirdparty.extendss.GridSpacingItemDecoration;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.master.activity.AddDynamicActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.ReleaseTaskHeaderAdpter;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.ReleaseTaskSectionAdpter;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.ReleaseHeaderTaskBean;
import com.talvozo.shanyueshenghuo.ui.tasks.bean.ReleaseSectionTaskBean;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity1;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity2;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterPageActivity3;
import com.talvozo.shanyueshenghuo.ui.user.activity.ApplyMasterResultActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BalanceActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ProblemReplyActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.VerifiedActivity;
import com.talvozo.shanyueshenghuo.ui.user.bean.ApplyMasterBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.ApplyMasterStatusBean;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ReleaseTaskActivity extends BaseTitleActivity {
    private RecyclerView release_header;
    private RecyclerView release_section;
    private List<ReleaseHeaderTaskBean> header_list;
    private List<ReleaseSectionTaskBean> section_list;
    private ReleaseTaskHeaderAdpter releaseTaskHeaderAdpter;
    private ReleaseTaskSectionAdpter releaseTaskSectionAdpter;
    /**
     * Root returned by inflating the page layout into the base class's relativeLayout. All child
     * views are looked up through it, so it must be set before init_childview runs.
     */
    View inflate;
    private ImageView dismiss_button;
    private RecyclerView release_section1;
    /**
     * Header labels. goIntent matches on these exact strings, so if one is changed here without
     * changing its switch case, a tap on that item does nothing.
     */
    private String [] names;
    private String [] name_section;
    /**
     * Request code for the verification screen. onActivityResult moves on to task creation only
     * when a result carries this code together with RESULT_OK.
     */
    private final int RESULT_AUTH = 10001;
    @Override
    public void initViews() {
        super.initViews();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ReleaseTaskActivity.class));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One top-edge slide is used for all four window transitions, so the page slides from and
        // to the top whether it is opened, left, returned from or re-entered.
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.TOP);//上下左右
        getWindow().setEnterTransition(slide);
        getWindow().setExitTransition(slide);
        getWindow().setReturnTransition(slide);
        getWindow().setReenterTransition(slide);
        setHideTitle();
        // With attachToRoot true, LayoutInflater returns the parent relativeLayout itself rather
        // than the new layout root, so findViewById on inflate searches the newly attached
        // children through their parent.
        inflate = getLayoutInflater().inflate(R.layout.activity_release_task, relativeLayout, true);
        init_childview();
        // Paired with submitPageEnd in onDestroy under the same page name; the two strings must
        // stay identical for the start and end to match.
        SatisticUtils.submitPageStart(this, "发任务中间页面");
    }

    @Override
    public void initDatas() {
        super.initDatas();
        header_list = new ArrayList<>();
        // The header arrays are parallel: entry i of names, header_details and header_imgs forms
        // one item, so all three must keep the same length and order.
        names = new String[]{"交易规则", "问题答疑"};
        String[] header_details = new String[]{"优质内容更容易吸引人", "快速解决常见问题"};
        int[] header_imgs = new int[]{R.mipmap.guize_icon,R.mipmap.wenti_icon};
        for (int i = 0; i < names.length; i++) {
            ReleaseHeaderTaskBean bean = new ReleaseHeaderTaskBean();
            bean.setName(names[i]);
            bean.setDeatil(header_details[i]);
            bean.setImg(header_imgs[i]);
            header_list.add(bean);
        }
        releaseTaskHeaderAdpter=new ReleaseTaskHeaderAdpter(this,header_list);
        section_list = new ArrayList<>();
        name_section= new String[]{"发布任务", "发布动态", "快捷充值", "我要赚钱"};
        String[] section_details = new String[]{"匹配您的需求","展示真实的自己", "充值越多奖励越大", "服务换钱很简单"};
        int[] section_imags =new int[]{R.mipmap.faburenwu,R.mipmap.fabudongtai_icon,R.mipmap.chongzhi_icon,R.mipmap.zhuanqian_icon};
        // The master arrays are the non-master arrays without their last entry, giving 3 items
        // instead of 4. isShow shows the 3 items in the 3-column grid and the 4 items in the
        // 2-column grid as 2 rows of 2.
        String[]names_master = new String[]{"发布任务", "发布动态", "快捷充值"};
        String[] details_master = new String[]{"匹配您的需求", "展示真实的自己", "充值越多奖励越大"};
        int[] imgs_master = new int[]{R.mipmap.faburenwu, R.mipmap.fabudongtai_icon, R.mipmap.chongzhi_icon};
        // Must agree with isShow, which reads the same master flag to decide which section grid is
        // visible.
        if (UserInfoHelper.isMaster(this)) {
            for (int i = 0; i < names_master.length; i++) {
                ReleaseSectionTaskBean bean = new ReleaseSectionTaskBean();
                bean.setName(names_master[i]);
                bean.setDeatil(details_master[i]);
                bean.setImg(imgs_master[i]);
                section_list.add(bean);
            }
        } else {
            for (int i = 0; i < name_section.length; i++) {
                ReleaseSectionTaskBean bean = new ReleaseSectionTaskBean();
                bean.setName(name_section[i]);
                bean.setDeatil(section_details[i]);
                bean.setImg(section_imags[i]);
                section_list.add(bean);
            }
        }
        // This single section adapter is later set on both release_section and release_section1,
        // and only one of those grids is visible at a time.
        releaseTaskSectionAdpter=new ReleaseTaskSectionAdpter(this,section_list);
    }

    @Override
    public void init_childview() {
        super.init_childview();
        //头部
        release_header = (RecyclerView) inflate.findViewById(R.id.release_header);
        GridLayoutManager gridLayoutManager_header = new GridLayoutManager(this, 2);
        release_header.setLayoutManager(gridLayoutManager_header);
        release_header.setAdapter(releaseTaskHeaderAdpter);
        // The column count given to the spacing decoration is kept equal to the layout manager's
        // span count: 2 here and for release_section, 3 for release_section1.
        GridSpacingItemDecoration gridSpacingItemDecoration_header = new GridSpacingItemDecoration(2, MacUtils.dpto(15), true);
        release_header.addItemDecoration(gridSpacingItemDecoration_header);
        releaseTaskHeaderAdpter.openLoadAnimation(5);
        //中间section
        release_section = (RecyclerView) inflate.findViewById(R.id.release_section);
        GridLayoutManager gridLayoutManager_section = new GridLayoutManager(this, 2);
        release_section.setLayoutManager(gridLayoutManager_section);
        release_section.setAdapter(releaseTaskSectionAdpter);
        GridSpacingItemDecoration gridSpacingItemDecoration_section = new GridSpacingItemDecoration(2, MacUtils.dpto(60), true);
        release_section.addItemDecoration(gridSpacingItemDecoration_section);
        release_section1 = (RecyclerView) inflate.findViewById(R.id.release_section1);
        GridLayoutManager gridLayoutManager_section1 = new GridLayoutManager(this, 3);
        release_section1.setLayoutManager(gridLayoutManager_section1);
        release_section1.setAdapter(releaseTaskSectionAdpter);
        GridSpacingItemDecoration gridSpacingItemDecoration_section1 = new GridSpacingItemDecoration(3, MacUtils.dpto(18), true);
        release_section1.addItemDecoration(gridSpacingItemDecoration_section1);
        // Must run after both section grids have been found, because it sets the visibility of
        // each one.
        isShow();
        //dismiss
        dismiss_button = (ImageView) inflate.findViewById(R.id.dismiss_button);
        dismiss_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through onBackPressed, the same path as the system back key,
                // instead of calling finish directly.
                onBackPressed();
            }
        });
        //header_item的点击事件
        releaseTaskHeaderAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes header_list directly, which lines up with the adapter
                // because the adapter was built on that same list.
                goIntent(header_list.get(position).getName());
            }
        });
        //section_item的点击事件
        releaseTaskSectionAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both section grids share this adapter, so this one listener serves whichever
                // grid is visible.
                goIntent(section_list.get(position).getName());
            }
        });
    }

    @Override
    protected void setTitlabar() {
        super.setTitlabar();
    }

    private void isShow() {
        // Masters see the 3-column grid and everyone else sees the 2-column grid; exactly one of
        // the two is visible.
        if (UserInfoHelper.isMaster(this)) {
            release_section.setVisibility(View.GONE);
            release_section1.setVisibility(View.VISIBLE);
        } else {
            release_section.setVisibility(View.VISIBLE);
            release_section1.setVisibility(View.GONE);
        }
    }

    //Intent跳转
    public void goIntent(String name) {
        // Dispatch happens in two steps: the label becomes an id, then the id picks a screen. An
        // unknown label leaves id at -1, which matches no case, so the tap is ignored.
        int id = -1;
        switch (name) {
            case "交易规则":
                id = 0;
                break;
            case "问题答疑":
                id = 1;
                break;
            case "发布任务":
                id = 2;
                break;
            case "发布动态":
                id = 3;
                break;
            case "快捷充值":
                id = 4;
                break;
            case "我要赚钱":
                id = 5;
                break;
        }
        switch (id) {
            case 0:
                // Opens the rules page in the in-app web view. Neither this entry nor the next one
                // checks login.
                WebViewActivity.start(this, "https://admin.app.example/publishingrules");
                break;
            case 1:
                ProblemReplyActivity.start(this);
                break;
            case 2:
                // Checks run in this order: name-authenticated users go straight to task creation,
                // visitors are sent to login, and logged-in users without authentication get a
                // dialog that offers verification.
                if (UserInfoHelper.isNameAuth(this)) {
                    CreateTaskCommonActivity.start(this);
                } else {
                    if (!UserInfoHelper.isLogin()) {
                        TouristUtils.go_Login(this);
                    } else {
                        CallDialog callDialog = new CallDialog(this, "约单需要实名认证哦");
                        callDialog.setOkAndCancel("实名认证", "忍痛放弃");
                        callDialog.setOnClickListener(new CallDialog.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Started for result with RESULT_AUTH, so that a successful
                                // verification resumes task creation in onActivityResult.
                                VerifiedActivity.start(ReleaseTaskActivity.this, RESULT_AUTH);
                            }
                        });
                        callDialog.show();
                    }

                }
                break;
            case 3:
                // Entries 3 to 5 only require login, not name authentication.
                if (!UserInfoHelper.isLogin()) {
                    TouristUtils.go_Login(this);
                } else {
                    AddDynamicActivity.start(this, true, 0);
                }
                break;
            case 4:
                if (!UserInfoHelper.isLogin()) {
                    TouristUtils.go_Login(this);
                } else {
                    BalanceActivity.start(this);
                }
                break;
            case 5:
                if (!UserInfoHelper.isLogin()) {
                    TouristUtils.go_Login(this);
                } else {
                    requestApplyStatus();
                }
                break;
        }
    }

    /**
     * 获取申请状态
     *
     */
    private void requestApplyStatus() {
        // dailog is the loading dialog from the base class. It is closed in onNext or onError,
        // because onCompleted does nothing.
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
            public void onNext(ApplyMasterBean bean) {
                closeLoadDialog();
                if (bean.isSuccess()) {
                    ApplyMasterStatusBean data = bean.getData();
                    ApplyUserData info = data.getInfo();
                    // The application id is copied into info, so the next screen receives it
                    // together with the applicant data.
                    info.setApply_id(data.getId());
                    // Statuses "50", "30" and "40" all open the result screen with the status and
                    // the reason. Any other status resumes the application form instead.
                    if (TextUtils.equals("50", data.getStatus())) {
                        ApplyMasterResultActivity.start(ReleaseTaskActivity.this, data.getStatus(), data.getReason(), info);
                    } else if (TextUtils.equals("30", data.getStatus())) {
                        ApplyMasterResultActivity.start(ReleaseTaskActivity.this, data.getStatus(), data.getReason(), info);
                    } else if (TextUtils.equals("40", data.getStatus())) {
                        ApplyMasterResultActivity.start(ReleaseTaskActivity.this, data.getStatus(), data.getReason(), info);
                    } else {
                        // To resume the form: without name authentication the flow restarts at
                        // page 1; with it, step "2" jumps to page 3 and any other step opens page
                        // 2.
                        if (!data.getInfo().isNameAuth()) {
                            ApplyMasterPageActivity1.start(ReleaseTaskActivity.this, data.getInfo());
                        } else {
                            if ("2".equals(data.getInfo().getStep())) {
                                ApplyMasterPageActivity3.start(ReleaseTaskActivity.this, data.getInfo());
                            } else {
                                ApplyMasterPageActivity2.start(ReleaseTaskActivity.this, data.getInfo());
                            }
                        }
                    }
                } else {
                    // When the response is not successful, the server's info message is shown and
                    // no screen opens.
                    MacUtils.ToastShow(ReleaseTaskActivity.this, bean.getInfo());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the verification screen counts. This page then opens task
        // creation and finishes, so backing out of task creation does not land here again.
        if (resultCode == RESULT_OK && requestCode == RESULT_AUTH) {
            CreateTaskCommonActivity.start(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the page statistics started in onCreate.
        SatisticUtils.submitPageEnd(this, "发任务中间页面");
    }
}
