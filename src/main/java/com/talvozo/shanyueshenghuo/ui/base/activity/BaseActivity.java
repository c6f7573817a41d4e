package com.talvozo.shanyueshenghuo.ui.base.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.base.AppManager;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.LoadingDailogs;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 所有页面的基类：加入页面栈，提供加载框和提示；根 fragment 的加载与切换来自 SupportActivity
 */
public class BaseActivity extends SupportActivity {

    /**
     * 加载框，onCreate 中创建，子类可直接 show/dismiss
     */
    protected LoadingDailogs dailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so AppManager's stack holds only live activities.
        AppManager.getAppManager().addActivity(this);
        dailog = new LoadingDailogs.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
    }

    /**
     * 设置布局后立即调用 initView
     */
    public void setContentViewId(int layoutResID) {
        setContentView(layoutResID);
        initView();
    }

    /**
     * 查找控件、设置监听，由 setContentViewId 调用
     */
    public void initView() {
    }

    /**
     * 标题栏返回键先交给它处理，返回 true 表示已处理，不再 finish
     */
    public boolean finishActivity() {
        return false;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public LoadingDailogs getLoadDialog() {
        return dailog;
    }

    /**
     * dailog is created in onCreate; call this only after onCreate.
     */
    public void showLoadDialog(String msg) {
        // The message is updated even when the dialog is not shown.
        setLoadMessage(msg);
        // A finishing activity does not show the dialog, and a dialog already showing is not shown
        // twice.
        if (!isFinishing() && !dailog.isShowing()) {
            dailog.show();
        }
    }

    public void setLoadMessage(String msg) {
        // If the dialog layout has no tipTextView, the message is silently not shown.
        TextView tipTextView = dailog.findViewById(R.id.tipTextView);
        if (tipTextView != null) {
            tipTextView.setText(msg);
        }
    }

    public void closeLoadDialog() {
        if (dailog != null && dailog.isShowing()) {
            dailog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed, so the dialog's window does not outlive it.
        closeLoadDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
