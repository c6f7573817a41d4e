/*
 * Keeps one shared stack of live activities. addActivity and removeActivity track them, the
 * lookups scan from the top down, and the finish methods remove and finish them. Every method
 * synchronizes on the single instance, so calls from different threads do not interleave.
 */
package com.talvozo.shanyueshenghuo.base;

import android.app.Activity;

import com.talvozo.shanyueshenghuo.ui.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈，栈顶为当前页面
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 栈中最上面的 BaseActivity，没有时为 null
     */
    public synchronized BaseActivity currentActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // Activities of other types are skipped, so the result can sit below a newer page that
            // is not a BaseActivity.
            if (activityStack.get(i) instanceof BaseActivity) {
                return (BaseActivity) activityStack.get(i);
            }
        }
        return null;
    }

    /**
     * 栈中最上面的该类页面，没有时为 null
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T findActivity(Class<T> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // This is an exact class match, so a subclass of cls is not found.
            if (activityStack.get(i).getClass().equals(cls)) {
                return (T) activityStack.get(i);
            }
        }
        return null;
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the first matching entry only; an activity added twice stays in the stack
            // once.
            activityStack.remove(activity);
            // An instance that was only added (never started, so it has no base context) has
            // nothing to finish.
            if (activity.getBaseContext() != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭该类的全部页面
     */
    public synchronized void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the stack, which would
        // break iteration over the stack itself.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 关闭该类以外的全部页面
     */
    public synchronized void finishActivityWhenclass(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public synchronized void finishAllActivity() {
        List<Activity> all = new ArrayList<>(activityStack);
        for (Activity activity : all) {
            finishActivity(activity);
        }
        // Clears entries that finishActivity left behind, such as a second entry of the same
        // activity.
        activityStack.clear();
    }
}
