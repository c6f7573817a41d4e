/*
 * Plain holder pairing a sign_days string with a list of SignBean entries. The getters return the
 * fields unchanged and may return null.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

import com.talvozo.shanyueshenghuo.ui.user.bean.SignBean;

import java.util.List;

public class SignDatas {
    private String sign_days;
    private List<SignBean> sign_data;

    public String getSign_days() {
        return sign_days;
    }

    public void setSign_days(String sign_days) {
        this.sign_days = sign_days;
    }

    public List<SignBean> getSign_data() {
        return sign_data;
    }

    public void setSign_data(List<SignBean> sign_data) {
        this.sign_data = sign_data;
    }
}
