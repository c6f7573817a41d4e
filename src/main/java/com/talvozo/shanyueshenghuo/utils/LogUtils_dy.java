/*
 * Writes error-level log lines under fixed tags, with no debug check, unlike LogUtils. The Context
 * variant reads the stored user fields through UserInfoHelper and emits them as one multi-line
 * entry, with the token and password replaced by asterisks.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.Context;
import android.util.Log;

import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

public class LogUtils_dy {
    public static void e(String message){
        Log.e("daoyi",message);
    }

    public static void e(Context context){
        // Both ids are read from the given Context before the message is built.
        String user_id = UserInfoHelper.getUserId(context);
        String user_huanxin_id = UserInfoHelper.getUniqueId(context);
        // 凭据不写入日志
        Log.e("用户信息","------------------userinfo--------------------\n" +
                "用户id：" + user_id +
                "\n用户token：" + "******" +
                "\n手机号：" + UserInfoHelper.getUserphone(context) +
                "\n密码：" + "******" +
                "\n头像：" + UserInfoHelper.getUserAvatar(context) +
                "\n是否为达人：" + UserInfoHelper.isMaster(context) +
                "\n是否完善个人信息：" + UserInfoHelper.isImprove_personal_info(context) +
                "\n是否为会员：" + UserInfoHelper.isMember(context) +
                "\n是否完成实名认证：" + UserInfoHelper.isNameAuth(context) +
                "\n环信id:" + user_huanxin_id +
                "\n性别:" + UserInfoHelper.getSex(context) +
                "\n");
    }
}
