/*
 * Initializes the chat UI library with default options and stores the current user's name,
 * nickname and avatar in the private preferences file chat_profile. Writes use apply, so they
 * reach memory at once and disk later.
 */
package com.talvozo.shanyueshenghuo.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;

/**
 * 环信初始化与当前聊天用户资料（用户名、昵称、头像，保存在本地）
 */
public class DemoHelper {

    private static final String PREF_NAME = "chat_profile";
    private static final String KEY_USERNAME = "current_username";
    private static final String KEY_NICK = "current_nick";
    private static final String KEY_AVATAR = "current_avatar";

    private static DemoHelper instance;
    private Context appContext;
    private UserProfileManager userProManager;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 初始化聊天界面库，它同时初始化聊天客户端
     */
    public void init(Context context) {
        // The application context is kept so that the long-lived singleton holds no activity.
        appContext = context.getApplicationContext();
        EaseUI.getInstance().init(appContext, new EMOptions());
    }

    public void setCurrentUserName(String username) {
        getPreferences().edit().putString(KEY_USERNAME, username).apply();
    }

    public synchronized UserProfileManager getUserProfileManager() {
        // Created lazily on first request; as an inner class it writes through this helper's
        // preferences.
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    private SharedPreferences getPreferences() {
        // Falls back to GlobalData's context when init has not run yet, so the profile setters
        // still work before init.
        Context context = appContext != null ? appContext : GlobalData.getContext();
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 当前登录用户的聊天资料
     */
    public class UserProfileManager {

        public void updateCurrentUserNickName(String nickname) {
            getPreferences().edit().putString(KEY_NICK, nickname).apply();
        }

        public void setCurrentUserAvatar(String avatar) {
            getPreferences().edit().putString(KEY_AVATAR, avatar).apply();
        }
    }
}
