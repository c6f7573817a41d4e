package com.talvozo.shanyueshenghuo.ui.master.datas;

/**
 * The user who invited this one (inviter_user_info); is_master "1" marks a master.
 */
public class UserInviterData {
    private String id;
    private String nickname;
    private String avatar;
    private String is_master;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_master() {
        // Raw flag text; compare it with "1" to test for a master, as no boolean getter exists
        // here.
        return is_master;
    }
}
