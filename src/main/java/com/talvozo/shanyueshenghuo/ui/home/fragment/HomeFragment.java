/*
 * Home tab. After Basefragment's loadView and initData, initUI finds the views, wires up the top
 * bar, sets up a banner that starts hidden, builds three child pages with matching tabs, and
 * requests the home data. The reply refills the banner, joins the headlines into marquee text,
 * stores the system config and, for a logged-in user, stores the unread count and may open
 * TaskSureDialog for the first waiting task. curPage is written by both the tab and the page
 * listeners, and Refresh uses it to pick which RefreshEvent type to post. The banner loops between
 * onStart and onStop.
 */
package com.talvozo.shanyueshenghuo.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chat.EMClient;
import com.google.gson.Gson;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshEvent;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.RefreshTaskListEvent;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.WebViewActivity;
import com.talvozo.shanyueshenghuo.ui.base.bean.BannerBean;
import com.talvozo.shanyueshenghuo.ui.base.bean.image_banner_home;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.AutoHeightViewPager;
import com.talvozo.shanyueshenghuo.ui.base.fragment.Basefragment;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.base.response.RequestParam;
import com.talvozo.shanyueshenghuo.ui.home.activity.CityPickerActivity;
import com.talvozo.shanyueshenghuo.ui.home.activity.SearchActivity;
import com.talvozo.shanyueshenghuo.ui.home.adpter.Home_Banner;
import com.talvozo.shanyueshenghuo.ui.home.bean.HomePageBean;
import com.talvozo.shanyueshenghuo.ui.home.customviews.MarqueeTextView;
import com.talvozo.shanyueshenghuo.ui.home.datas.HomeNosureTaskData;
import com.talvozo.shanyueshenghuo.ui.home.datas.HomepageData;
import com.talvozo.shanyueshenghuo.utils.AppSPUtils;
import com.talvozo.shanyueshenghuo.ui.home.datas.MarqueeMessageData;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.MessageActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.adapter.TaskFragmentAdapter;
import com.talvozo.shanyueshenghuo.ui.tasks.dialog.TaskSureDialog;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;
import com.talvozo.shanyueshenghuo.utils.LocationUtils;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 首页栏：城市、搜索、消息入口，轮播图，头条跑马灯，以及技能 / 动态 / 任务三个子页。
 * 子页各自订阅 RefreshEvent：技能 0、任务 1、动态 2，Refresh 只刷新当前子页。
 * 首页数据里有待我接受的任务时弹出 TaskSureDialog。
 */
public class HomeFragment extends Basefragment implements OnBannerListener {

    /**
     * Request code for the city picker, checked again in onActivityResult.
     */
    private static final int REQUEST_CITY = 17;
    /** 子页顺序与各子页在 AutoHeightViewPager 里登记的位置一致：技能 0、动态 1、任务 2 */
    private static final String[] TABS = new String[]{"技能", "动态", "任务"};
    /** 各子页对应的 RefreshEvent 类型 */
    private static final int[] REFRESH_TYPES = new int[]{0, 2, 1};

    private View view;
    private TextView addressTv;
    private TextView searchTv;
    private View messageLayout;
    private TextView unreadTv;
    private Banner banner;
    private LinearLayout headlineLayout;
    private MarqueeTextView marqueeTv;
    private TabLayout tabLayout;
    private AutoHeightViewPager viewPager;

