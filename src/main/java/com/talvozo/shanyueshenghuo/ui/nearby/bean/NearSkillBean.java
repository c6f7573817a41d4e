package com.talvozo.shanyueshenghuo.ui.nearby.bean;

import com.talvozo.shanyueshenghuo.ui.base.bean.UserServiceBean;

/**
 * A nearby master as the nearby skill list shows it, with the service the master puts forward on
 * the home page (homepage_recommend_service).
 */
public class NearSkillBean {
    private String id;
    private String nickname;
    private String avatar;
    private String gender;
    private String sign;
    private UserServiceBean homepage_recommend_service;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getSign() {
        return sign;
    }

    /** Never null; a master without a recommended service gives an empty one. */
    public UserServiceBean getHomepage_recommend_service() {
        return homepage_recommend_service == null ? new UserServiceBean() : homepage_recommend_service;
    }
}
