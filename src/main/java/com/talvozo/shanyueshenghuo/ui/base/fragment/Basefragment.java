/*
 * Base class for fragments. onCreateView calls loadView, then initData, then initUI, and returns
 * the view that loadView built, ignoring the inflater and container. It also keeps a loading
 * dialog that is created on first use and closed in onDestroy. While isNeedMsgcount is true, each
 * resume asks the hosting MainActivity to refresh its unread count.
 */
package com.talvozo.shanyueshenghuo.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.ui.base.activity.MySupportFragment;
import com.talvozo.shanyueshenghuo.ui.base.customviews.views.LoadingDailogs;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;

/**
 * fragment 基类：onCreateView 依次调用 loadView、initData、initUI
 */
public abstract class Basefragment extends MySupportFragment {

    /**
     * 加载框，由 loadDialog 创建
     */
    protected LoadingDailogs dailog;
    /**
     * 为 true 时每次回到前台刷新首页底部的未读消息数
     */
    protected boolean isNeedMsgcount = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initUI can use both the view from loadView and the fields set up in
        // initData.
        View view = loadView();
        initData();
        initUI();
        return view;
    }

    public abstract View loadView();

    public abstract void initData();

    public abstract void initUI();

    /**
     * 轮播图翻页，带轮播图的子类覆写
     */
    public void onBannerChanged(int position) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh happens only when the host is MainActivity; in any other activity this has
        // no effect.
        if (isNeedMsgcount && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).refreshUIWithMessage();
        }
    }

    public void loadDialog(Context context) {
        // The dialog can be cancelled with the back key but not by touching outside it.
        dailog = new LoadingDailogs.Builder(context)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
    }

    public void showLoadDialog(String msg) {
        if (dailog == null) {
            // If showLoadDialog is called before loadDialog, the dialog is created on the spot
            // with the current activity.
            loadDialog(getActivity());
        }
        // The lookup is null-checked, so if the dialog's layout has no tipTextView, the dialog
        // still shows with its default text.
        TextView tipTextView = dailog.findViewById(R.id.tipTextView);
        if (tipTextView != null) {
            tipTextView.setText(msg);
        }
        // Calling this again while the dialog is showing only updates the message instead of
        // showing a second window.
        if (!dailog.isShowing()) {
            dailog.show();
        }
    }

    public void closeLoadDialog() {
        if (dailog != null && dailog.isShowing()) {
            dailog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closing the dialog before destruction keeps its window from outliving the fragment's
        // activity.
        closeLoadDialog();
        super.onDestroy();
    }
}
