/*
 * Hosts five tab fragments (home, nearby, tasks, messages, user) in mFragments slots 0 to 4 and
 * turns IM-client events into UI refreshes, notifications, sounds and video-call events. isExit
 * fills the slots, either reusing fragments the fragment manager already holds or creating and
 * loading new ones. Each tab click then copies new_position into old_position, shows the chosen
 * fragment, hides the previous one, and updates the selected button, the status styling and the
 * banners. The shared curPosition decides which fragment a pull-to-refresh reaches and which
 * styling SwitchColor applies. Command messages are parsed from JSON into a CustomMessageType and
 * de-duplicated through keys kept on the application object before being posted on RxBus.
 */
package com.talvozo.shanyueshenghuo.ui.home.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMClientListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.base.application;
import com.talvozo.shanyueshenghuo.broadcastreceiver.ToActivityBroadcastReceiver;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.MessageRefreshEvent;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.VideoChatEvent;
import com.talvozo.shanyueshenghuo.services.JobSchedulerManager;
import com.talvozo.shanyueshenghuo.services.Service1;
import com.talvozo.shanyueshenghuo.thirdparty.network.HttpMethods;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.BaseTitleActivity;
import com.talvozo.shanyueshenghuo.ui.base.activity.MySupportFragment;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.VpSwipeRefreshLayout;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.home.bean.CustomMessageType;
import com.talvozo.shanyueshenghuo.ui.home.bean.Phone_book;
import com.talvozo.shanyueshenghuo.ui.home.customviews.DropButton;
import com.talvozo.shanyueshenghuo.ui.home.fragment.HomeFragment;
import com.talvozo.shanyueshenghuo.ui.home.fragment.UserFragment;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.AcceptVideoDialog;
import com.talvozo.shanyueshenghuo.ui.messagess.activity.VideoChatActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.fragment.MessageFragment;
import com.talvozo.shanyueshenghuo.ui.messagess.fragment.MessageFragment1;
import com.talvozo.shanyueshenghuo.ui.nearby.fragment.NearbyFragment;
import com.talvozo.shanyueshenghuo.ui.tasks.activity.ReleaseTaskActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.fragment.TaskFragment;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.ui.user.activity.CustomerActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.CalendarUtils;
import com.talvozo.shanyueshenghuo.utils.ContactUtils;
import com.talvozo.shanyueshenghuo.utils.JsonUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils_dy;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.NotificationUtils;
import com.talvozo.shanyueshenghuo.utils.PlaySoundUtils;
import com.talvozo.shanyueshenghuo.utils.SatisticUtils;
import com.talvozo.shanyueshenghuo.utils.StringUtils;
import com.talvozo.shanyueshenghuo.utils.SystemUtils;
import com.talvozo.shanyueshenghuo.utils.TouristUtils;
import com.talvozo.shanyueshenghuo.utils.factoryuntils;
import com.talvozo.shanyueshenghuo.utils.requestPermissionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Serves as its own gesture listener for mGestureDetector and as a touch listener whose onTouch
 * hands events to that detector.
 */
