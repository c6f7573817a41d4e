/*
 * Holds one user's profile data for an application detail view: id, avatar, nickname, counts of
 * ongoing and awaiting-evaluation orders, focus and fan counts, a homepage recommended service
 * value and the full list of services. Every count is a String, not a number, so arithmetic needs
 * parsing and a missing value stays null. toString prints every field and shows each service in
 * the list through UserServiceBean's own toString.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

import java.util.List;

/**
 * 申请详情
 */
public class Applys_infoBean {
    private String id;
    private String avatar;
    private String nickname;
    /**
     * Counts are Strings, so "3" plus one has to be parsed first; a null stays null, not zero.
     */
    private String ongoing_order_count;
    private String focus_number;
    private String fans_number;
    /**
     * The setter keeps the reference it is given and the getter returns that same list, so changes
     * made through either one are visible to both sides.
     */
    private List<UserServiceBean> all_service;
    private String homepage_recommend_service;
    /**
     * Stored as a String like the other counts and never parsed here.
     */
    private String waitingevaluate_order_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOngoing_order_count() {
        return ongoing_order_count;
    }

    public void setOngoing_order_count(String ongoing_order_count) {
        this.ongoing_order_count = ongoing_order_count;
    }

    public String getFocus_number() {
        return focus_number;
    }

    public void setFocus_number(String focus_number) {
        this.focus_number = focus_number;
    }

    public String getFans_number() {
        return fans_number;
    }

    public void setFans_number(String fans_number) {
        this.fans_number = fans_number;
    }

    public List<UserServiceBean> getAll_service() {
        return all_service;
    }

    public void setAll_service(List<UserServiceBean> all_service) {
        this.all_service = all_service;
    }

    public String getHomepage_recommend_service() {
        return homepage_recommend_service;
    }

    public void setHomepage_recommend_service(String homepage_recommend_service) {
        this.homepage_recommend_service = homepage_recommend_service;
    }

    public String getWaitingevaluate_order_count() {
        return waitingevaluate_order_count;
    }

    public void setWaitingevaluate_order_count(String waitingevaluate_order_count) {
        this.waitingevaluate_order_count = waitingevaluate_order_count;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes and the list is not. A null field prints as
        // null.
        return "Applys_infoBean{" +
                "id='" + id + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", ongoing_order_count='" + ongoing_order_count + '\'' +
                ", focus_number='" + focus_number + '\'' +
                ", fans_number='" + fans_number + '\'' +
                ", all_service=" + all_service +
                ", homepage_recommend_service='" + homepage_recommend_service + '\'' +
                ", waitingevaluate_order_count='" + waitingevaluate_order_count + '\'' +
                '}';
    }
}
