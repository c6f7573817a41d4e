/*
 * Plain holder for reward-page data: two strings, a list of SignBean entries and three
 * Reward_TaskBean lists split into daily, user and forever awards. It has no logic, and each
 * getter returns its field as stored, so any of them may be null.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

import com.talvozo.shanyueshenghuo.ui.user.bean.Reward_TaskBean;
import com.talvozo.shanyueshenghuo.ui.user.bean.SignBean;

import java.util.List;

public class RewardDatas {
    /**
     * Kept as the raw string received; no code here turns it into a boolean.
     */
    private String today_sign;
    private String signin_remind;
    private List<SignBean> sign_data;
    /**
     * All three award lists share the Reward_TaskBean type, so the field chosen is the only thing
     * that tells them apart.
     */
    private List<Reward_TaskBean> daily_awards;
    private List<Reward_TaskBean> user_awards;
    private List<Reward_TaskBean> forever_awards;

    public String getToday_sign() {
        return today_sign;
    }

    public void setToday_sign(String today_sign) {
        this.today_sign = today_sign;
    }

    public String getSignin_remind() {
        return signin_remind;
    }

    public void setSignin_remind(String signin_remind) {
        this.signin_remind = signin_remind;
    }

    public List<SignBean> getSign_data() {
        return sign_data;
    }

    public void setSign_data(List<SignBean> sign_data) {
        this.sign_data = sign_data;
    }

    public List<Reward_TaskBean> getDaily_awards() {
        return daily_awards;
    }

    public void setDaily_awards(List<Reward_TaskBean> daily_awards) {
        this.daily_awards = daily_awards;
    }

    public List<Reward_TaskBean> getUser_awards() {
        return user_awards;
    }

    public void setUser_awards(List<Reward_TaskBean> user_awards) {
        this.user_awards = user_awards;
    }

    public List<Reward_TaskBean> getForever_awards() {
        return forever_awards;
    }

    public void setForever_awards(List<Reward_TaskBean> forever_awards) {
        this.forever_awards = forever_awards;
    }
}
