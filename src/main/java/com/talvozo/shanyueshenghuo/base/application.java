/*
 * Application subclass that sets up the app's libraries when a process starts and holds app-wide
 * static state. attachBaseContext runs first and installs MultiDex, the Fragmentation
 * configuration and event collection. onCreate then loads the sensitive-word set, creates a cache
 * directory, starts X5, and publishes this instance through mContext and GlobalData.mContext. It
 * goes on to initialize chat, notifications, maps, crash reporting, push, analytics,
 * refresh-layout defaults and Glide options. The static messageRecordMap with setMessageKey,
 * isMessageExist and removeMessageKey forms a ten-second window for spotting repeated push
 * pass-through messages, and logout clears login state and routes to LoginActivity.
 */
package com.talvozo.shanyueshenghuo.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;
import cn.net.shoot.sharetracesdk.ShareTrace;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.tasks.utils.TimeUtils;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;
import com.talvozo.shanyueshenghuo.utils.LoadFileUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils;
import com.talvozo.shanyueshenghuo.utils.LogUtils_dy;
import com.talvozo.shanyueshenghuo.utils.MacUtils;
import com.talvozo.shanyueshenghuo.utils.NotifycationManagerUtils;
import com.talvozo.shanyueshenghuo.utils.SelectAddressUtils;
import com.talvozo.shanyueshenghuo.utils.SensitiveWordsUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import demo.eventcollect.MyApplication;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class application extends Application {

    /**
     * Assigned in onCreate, so instance() returns null if called before then, for example from
     * attachBaseContext.
     */
    public static application mContext;
    private String TAG = application.class.getSimpleName();
    public EaseUI easeUI;
    public static final int SDKAPPID = 1400327174;  // SDKAppID

    /**
     * Maps a pass-through message key to the epoch milliseconds when setMessageKey last recorded
     * it; it is a plain HashMap with no synchronization.
     */
    public static Map<String, Long> messageRecordMap;

    public static RequestOptions requestOptions;   //Glide加载图片配置参数
    public static RequestOptions requestOptions2;   //Glide加载图片配置参数（少一点）

    public static application instance() {
        return mContext;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The word set is handed to SensitiveWordsUtils; size() is called on it first, so a null
        // result from loadText would throw here and stop the rest of onCreate.
        Set words = LoadFileUtils.loadText(this, "色情词库.txt");
        LogUtils_dy.e("数组长度" + words.size());
        SensitiveWordsUtils.init(words);


        // For this package the path becomes <external storage
        // root>/.com.talvozo.shanyueshenghuo/cache, a dot-prefixed directory.
        String dirPath = Environment.getExternalStorageDirectory() + "/."+getPackageName()+"/cache" ;//设置缓存目录
        File fileDir = new File(dirPath) ;
        if (!fileDir.exists()) {
            fileDir.mkdirs() ;
        }
        // X5 starts here rather than in attachBaseContext, where getApplicationContext() is still
        // null.
        init_X5();
        // Both statics are published only after the word load, cache directory and X5 start, so
        // those earlier steps cannot rely on instance() or GlobalData.mContext.
        mContext = this;
        GlobalData.mContext = this;
        // Recreated on every onCreate, replacing any map that setMessageKey created lazily before
        // this point.
        messageRecordMap = new HashMap<>();
        //初始化Mac工具类
        MacUtils.init(this);
        //初始化安装追踪SDK
        ShareTrace.init(this);
        // A process whose name differs from the package name is a secondary process; the mismatch
        // is only logged, and the setup below still runs in it.
        String processName = getAppName(android.os.Process.myPid());
        if (processName == null || !processName.equalsIgnoreCase(getPackageName())) {
            Log.e(TAG, "enter the service process!");
        }
        //环信的初始化
        DemoHelper.getInstance().init(mContext);

        /**
         * 设置消息通知管理器
         */
        NotifycationManagerUtils.init(this);

        /**
         * 初始化百度地图
         */
        SDKInitializer.initialize(this);

        /**
         * 初始化Bugly统计体系集成
         */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //极光推送
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);

        //注册到UPS通道
        JPushUPSManager.registerToken(this, "YOUR_JPUSH_APP_KEY", null, null, new UPSRegisterCallBack() {
            @Override
            public void onResult(TokenResult result) {
                LogUtils_dy.e("极光注册code"+result.getReturnCode());
            }
        });

        /**
         * 开启省电模式
         */
        JPushInterface.setPowerSaveMode(this, true);

        //初始化极光统计SDK
        JAnalyticsInterface.init(this);
        // 关闭日志
        JAnalyticsInterface.setDebugMode(false);
        // 统计数据上报间隔
        JAnalyticsInterface.setAnalyticsReportPeriod(getApplicationContext(), 50);

        //设置智能刷新控件的默认头部与底部样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context).setTextSizeTime(10).setTextSizeTitle(14).setDrawableArrowSize(14).setDrawableSize(15);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setTextSizeTitle(14).setDrawableSize(15);
            }
        });


        NotifycationManagerUtils.init(this);

        // The two Glide option sets differ only in their placeholder and error images.
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.jiazaitupian);
        requestOptions.error(R.mipmap.jiazaishibai);

        requestOptions2 = new RequestOptions();
        requestOptions2.placeholder(R.mipmap.jiazaitupian2);
        requestOptions2.error(R.mipmap.jiazaishibai2);

        //初始化公共数据获取工具类
        SelectAddressUtils.init(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate in every process, so MultiDex is installed before
        // any onCreate code loads classes from secondary dex files.
        MultiDex.install(base);

        // 每个进程都会走此方法
        Fragmentation.builder()
                // 显示悬浮球
                .stackViewMode(2)
                .debug(true)
                .handleException(new ExceptionHandler() {
                    // Exceptions passed to this handler are discarded.
                    @Override
                    public void onException(Exception e) {
                    }
                })
                .install();

        //EventCollect
        MyApplication.init(this);
    }

    /**
     * Walks the running processes and returns the name of the one whose pid matches, or null if
     * none matches; exceptions inside the loop are swallowed.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * 判断消息是否已经接收到（用于解决极光透传消息接收重复）
     *
     * @return 若消息已经接收到，则返回true，否则返回false
     */
    public static boolean isMessageExist(String key) {
        boolean isExist;
        // Example: a key recorded at 1000 ms and checked at 5000 ms is 4 s old, so it returns true
        // and counts as a duplicate. Checked at 12000 ms it is 11 s old, so it returns false and
        // counts as new. The entry is neither removed nor refreshed here.
        if (messageRecordMap != null && key != null && messageRecordMap.containsKey(key)) {
            long createTime = messageRecordMap.get(key);
            Date create = new Date(createTime);
            Date now = new Date();
            float diffSeconds = TimeUtils.getDateDiffSeconds(create, now);
            if (diffSeconds > 10) {   //如果存在了10秒，直接认为现在接收到的消息为新消息
                isExist = false;
            } else {
                isExist = true;
            }
        } else {
            isExist = false;
        }
        return isExist;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 清理Glide内存缓存
        Glide.get(this).clearMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 内存不足时，清理缓存
        Glide.get(this).clearMemory();
    }


    /**
     * 设置消息存在标签
     *
     * @param key
     */
    public static void setMessageKey(String key) {
        // Lazy creation lets callers record keys even before onCreate runs; a null key is still
        // logged but never stored.
        if (messageRecordMap == null) {
            messageRecordMap = new HashMap<>();
        }
        LogUtils.show("设置透传消息值：" + key);
        if (key != null) {
            // Recording the same key again overwrites its time, restarting its ten-second window.
            messageRecordMap.put(key, System.currentTimeMillis());
        }
    }

    public static void removeMessageKey(String key) {
        if (messageRecordMap != null && key != null && messageRecordMap.containsKey(key)) {
            messageRecordMap.remove(key);
        }
    }

    public void logout() {
        // Stored login data is cleared and the chat client logged out before LoginActivity is
        // started.
        UserInfoHelper.clearUserLoginData(application.instance());

        EMClient.getInstance().logout(true);
        // AppManager's stack receives a directly constructed LoginActivity object before the real
        // one is launched below.
        AppManager.getAppManager().addActivity(new LoginActivity());
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        LogUtils_dy.e("登录过期执行后");
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from an Application
        // rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        LogUtils_dy.e("登录过期执行后2");
        // startActivity only queues the launch, so the new LoginActivity has not been created yet
        // when this call runs.
        AppManager.getAppManager().finishActivityWhenclass(LoginActivity.class);
    }

    /******
     * 初始化X5浏览器内核
     ****/
    public void init_X5() {
        // Both callbacks are empty, so the result of kernel initialization is never acted on.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                // x5内核初始化完成的回调
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
