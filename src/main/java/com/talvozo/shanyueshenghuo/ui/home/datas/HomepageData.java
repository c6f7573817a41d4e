/*
 * Holds the parsed home page response: banners, services, headlines, recommendation, app info,
 * user info, system config, unread count and tasks waiting for a choice. Getters for service,
 * recommend, user_info, sys_config and unread_message substitute a default when the field is null,
 * while the others return null as is, so callers check headlines and waiting tasks through
 * isHasHeadLine and isHasWaitTask.
 */
package com.talvozo.shanyueshenghuo.ui.home.datas;

import com.talvozo.shanyueshenghuo.ui.base.bean.App_InfoBean;
import com.talvozo.shanyueshenghuo.ui.base.bean.BannerBean;
import com.talvozo.shanyueshenghuo.ui.base.bean.RecommendBean;
import com.talvozo.shanyueshenghuo.ui.home.bean.User_info_bean;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页返回的json:
 * 轮播banner,  技能列表model,  头条listModel,  推荐model, app新版本version
 */
public class HomepageData {
    private List<BannerBean> banner;
    private List<SkillData> service;
    private List<MarqueeMessageData> headline;
    private RecommendBean recommend;
    private App_InfoBean app_info;
    private User_info_bean user_info;
    private SystemConfigDatas sys_config;
    private String unread_message; // 未读消息总数
    private List<HomeNosureTaskData> task_wait_choose;


    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<SkillData> getService() {
        // The fallback list is a new one on each call and is not stored, so items added to it are
        // lost.
        return service == null ? new ArrayList<>() : service;
    }

    public void setService(List<SkillData> service) {
        this.service = service;
    }

    public List<MarqueeMessageData> getHeadline() {
        return headline;
    }

    public void setHeadline(List<MarqueeMessageData> headline) {
        this.headline = headline;
    }

    public RecommendBean getRecommend() {
        // Same pattern for recommend, user_info and sys_config: a fresh default on each call,
        // never saved back into this object, so changes to it do not persist.
        return recommend == null ? new RecommendBean() : recommend;
    }

    public void setRecommend(RecommendBean recommend) {
        this.recommend = recommend;
    }

    public App_InfoBean getApp_info() {
        return app_info;
    }

    public void setApp_info(App_InfoBean app_info) {
        this.app_info = app_info;
    }

    public String getUnread_message() {
        // An absent count reads as "0", so getUnreadMessageInt parses "0" rather than null.
        return unread_message==null?"0":unread_message;
    }

    public void setUnread_message(String unread_message) {
        this.unread_message = unread_message;
    }

    public int getUnreadMessageInt() {
        return DimenUtil.parseInt(getUnread_message());
    }

    public boolean isHasHeadLine(){
        // True only for a non-null, non-empty list.
        return this.headline!=null&&this.headline.size()>0;
    }

    public User_info_bean getUser_info() {
        return user_info == null ? new User_info_bean() : user_info;
    }

    public void setUser_info(User_info_bean user_info) {
        this.user_info = user_info;
    }

    public SystemConfigDatas getSys_config() {
        return sys_config == null ? new SystemConfigDatas() : sys_config;
    }

    public void setSys_config(SystemConfigDatas sys_config) {
        this.sys_config = sys_config;
    }

    public List<HomeNosureTaskData> getTask_wait_choose() {
        return task_wait_choose;
    }

    public void setTask_wait_choose(List<HomeNosureTaskData> task_wait_choose) {
        this.task_wait_choose = task_wait_choose;
    }

    public boolean isHasWaitTask(){
        // Same null-and-empty check as isHasHeadLine, applied to the waiting tasks.
        return this.task_wait_choose!=null&&this.task_wait_choose.size()>0;
    }


    @Override
    public String toString() {
        // Prints the raw fields, bypassing getter defaults, so absent values show as null;
        // task_wait_choose is not included.
        return "HomepageData{" +
                "banner=" + banner +
                ", service=" + service +
                ", headline=" + headline +
                ", recommend=" + recommend +
                ", app_info=" + app_info +
                ", user_info=" + user_info +
                ", sys_config=" + sys_config +
                ", unread_message='" + unread_message + '\'' +
                '}';
    }
}