public class MainActivity extends BaseTitleActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Request code for the bulk permission request. PERMISSION_BOOT_COMPLETED (18) is used for the
     * separate boot request, and onRequestPermissionsResult tells the two apart by these values.
     */
    private static final int PERMISSION_REQUEST = 1;
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. It counts message batches for the notification
     * text, and this class only ever increments it.
     */
    public static int notificationNum = 0;
    /**
     * Static set of sender ids of received chat messages. Its size is the contact count in the
     * notification text, and a sender seen again is not counted twice.
     */
    public static HashSet<String> hashSet = new HashSet<String>();
    /**
     * Format for the notification text, filled with the sender count first and the message count
     * second. For example, three counted messages from two senders give 2个联系人发来3条消息.
     */
    protected static final String MSG_CH = "%s个联系人发来%s条消息";
    private LinearLayout L1;
    private LinearLayout L2;
    private LinearLayout L3;
    private LinearLayout L4;
    private LinearLayout L5;
    public TextView unreadLabel;
    private boolean isExceptionDialogShow = false;
    /**
     * Index of the selected tab: 0 home, 1 nearby, 2 tasks, 3 messages, 4 user. It is used
     * directly as the mFragments index, and pull-to-refresh and SwitchColor act on that slot.
     */
    private int curPosition = 0;
    /**
     * old_position and new_position hold the previously shown slot and the currently shown slot.
     * Each tab switch copies new into old before setting new, so showHideFragment can hide the
     * fragment being left.
     */
    private int old_position = 3;
    private int new_position = 0;
    /**
     * Taken from the launching intent and handed to the nearby fragment's arguments by addExtras.
     */
    private int two_show = 0;
    private ImageView taskIv;
    private FrameLayout main_root;
    private RelativeLayout viewPager;
    public VpSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Has ten slots, but isExit fills only indices 0 to 4.
     */
    private Fragment[] mFragments = new Fragment[10];
    private GestureDetector mGestureDetector;
    private DropButton dropButton;
    private JobSchedulerManager mJobManager;
    private static final int PERMISSION_BOOT_COMPLETED = 18;
    /**
     * All of these are requested together in onCreate. RECEIVE_BOOT_COMPLETED is the thirteenth
     * entry, index 12, which onCreate also checks on its own.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_APN_SETTINGS,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.RECEIVE_BOOT_COMPLETED
    };
    List<String> mPermissionList = new ArrayList<>();
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver internalDebugReceiver;

    /**
     * Launches this activity with the tab index to show and a value passed on to the nearby
     * fragment. For example, start(ctx, 2, 0) opens on the tasks tab.
     */
    public static void start(Context activity, int show, int twoShow) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.putExtra("show", show);
        intent.putExtra("two_show", twoShow);
        activity.startActivity(intent);
    }

    @Override
    public void initDatas() {
        // Each extra is read only when present, so a launch without extras keeps curPosition and
        // two_show at 0 and opens the home tab.
        Intent intent = getIntent();
        if (intent.hasExtra("show"))
            curPosition = intent.getIntExtra("show", 0);
        if (intent.hasExtra("two_show"))
            two_show = intent.getIntExtra("two_show", 0);
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        is_stutar = false;
        super.onCreate(savedInstanceState);
        // The fragment slots are still null here because isExit runs later. So SwitchColor only
        // clears the status styling and calls no fragment.
        SwitchColor(curPosition);
        setHideTitle();

        setContentView(R.layout.activity_main);
        list = new ArrayList<Phone_book>();
        // The battery-optimization check runs when the stored update time is empty or differs from
        // today's date in yyyy-MM-dd form. A request to ignore optimizations is made only if the
        // app is not already ignoring them.
        String datas = MacUtils.Date_String(new Date(), "yyyy-MM-dd");
        String update_time = UserInfoHelper.getUpdate_time(MainActivity.this);
        if (update_time.equals("") || !update_time.equals(datas)) {
            boolean is = factoryuntils.isIgnoringBatteryOptimizations(MainActivity.this);
            if (!is) {
                factoryuntils.requestIgnoreBatteryOptimizations(MainActivity.this);
            }
        }

        // isExit must run before init and before the first isShow, because the tab handlers and
        // isShow index into mFragments.
        isExit();
        init();
        EMClient.getInstance().addClientListener(clientListener);

        // old_position takes the initial new_position of 0 and new_position takes curPosition. So
        // the launch tab is shown and the home slot hidden; when curPosition is 0, both arguments
        // name the home fragment.
        if (curPosition != 0) {
            old_position = new_position;
            new_position = curPosition;
            isShow(old_position, new_position);
        } else {
            old_position = new_position;
            new_position = curPosition;
            isShow(old_position, new_position);
        }

        // Only a stored, non-empty unique id gets a push alias. Its integer value is the request
        // sequence number and the string itself is the alias, so the id must parse as an int or
        // parseInt throws.
        if (!UserInfoHelper.getUniqueId(MainActivity.this).equals("")) {
            String uniqueId = UserInfoHelper.getUniqueId(MainActivity.this);
            JPushInterface.setAlias(MainActivity.this, Integer.parseInt(uniqueId),
                    uniqueId);
        }

        // Requests the whole permissions array under request code 1.
        requestPermissionUtils RPermissionUtils = new requestPermissionUtils(this);
        RPermissionUtils.request(PERMISSION_REQUEST, permissions);

        // If the boot permission is not granted, it is requested again on its own under code 18.
        // The job scheduler is started only in the branch where it is already granted, and
        // onRequestPermissionsResult starts nothing when the grant arrives later.
        if (ContextCompat.checkSelfPermission(this,
                permissions[12]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECEIVE_BOOT_COMPLETED},
                    PERMISSION_BOOT_COMPLETED);
        } else {
            mJobManager = JobSchedulerManager.getJobSchedulerInstance(application.instance());
            mJobManager.startJobScheduler();
        }

        try {
            startService(new Intent(this, Service1.class));
        } catch (NullPointerException e) {
            startService(new Intent(this, Service1.class));
        } catch (RuntimeException e) {
            startService(new Intent(this, Service1.class));
        } catch (Exception e) {
        }

        // Enables pull-to-refresh after setup; each tab handler enables it again as well.
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Both request codes of this activity return without further action, whatever the grant
        // result. Only other codes reach the superclass.
        switch (requestCode) {
            case PERMISSION_REQUEST:
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            case PERMISSION_BOOT_COMPLETED:
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds the views, sets up pull-to-refresh, and wires the five tab buttons and the drop
     * button. It must run after setContentView and after isExit, because the handlers cast entries
     * of mFragments.
     */
    public void init() {
        main_root = findViewById(R.id.main_roots);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Passing three equal colors makes the refresh spinner a single color.
        swipeRefreshLayout.setColorSchemeColors(0xffa868ff, 0xffa868ff, 0xffa868ff);
        swipeRefreshLayout.setRefreshing(false);
        setSwipeRefreshLayout();
        mGestureDetector = new GestureDetector(MainActivity.this, this);
        dropButton = findViewById(R.id.drop_btn);
        viewPager = findViewById(R.id.viewpage);
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);

        // Each tab handler follows the same steps: set curPosition, update the status styling,
        // shift new_position into old_position, show the new fragment and hide the old one, mark
        // the selected button, and start or stop banners. Tapping the current tab again passes the
        // same fragment as both shown and hidden.
        L1 = findViewById(R.id.L1);
        L1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPosition = 0;
                SwitchColor(curPosition);
                old_position = new_position;
                new_position = 0;
                showHideFragment((ISupportFragment) mFragments[new_position], (ISupportFragment) mFragments[old_position]);
                isSelect(true, false, false, false, false);
                switchBanner(curPosition, old_position);
                Fragment mFragment = (Fragment) mFragments[new_position];
                // Choosing the home tab also enables the marquee text, refreshes, and starts the
                // home banner. startBanner then runs a second time inside switchBanner.
                if (mFragment != null && mFragment instanceof HomeFragment) {
                    HomeFragment mm = (HomeFragment) mFragment;
                    mm.enableMarqueeText();
                    mm.Refresh();
                    mm.startBanner();
                }
                swipeRefreshLayout.setEnabled(true);
            }
        });
        L2 = findViewById(R.id.L2);
        L2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPosition = 1;
                SwitchColor(curPosition);
                old_position = new_position;
                new_position = 1;
                showHideFragment((ISupportFragment) mFragments[new_position], (ISupportFragment) mFragments[old_position]);
                isSelect(false, true, false, false, false);
                switchBanner(curPosition, old_position);
                swipeRefreshLayout.setEnabled(true);
            }
        });
        L3 = findViewById(R.id.L3);
        L3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPosition = 2;
                SwitchColor(curPosition);
                old_position = new_position;
                new_position = 2;
                showHideFragment((ISupportFragment) mFragments[new_position], (ISupportFragment) mFragments[old_position]);
                isSelect(false, false, true, false, false);
                switchBanner(curPosition, old_position);
                swipeRefreshLayout.setEnabled(true);
            }
        });
        L4 = findViewById(R.id.L4);
        L4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The messages and user tabs require login. A guest is sent to login, and the
                // current tab, positions and selection stay unchanged.
                if (!UserInfoHelper.isLogin()) {
                    TouristUtils.go_Login(MainActivity.this);
                    return;
                }
                curPosition = 3;
                isSelect(false, false, false, true, false);
                old_position = new_position;
                new_position = 3;
                // Unlike the other tabs, this one goes through isShow, which makes the same
                // showHideFragment call with the same slots.
                isShow(old_position, new_position);
                SwitchColor(curPosition);
                switchBanner(curPosition, old_position);
                swipeRefreshLayout.setEnabled(true);
            }
        });
        L5 = findViewById(R.id.L5);
        L5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserInfoHelper.isLogin()) {
                    TouristUtils.go_Login(MainActivity.this);
                    return;
                }
                curPosition = 4;
                SwitchColor(curPosition);
                old_position = new_position;
                new_position = 4;
                showHideFragment((ISupportFragment) mFragments[new_position], (ISupportFragment) mFragments[old_position]);
                isSelect(false, false, false, false, true);
                switchBanner(curPosition, old_position);
                // The user fragment reloads its data through http on every selection. Slot 4 is
                // cast without a type check, so it must hold a UserFragment.
                UserFragment user = (UserFragment) mFragments[curPosition];
                user.http();
                swipeRefreshLayout.setEnabled(true);
            }
        });

        // Click type 0 opens task release and 1 opens the customer screen; any other value does
        // nothing.
        dropButton.setDropClickListener(new DropButton.DropClickListener() {
            @Override
            public void OnDropClick(int clickType) {
                if (clickType == 0) {
                    ReleaseTaskActivity.start(MainActivity.this);
                } else if (clickType == 1) {
                    CustomerActivity.start(MainActivity.this);
                }
            }
        });

        // Marks the button for the launch position as selected, since no tab click has happened
        // yet.
        switch_foucs(curPosition);
    }

    /**
     * Selects exactly one of the five buttons for positions 0 to 4. Any other position leaves the
     * selection as it is.
     */
    private void switch_foucs(int curPosition) {
        switch (curPosition) {
            case 0:
                isSelect(true, false, false, false, false);
                break;
            case 1:
                isSelect(false, true, false, false, false);
                break;
            case 2:
                isSelect(false, false, true, false, false);
                break;
            case 3:
                isSelect(false, false, false, true, false);
                break;
            case 4:
                isSelect(false, false, false, false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Only the home and user fragments have banners: the destination's banner starts and the
     * departed one stops. For example, moving from 0 to 4 starts the user banner and stops the
     * home banner, while moving from 4 to 2 only stops the user banner.
     */
    private void switchBanner(int curPosition, int oldPosition) {
        if (curPosition == 0) {
            Fragment mFragment = (Fragment) mFragments[0];
            if (mFragment != null && mFragment instanceof HomeFragment) {
                HomeFragment mm = (HomeFragment) mFragment;
                mm.startBanner();
            }
            if (oldPosition == 4) {
                Fragment mFragmentu = (Fragment) mFragments[4];
                if (mFragmentu != null && mFragmentu instanceof UserFragment) {
                    UserFragment mmj = (UserFragment) mFragmentu;
                    mmj.stopBanner();
                }
            }
        } else if (curPosition == 4) {
            Fragment mFragment = (Fragment) mFragments[4];
            if (mFragment != null && mFragment instanceof UserFragment) {
                UserFragment mm = (UserFragment) mFragment;
                mm.startBanner();
            }
            if (oldPosition == 0) {
                Fragment mFragmentu = (Fragment) mFragments[0];
                if (mFragmentu != null && mFragmentu instanceof HomeFragment) {
                    HomeFragment mmj = (HomeFragment) mFragmentu;
                    mmj.stopBanner();
                }
            }
        } else {
            if (oldPosition == 0) {
                Fragment mFragmentu = (Fragment) mFragments[0];
                if (mFragmentu != null && mFragmentu instanceof HomeFragment) {
                    HomeFragment mmj = (HomeFragment) mFragmentu;
                    mmj.stopBanner();
                }
            } else if (oldPosition == 4) {
                Fragment mFragmentu = (Fragment) mFragments[4];
                if (mFragmentu != null && mFragmentu instanceof UserFragment) {
                    UserFragment mmj = (UserFragment) mFragmentu;
                    mmj.stopBanner();
                }
            }
        }
    }

    /**
     * Sets the selected state of the five tab buttons, in order L1 to L5.
     */
    private void isSelect(boolean l1, boolean l2, boolean l3, boolean l4, boolean l5) {
        L1.setSelected(l1);
        L2.setSelected(l2);
        L3.setSelected(l3);
        L4.setSelected(l4);
        L5.setSelected(l5);
    }

    /**
     * The listener reads curPosition at refresh time, so a pull reaches whichever tab is showing.
     */
    private void setSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, before the fragment's reload starts, so the
                // indicator never waits for the reload.
                swipeRefreshLayout.setRefreshing(false);
                // Each case checks the slot's type before casting, so a slot holding another type
                // makes the pull do nothing.
                Fragment mFragment = (Fragment) mFragments[curPosition];
                switch (curPosition) {
                    case 0:
                        if (mFragment != null && mFragment instanceof HomeFragment) {
                            HomeFragment mm = (HomeFragment) mFragment;
                            mm.Refresh();
                        }
                        break;
                    case 1:
                        if (mFragment != null && mFragment instanceof NearbyFragment) {
                            NearbyFragment mm = (NearbyFragment) mFragment;
                            mm.Refresh();
                        }
                        break;
                    case 2:
                        if (mFragment != null && mFragment instanceof TaskFragment) {
                            TaskFragment mmj = (TaskFragment) mFragment;
                            mmj.refreshData();
                        }
                        break;
                    case 3:
                        if (mFragment != null && mFragment instanceof MessageFragment1) {
                            MessageFragment1 mmj = (MessageFragment1) mFragment;
                            mmj.requestCountData();
                        }
                        break;
                    case 4:
                        if (mFragment != null && mFragment instanceof UserFragment) {
                            UserFragment mmj = (UserFragment) mFragment;
                            mmj.http();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the greeting at most once per five minutes. sayHello stores the time of its last
     * success, and a new request goes out only when now is at or after that time plus five
     * minutes. For example, a stored 10:00 gives a threshold of 10:05, so a start at 10:03 sends
     * nothing and one at 10:05 sends. With nothing stored, it sends right away.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String sayHello = UserInfoHelper.get_sy_say_hello(MainActivity.this);
        if (sayHello != null && !sayHello.equals("")) {
            Date date = new Date();
            long now_time = date.getTime();
            // Despite its name, old_time is the stored time moved forward by five minutes, in
            // milliseconds.
            long old_time = CalendarUtils.add_minute(sayHello, "yyyy-MM-dd:HH:mm", 5);
            LogUtils_dy.e("开始打招呼_旧时间：" + now_time);
            LogUtils_dy.e("开始打招呼_新时间：" + old_time);
            if (now_time >= old_time) {
                LogUtils_dy.e("开始打招呼2");
                sayHello();
            }
        } else {
            LogUtils_dy.e("开始打招呼1");
            sayHello();
        }
    }

    /**
     * Registers both IM listeners each time the activity returns, refreshes the unread badge, and
     * hides every slot other than new_position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().addClientListener(clientListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        SwitchColor(curPosition);
        refreshUIWithMessage();
        isShow(new_position);
        Log.e("Main", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Repeats the same hiding of every slot other than new_position before the activity
        // pauses.
        isShow(new_position);
        Log.e("Main", "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Main", "ondestroy");
        EMClient.getInstance().removeClientListener(clientListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // Logs out of the IM client only when the activity is finished, not when it is recreated
        // for a configuration change. The argument true is passed through to logout.
        if (isFinishing()) {
            EMClient.getInstance().logout(true);
        }
    }

    /**
     *
     * 上个fragment 下个fragment
     */
    private void isShow(int last, int now) {
        // Both arguments are slot indices into mFragments, so the order of the two matters.
        showHideFragment((ISupportFragment) mFragments[now], (ISupportFragment) mFragments[last]);
    }

    /**
     *  一个fragment
     */
    private void isShow(int now) {
        // Walks all ten slots and calls showHideFragment once for each slot other than now, with
        // slot now as the one to show. isExit never fills slots 5 to 9, so those calls pass a null
        // fragment to hide.
        for (int i = 0; i < mFragments.length; i++) {
            if (i != now) {
                showHideFragment((ISupportFragment) mFragments[now], (ISupportFragment) mFragments[i]);
            }
        }
    }

    /**
     * Fills slots 0 to 4. When the fragment manager already holds all five fragments, they are
     * found by class and reused; otherwise new ones are created and loaded into the viewpage
     * container with slot 0 shown. Both paths pass two_show to the nearby fragment and return
     * true, which the message listeners rely on to refill the slots when slot 0 is null.
     */
    private boolean isExit() {
        MySupportFragment homeFragment = findFragment(HomeFragment.class);
        MySupportFragment nearbyFragment = findFragment(NearbyFragment.class);
        MySupportFragment taskFragment = findFragment(TaskFragment.class);
        MySupportFragment messageFragment = findFragment(MessageFragment.class);
        MySupportFragment userFragment = findFragment(UserFragment.class);

        // All five must be found; if even one is missing, all five are created anew.
        if (homeFragment != null && nearbyFragment != null && taskFragment != null
                && messageFragment != null && userFragment != null) {
            mFragments[0] = homeFragment;
            mFragments[1] = findFragment(NearbyFragment.class);
            mFragments[2] = findFragment(TaskFragment.class);
            mFragments[3] = messageFragment;
            mFragments[4] = findFragment(UserFragment.class);
            addExtras(two_show);
            return true;
        }
        mFragments[0] = HomeFragment.newInstance();
        mFragments[1] = NearbyFragment.newInstance();
        mFragments[2] = TaskFragment.newInstance();
        mFragments[3] = MessageFragment.newInstance();
        mFragments[4] = UserFragment.newInstance();

        loadMultipleRootFragment(R.id.viewpage, 0,
                (ISupportFragment) mFragments[0],
                (ISupportFragment) mFragments[1],
                (ISupportFragment) mFragments[2],
                (ISupportFragment) mFragments[3],
                (ISupportFragment) mFragments[4]);
        addExtras(two_show);
        return true;
    }

    /**
     * Puts two_show under the key two_show in a new Bundle and sets it as the nearby fragment's
     * arguments. A null slot 1 is skipped.
     */
    private void addExtras(int two_show) {
        Bundle bundle = new Bundle();
        bundle.putInt("two_show", two_show);
        if (mFragments[1] != null)
            mFragments[1].setArguments(bundle);
    }

    /**
     * Among the gesture callbacks, only onSingleTapUp returns true; the others report the event as
     * not handled.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Returning false leaves any touch that no child view consumed unhandled by the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Clears the status styling for every known tab, then lets that tab's fragment apply its own
     * through changeStatus. Each case casts its slot to the expected fragment class, and the null
     * check skips the call before isExit has filled the slots. Positions outside 0 to 4 do
     * nothing.
     */
    private void SwitchColor(int curPosition) {
        switch (curPosition) {
            case 0:
                MacUtils.clearStatus(MainActivity.this);
                if (mFragments.length > 1 && mFragments[0] != null) {
                    HomeFragment mFragmentm = (HomeFragment) mFragments[0];
                    mFragmentm.changeStatus();
                }
                break;
            case 1:
                MacUtils.clearStatus(MainActivity.this);
                if (mFragments.length > 2 && mFragments[1] != null) {
                    NearbyFragment mFragmentm = (NearbyFragment) mFragments[1];
                    mFragmentm.changeStatus();
                }
                break;
            case 2:
                MacUtils.clearStatus(MainActivity.this);
                if (mFragments.length > 3 && mFragments[2] != null) {
                    TaskFragment mFragmentm = (TaskFragment) mFragments[2];
                    mFragmentm.changeStatus();
                }
                break;
            case 3:
                MacUtils.clearStatus(MainActivity.this);
                if (mFragments.length > 4 && mFragments[3] != null) {
                    MessageFragment mFragmentm = (MessageFragment) mFragments[3];
                    mFragmentm.changeStatus();
                }
                break;
            case 4:
                MacUtils.clearStatus(MainActivity.this);
                if (mFragments.length > 5 && mFragments[4] != null) {
                    UserFragment mFragmentm = (UserFragment) mFragments[4];
                    mFragmentm.changeStatus();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignores the caller's flag and always passes true, so the task moves to the back even when
     * this activity is not its root.
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(true);
    }

    public VpSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setSwipeRefreshLayout(VpSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is 0 until the
     * first press.
     */
    private long mLastBackPressed;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the hint exits. For example, a hint at time t followed
        // by a press at t+1500 exits, while a press at t+2500 only shows the hint again and resets
        // the time.
        if (mLastBackPressed + 2000 >= new Date().getTime()) {
            super.onBackPressed();
        } else {
            mLastBackPressed = new Date().getTime();
            showToast("嗨，再按一次退出应用哦");
        }
    }


    /**
     * Sends the greeting request. On a successful response, the current time is stored in
     * yyyy-MM-dd:HH:mm form, the format onStart parses to throttle the next call. Errors and
     * unsuccessful responses store nothing, so the next onStart tries again.
     */
    public synchronized void sayHello() {

        Subscriber<BaseResponse> sayHello =
                new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            Date date = new Date();
                            String currentTime = MacUtils.Date_String(date, "yyyy-MM-dd:HH:mm");
                            UserInfoHelper.set_sy_say_hello(MainActivity.this, currentTime);
                        }
                    }
                };
        HttpMethods.getInstance().sayHello(sayHello);
    }

    /**
     * The badge count is the IM client's unread total plus the stored unread count, which must be
     * a parsable integer. A total of 0 or less hides the badge with INVISIBLE, which keeps its
     * layout space. For example, 3 unread chat messages and a stored 2 show 5.
     */
    public void updateUnreadLabel() {

        int count = getUnreadMsgCountTotal() + Integer.parseInt(UserInfoHelper.getUnreadmeassge(MainActivity.this));
        if (count > 0) {
            unreadLabel.setText(String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Posts the badge update to the UI thread, so it can be called from the IM listener callbacks.
     */
    public void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                // refresh unread count
                updateUnreadLabel();
            }
        });
    }

    /**
     * Added in onCreate and onResume and removed in onDestroy; its only callback, onMigrate2x, is
     * empty.
     */
    EMClientListener clientListener = new EMClientListener() {
        @Override
        public void onMigrate2x(boolean b) {
        }
    };

    /**
     * Bridges IM-client message events into this screen. Most events refresh the badge or the home
     * fragment and post a MessageRefreshEvent; when slot 0 is null, isExit refills the slots
     * first.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Only the first message of the batch is used below, for the sender, the attribute
            // logging and the conversation insert.
            if (mFragments[0] != null) {
                refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            } else if (isExit()) {
                refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            }

            // Each received batch vibrates for one second and plays a sound. It also raises a
            // notification whose tap broadcasts to ToActivityBroadcastReceiver with notificationId
            // 0.
            SystemUtils.vibrate(MainActivity.this, 1000L);
            final Intent i = new Intent(MainActivity.this, ToActivityBroadcastReceiver.class);
            i.putExtra("notificationId", 0);
            // Request code 17 with FLAG_UPDATE_CURRENT reuses one pending intent and updates its
            // extras, rather than creating one per message.
            final PendingIntent broadcast = PendingIntent.getBroadcast(MainActivity.this, 17, i, PendingIntent
                            .FLAG_UPDATE_CURRENT
            );
            // notificationNum rises by one per callback, so it counts batches rather than
            // messages. hashSet grows only when the first message's sender is new. For example,
            // two batches from A and then one from B give 2 senders and 3.
            notificationNum++;
            hashSet.add(messages.get(0).getFrom());
            String content = String.format(MSG_CH, hashSet.size(), notificationNum);
            NotificationUtils.showNotices(MainActivity.this, R.mipmap.logo, "闪约生活",
                    content,
                    0, broadcast);
            Log.e("当前联系人数量", hashSet.size() + "");
            Log.e("daoyi", TAG + ":: 收到普通消息");
            MacUtils.playSound(MainActivity.this);

            // The is_send and message_type attributes are read only to log them. A missing
            // attribute throws HyphenateException, which is caught and printed, so the insert
            // below still runs.
            try {
                String is_send = messages.get(0).getStringAttribute("is_send");
                Log.e("环信字段is_send", is_send);
                String message_type = messages.get(0).getStringAttribute("message_type");
                Log.e("环信字段message_type", message_type);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            // Inserts the first message into its sender's conversation, creating the conversation
            // if absent. The conversation type comes from passing 1 to getConversationType.
            EMClient.getInstance().chatManager().getConversation(messages.get(0).getFrom(), EaseCommonUtils
                    .getConversationType(1), true).insertMessage(messages.get(0));
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // The action string of the first command message must be a JSON object with a type
            // field. CustomMessageType.TypeOfcode maps that field to the type handled below.
            LogUtils.show("@@@@@@@@@@@@ 接收到透传消息 ： " + messages.get(0).toString());
            EMCmdMessageBody tmpBody = (EMCmdMessageBody) messages.get(0).getBody();
            String strBody = tmpBody.action();
            Map map1 = JsonUtils.gsonToBean(strBody, HashMap.class);
            CustomMessageType customMessageType = CustomMessageType.TypeOfcode(StringUtils.getValue(map1.get("type")));

            // The video events share one de-duplication scheme, with a key made of the type code
            // followed by the id, for example the VIDEO_CALL code then 42. A key not yet stored is
            // recorded on the application object and acted on. A stored key is removed and the
            // event skipped, so a repeat delivery of the same event is dropped and the key is
            // cleared for later ones.
            if (customMessageType == CustomMessageType.VIDEO_CALL) {
                String toId = StringUtils.getValue(map1.get("id"));
                String key = customMessageType.getCode() + toId;
                if (!application.isMessageExist(key)) {
                    application.setMessageKey(key);
                    String time = StringUtils.getValue(map1.get("time"));
                    Date date = TimeUtils.getDate(time);
                    BaseActivity activity1 = AppManager.getAppManager().findActivity(AcceptVideoDialog.class);
                    BaseActivity activity2 = AppManager.getAppManager().findActivity(VideoChatActivity.class);
                    // The incoming-call dialog opens only when neither the accept dialog nor a
                    // video chat is open and the call's time field is less than two minutes old.
                    // Otherwise the call is ignored, although its key stays recorded.
                    if (activity1 == null && activity2 == null) {
                        long minute = TimeUtils.getDateDiffMinute(date, new Date());
                        if (minute < 2) {
                            SystemUtils.Poweropen(MainActivity.this);
                            AcceptVideoDialog.startForAccepts(MainActivity.this, toId);
                        }
                    }
                } else {
                    LogUtils.show("@@@ @@@ 极光已执行，我不执行");
                    application.removeMessageKey(key);
                }
                // The statistics event is submitted for every VIDEO_CALL, including skipped
                // duplicates.
                Map<String, String> map = new HashMap<>();
                map.put("呼叫", toId + " - " + UserInfoHelper.getUserId(MainActivity.this));
                SatisticUtils.submitCountEvent(MainActivity.this, "视频呼叫", map);
            } else if (customMessageType == CustomMessageType.CANCEL_VIDEO) {
                String toId = StringUtils.getValue(map1.get("id"));
                String key = customMessageType.getCode() + toId;
                if (!application.isMessageExist(key)) {
                    application.setMessageKey(key);
                    RxBus.getDefault().post(new VideoChatEvent("type_cancel", toId));
                } else {
                    LogUtils.show("@@@ @@@ 极光已执行，我不执行");
                    application.removeMessageKey(key);
                }
            } else if (customMessageType == CustomMessageType.REFUSE_VIDEO) {
                String toId = StringUtils.getValue(map1.get("id"));
                String key = customMessageType.getCode() + toId;
                if (!application.isMessageExist(key)) {
                    application.setMessageKey(key);
                    RxBus.getDefault().post(new VideoChatEvent("type_refuse", toId));
                } else {
                    LogUtils.show("@@@ @@@ 极光已执行，我不执行");
                    application.removeMessageKey(key);
                }
            } else if (customMessageType == CustomMessageType.ACCEPT_VIDEO) {
                // ACCEPT_VIDEO is keyed by chat_time_id instead of a user id.
                String callTimeId = StringUtils.getValue(map1.get("chat_time_id"));
                String key = customMessageType.getCode() + callTimeId;
                if (!application.isMessageExist(key)) {
                    application.setMessageKey(key);
                    String user_id = StringUtils.getValue(map1.get("user_id"));
                    String toId;
                    // The peer is whichever side is not the current user: master_id when user_id
                    // equals the current user, otherwise user_id.
                    if (TextUtils.equals(user_id, UserInfoHelper.getUserId(MainActivity.this))) {
                        toId = StringUtils.getValue(map1.get("master_id"));
                    } else {
                        toId = user_id;
                    }
                    String user_coin = StringUtils.getValue(map1.get("user_coin"));
                    String left_seconds = StringUtils.getValue(map1.get("left_seconds"));
                    String video_price = StringUtils.getValue(map1.get("video_price"));
                    // The event carries the peer, the call time id, the room, the price, the coin
                    // balance and the remaining seconds, all as strings, for RxBus subscribers.
                    VideoChatEvent videoChatEvent = new VideoChatEvent("type_accept", toId, callTimeId);
                    videoChatEvent.setRoomId(StringUtils.getValue(map1.get("room_id")));
                    videoChatEvent.setVideoPrice(video_price);
                    videoChatEvent.setCoin(user_coin);
                    videoChatEvent.setLeftSeconds(left_seconds);
                    RxBus.getDefault().post(videoChatEvent);
                } else {
                    LogUtils.show("@@@ @@@ 极光已执行，我不执行");
                    application.removeMessageKey(key);
                }
            } else if (customMessageType == CustomMessageType.ORDER_COMING) {
                LogUtils_dy.e("您有新的订单,请及时查看");
                PlaySoundUtils.playSound(MainActivity.this, R.raw.new_yuedan);
            } else if (customMessageType == CustomMessageType.MASTER_ACCEPT) {
                LogUtils_dy.e("达人接受任务");
                PlaySoundUtils.playSound(MainActivity.this, R.raw.new_task);
            } else if (customMessageType == CustomMessageType.MONEY_COMING) {
                LogUtils_dy.e("钱进帐了");
                PlaySoundUtils.playSound(MainActivity.this, R.raw.new_money);
            }
        }

        // Read, delivered, recalled and changed events refresh the home fragment's message UI
        // rather than the badge. Slot 0 is cast to HomeFragment without a type check.
        @Override
        public void onMessageRead(List<EMMessage> messages) {
            if (mFragments[0] != null) {
                HomeFragment mFragment = (HomeFragment) mFragments[0];
                mFragment.refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            } else if (isExit()) {
                HomeFragment mFragment = (HomeFragment) mFragments[0];
                mFragment.refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            }
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            if (mFragments[0] != null) {
                HomeFragment mFragment = (HomeFragment) mFragments[0];
                mFragment.refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            } else if (isExit()) {
                HomeFragment mFragment = (HomeFragment) mFragments[0];
                mFragment.refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            }
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            if (mFragments[0] != null) {
                HomeFragment mFragment = (HomeFragment) mFragments[0];
                mFragment.refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            } else if (isExit()) {
                HomeFragment mFragment = (HomeFragment) mFragments[0];
                mFragment.refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            }
            // Of these four events, only a recall also vibrates.
            SystemUtils.vibrate(MainActivity.this, 1000L);
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            if (mFragments[0] != null) {
                HomeFragment mFragment = (HomeFragment) mFragments[0];
                mFragment.refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            } else if (isExit()) {
                HomeFragment mFragment = (HomeFragment) mFragments[0];
                mFragment.refreshUIWithMessage();
                RxBus.getDefault().post(new MessageRefreshEvent());
            }
        }
    };

    /**
     * Unread message count that the IM chat manager reports across all its conversations.
     */
    public int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    List<Phone_book> list;

    private void addPhoness() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext("0");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        for (int i = 0; i < 300; i++) {
                            Phone_book phone_book = new Phone_book();
                            phone_book.setName("da");
                            phone_book.setPhone("176738" + i);
                            list.add(phone_book);
                        }
                        LogUtils_dy.e("ggogogo" + list.size());
                        try {
                            ContactUtils.BatchAddContact(MainActivity.this, list);
                        } catch (OperationApplicationException e) {
                            e.printStackTrace();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
