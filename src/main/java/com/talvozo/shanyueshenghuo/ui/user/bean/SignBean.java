package com.talvozo.shanyueshenghuo.ui.user.bean;

/**
 * One day of the sign-in calendar: the day number, its coins and whether it is signed ("1").
 */
public class SignBean {
    private String days;
    private String coin;
    private String is_sign;   // 0 未签到 1 已签到

    public String getDays() {
        return days;
    }

    public String getCoin() {
        return coin;
    }

    public String getIs_sign() {
        // A missing value reads as "", so only "1" counts as signed.
        return is_sign == null ? "" : is_sign;
    }
}