    /**
     * Order must match TABS and REFRESH_TYPES, because all three are indexed by the same position.
     */
    private List<Fragment> list_fragment;
    private List<image_banner_home> bannerList;
    /**
     * An empty string means there is no headline: the headline row is hidden and the marquee keeps
     * its old text.
     */
    private String headlineText = "";
    /**
     * Index of the selected child page, 0 to 2, used as an index into REFRESH_TYPES.
     */
    private int curPage = 0;
    /**
     * Kept so a second home-data reply does not open another dialog while this one is showing.
     */
    private TaskSureDialog taskSureDialog;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View loadView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_tab, null);
        // 没有父布局时填满所在容器
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void initData() {
        bannerList = new ArrayList<>();
        list_fragment = new ArrayList<>();
    }

    @Override
    public void initUI() {
        // Creates the loading dialog up front instead of leaving it to showLoadDialog's lazy path.
        loadDialog(getActivity());
        addressTv = view.findViewById(R.id.address_tv);
        searchTv = view.findViewById(R.id.search_tv);
        messageLayout = view.findViewById(R.id.message_layout);
        unreadTv = view.findViewById(R.id.unread_tv);
        banner = view.findViewById(R.id.banner);
        headlineLayout = view.findViewById(R.id.headline_layout);
        marqueeTv = view.findViewById(R.id.marquee_tv);
        tabLayout = view.findViewById(R.id.home_tablayout);
        viewPager = view.findViewById(R.id.home_viewpager);

        // setBanner and setPager must run before requestHomeData, because success() writes into
        // the banner adapter's list and Refresh reads curPage.
        setTopBar();
        setBanner();
        setPager();
        requestHomeData();
    }

    private void setTopBar() {
        // The city label starts with the city saved in user info and is replaced when the picker
        // returns a result.
        addressTv.setText(UserInfoHelper.getCityname(getActivity()));
        addressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "home" 类型会保存所选城市
                Intent intent = new Intent(getActivity(), CityPickerActivity.class);
                intent.putExtra("type", "home");
                // Launched with startActivityForResult so the selected city comes back through
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CITY);
            }
        });
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login instead of the message list.
                if (!UserInfoHelper.isLogin()) {
                    TouristUtils.go_Login(getActivity());
                    return;
                }
                MessageActivity.start(getActivity());
            }
        });
    }

    //轮播图
    private void setBanner() {
        // The adapter holds the same bannerList instance that success() clears and refills.
        banner.setAdapter(new Home_Banner(getActivity(), bannerList));
        banner.setIndicator(new CircleIndicator(getActivity()));
        banner.setIndicatorGravity(2);
        // Switches to the next banner every 3000 ms.
        banner.setLoopTime(3000);
        banner.isAutoLoop(true);
        banner.setOnBannerListener(this);
        // Hidden until a reply brings at least one banner.
        banner.setVisibility(View.GONE);
    }

    //技能、动态、任务三个子页
    private void setPager() {
        // Each child receives the pager. Adding them in this order gives positions 0, 1 and 2,
        // matching TABS.
        list_fragment.add(new Skillfragment(viewPager));
        list_fragment.add(new DynamicFrament(viewPager));
        list_fragment.add(new Taskfragment(viewPager));
        for (int i = 0; i < TABS.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.view_tab_text);
            View tabView = tab.getCustomView();
            if (tabView != null) {
                TextView text = tabView.findViewById(R.id.tab_text);
                text.setText(TABS[i]);
                // The first tab gets the selected style by hand, because the tab listener is only
                // attached further down and so does not fire for this initial selection.
                text.setTextAppearance(getActivity(), i == 0 ? R.style.tablayout_select_tab : R.style.tablayout_normal_tab);
            }
            // Passing i == 0 selects the first tab when it is added; the other two are added
            // unselected.
            tabLayout.addTab(tab, i == 0);
        }
        viewPager.setAdapter(new TaskFragmentAdapter(getChildFragmentManager(), list_fragment));
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate a page and
        // its RefreshEvent subscription keeps running.
        viewPager.setOffscreenPageLimit(TABS.length - 1);
        // Swiping the pager selects the matching tab, which in turn fires onTabSelected below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // 子页用 setOnPageChangeListener 固定重置到自己的位置，这里按真正选中的页再重置一次高度
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPage = position;
                // Recomputes the pager height for the page actually selected, so a short page does
                // not keep a taller page's height.
                viewPager.resetHeight(position);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curPage = tab.getPosition();
                // A tap on a tab moves the pager. When the swipe listener above triggered the
                // selection, this sets the item the pager is already on.
                viewPager.setCurrentItem(tab.getPosition());
                setTabStyle(tab, R.style.tablayout_select_tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabStyle(tab, R.style.tablayout_normal_tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setTabStyle(TabLayout.Tab tab, int style) {
        // If the custom view is missing it is recreated, but that new view has no text set.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.view_tab_text);
        }
        TextView text = tab.getCustomView().findViewById(R.id.tab_text);
        text.setTextAppearance(getActivity(), style);
    }

    //首页数据：轮播图、头条、未读数、待接受的任务
    private void requestHomeData() {
        // page is sent as the string "1". If the location helper returns a null coordinate, the
        // builder leaves that key out of the request.
        RequestParam param = new RequestParam.Builder()
                .putParam("page", "1")
                .putParam("latitude", LocationUtils.getInstance().getLatitude())
                .putParam("longitude", LocationUtils.getInstance().getLongitude())
                .build();
        // Errors are ignored, so a failed request leaves the banner, headline and badge as they
        // were.
        HttpMethods.getInstance().homepage(new Subscriber<HomePageBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HomePageBean bean) {
                // The reply can arrive after the fragment has left its activity; in that case it
                // is dropped.
                if (bean.isSuccess() && getActivity() != null) {
                    success(bean.getData());
                }
            }
        }, param.getRequestMap());
    }

    private void success(HomepageData data) {
        // The system config is kept for the screens that read "cache_main_config".
        if (getActivity() != null) {
            // Stores the system config as JSON text under "cache_main_config".
            AppSPUtils.setValueToPrefrences(getActivity(), "cache_main_config", new Gson().toJson(data.getSys_config()));
        }
        // The list is cleared first so a refresh replaces the banners instead of adding to them.
        bannerList.clear();
        List<BannerBean> banners = data.getBanner();
        if (banners != null) {
            for (BannerBean bannerBean : banners) {
                image_banner_home item = new image_banner_home();
                item.setRes_id(bannerBean.getCover());
                item.setName("");
                item.setUrl(bannerBean.getLink_url());
                item.setShare_title(bannerBean.getShare_title());
                bannerList.add(item);
            }
        }
        // setDatas is called only with a non-empty list; an empty reply hides the banner instead.
        if (bannerList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setDatas(bannerList);
        } else {
            banner.setVisibility(View.GONE);
        }

        if (data.isHasHeadLine()) {
            StringBuilder builder = new StringBuilder();
            // Entries that are null or have empty content are skipped, and the rest are joined
            // with eight spaces. Example: ["A", "", "B"] gives "A        B".
            for (MarqueeMessageData message : data.getHeadline()) {
                if (message != null && !TextUtils.isEmpty(message.getContent())) {
                    if (builder.length() > 0) builder.append("        ");
                    builder.append(message.getContent());
                }
            }
            headlineText = builder.toString();
        } else {
            headlineText = "";
        }
        // The row is hidden whenever the joined text is empty, including when every headline entry
        // was empty.
        headlineLayout.setVisibility(TextUtils.isEmpty(headlineText) ? View.GONE : View.VISIBLE);
        // When headlineText is empty the marquee is not touched, so its old text stays in the
        // now-hidden row.
        enableMarqueeText();

        // The unread count and waiting tasks are handled only for a logged-in user.
        if (UserInfoHelper.isLogin()) {
            // Stored as text; refreshUIWithMessage reads it back and parses it with
            // DimenUtil.parseInt.
            UserInfoHelper.setUnreadmeassge(getActivity(), String.valueOf(data.getUnreadMessageInt()));
            refreshUIWithMessage();
            if (data.isHasWaitTask()) {
                // Only the first waiting task is offered; any others wait for a later reply.
                showTaskSureDialog(data.getTask_wait_choose().get(0));
            }
        }
    }

    /**
     * 有被选中、等我接受的任务时提示接受或拒绝
     */
    private void showTaskSureDialog(final HomeNosureTaskData taskData) {
        // Returns early if there is no task or a dialog is already showing, so repeated refreshes
        // do not stack dialogs.
        if (taskData == null || (taskSureDialog != null && taskSureDialog.isShowing())) return;
        taskSureDialog = new TaskSureDialog(getActivity(), taskData, new TaskSureDialog.OnPromptSureListener() {
            @Override
            public void OnTaskSureClick() {
                // Each choice sends its own request with the task id and gives the subscriber the
                // toast text for success.
                HttpMethods.getInstance().acceptTask(new TaskOperaSubscriber("已接受任务"), taskData.getTask_id());
            }

            @Override
            public void OnTaskRefushClick() {
                HttpMethods.getInstance().refuseTask(new TaskOperaSubscriber("已拒绝任务"), taskData.getTask_id());
            }
        });
        taskSureDialog.show();
    }

    /** 接受 / 拒绝任务的结果：成功后任务和订单列表刷新 */
    private class TaskOperaSubscriber extends Subscriber<BaseResponse> {
        /**
         * Toast text shown when the server reports success.
         */
        private String successStr;

        TaskOperaSubscriber(String successStr) {
            this.successStr = successStr;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            if (getActivity() != null) {
                // Network failures show a generic error string instead of the server's message.
                MacUtils.ToastShow(getActivity(), getResources().getString(R.string.error_info));
            }
        }

        @Override
        public void onNext(BaseResponse response) {
            // The result may arrive after the fragment has detached; it is dropped then, with no
            // toast and no event.
            if (getActivity() == null) return;
            if (response.isSuccess()) {
                MacUtils.ToastShow(getActivity(), successStr);
                // Lets subscribed task and order lists reload after the choice.
                RxBus.getDefault().post(new RefreshTaskListEvent());
            } else {
                // On a non-200 code the server's info text is shown instead.
                MacUtils.ToastShow(getActivity(), response.getInfo());
            }
        }
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        // Guards against a click position outside the current list, for example after a refresh
        // has shortened it.
        if (position < 0 || position >= bannerList.size()) return;
        String url = bannerList.get(position).getUrl();
        // A banner without a link does nothing when tapped.
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.start(getActivity(), url, bannerList.get(position).getShare_title(), "", "1");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the city picker that carries data updates the label; a
        // cancelled pick keeps the old city.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CITY && data != null) {
            addressTv.setText(data.getStringExtra("city"));
        }
    }

    /**
     * 刷新首页数据和当前子页
     */
    public void Refresh() {
        // view is null until onCreateView has run, so a Refresh called before then does nothing.
        if (view == null) return;
        requestHomeData();
        // curPage is mapped to the page's event type. Example: curPage 1 (动态) posts
        // RefreshEvent(2).
        RxBus.getDefault().post(new RefreshEvent(REFRESH_TYPES[curPage]));
    }

    /**
     * 处理状态栏：白底深色文字
     */
    public void changeStatus() {
        if (getActivity() != null) {
            // Sets up the window through MacUtils.initWindows with a white color.
            MacUtils.initWindows(getActivity(), Color.WHITE, false, null, true);
        }
    }

    /**
     * 重新开始头条跑马灯
     */
    public void enableMarqueeText() {
        // An empty headline leaves the marquee text unchanged.
        if (marqueeTv != null && !TextUtils.isEmpty(headlineText)) {
            marqueeTv.setText(headlineText);
        }
    }

    public void startBanner() {
        // The banner is started only when there are banners to show.
        if (banner != null && bannerList != null && bannerList.size() > 0) {
            banner.start();
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stop();
        }
    }

    /**
     * 刷新消息入口上的未读数：聊天未读加通知未读
     */
    public void refreshUIWithMessage() {
        if (getActivity() == null) return;
        // The work is posted to the UI thread, so this method can be called from any thread while
        // the views are touched only on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable, because the fragment can lose its activity or
                // views between posting and running.
                if (unreadTv == null || getActivity() == null) return;
                // Adds the chat SDK's unread count to the stored notification count.
                int count = EMClient.getInstance().chatManager().getUnreadMessageCount()
                        + DimenUtil.parseInt(UserInfoHelper.getUnreadmeassge(getActivity()));
                if (count > 0) {
                    // Example: 5 shows "5", 150 shows "99+". A total of 0 or less hides the badge.
                    unreadTv.setText(count > 99 ? "99+" : String.valueOf(count));
                    unreadTv.setVisibility(View.VISIBLE);
                } else {
                    unreadTv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates this fragment's own badge; Basefragment.onResume separately asks MainActivity to
        // refresh its count.
        refreshUIWithMessage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A hidden fragment does not start the banner when it becomes started.
        if (!isHidden()) {
            startBanner();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The banner is stopped whenever the fragment stops, whether or not it was started.
        stopBanner();
    }
}
