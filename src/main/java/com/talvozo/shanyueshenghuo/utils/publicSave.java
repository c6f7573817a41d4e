/*
 * Copies the fields of a login response into app preferences so other code can read the session
 * later.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.Context;

import com.talvozo.shanyueshenghuo.ui.login.response.LoginResponse;

public class publicSave {
    /**
     * getData() is called per field, so a response with null data fails on the first call before
     * anything is written.
     */
    public static void save(Context context, LoginResponse response) {

        //保存用户id
        AppSPUtils.setValueToPrefrences(context, "login_user_id", response.getData().getId());
        AppSPUtils.setValueToPrefrences(context, "login_user_nickname", response.getData().getName());
        AppSPUtils.setValueToPrefrences(context, "login_user_avatar", response.getData().getAvatar());
        //保存token
        AppSPUtils.setValueToPrefrences(context, "token", response.getData().getToken());
        // The same id is stored again under a second key, so readers of either key get it.
        AppSPUtils.setValueToPrefrences(context, "sy_user_id", response.getData().getId());
        // 保存是否代理商
        AppSPUtils.setValueToPrefrences(context, "sy_user_isagent", response.getData().getIs_agent());
    }

}
