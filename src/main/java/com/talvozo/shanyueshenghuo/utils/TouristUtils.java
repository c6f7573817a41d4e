/*
 * Shows a confirmation dialog asking a signed-out user to log in, and opens the login screen from
 * its click handler.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvozo.shanyueshenghuo.ui.base.customviews.views.CallDialog;
import com.talvozo.shanyueshenghuo.ui.login.activity.LoginActivity;
import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

public class TouristUtils {

    /**
     * The Activity hosts the dialog and also starts the login screen; the method returns right
     * after show() without waiting for a choice.
     */
    public static void go_Login(Activity context){
        CallDialog exitCallDialog;
        exitCallDialog = new CallDialog(context);
        exitCallDialog.setMessage("您当前未登录，是否前往登录？");
        exitCallDialog.setOkAndCancel("去登录", "取消");
        exitCallDialog.setOnClickListener(new CallDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹窗确认
                if (!UserInfoHelper.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        exitCallDialog.show();
    }



}
