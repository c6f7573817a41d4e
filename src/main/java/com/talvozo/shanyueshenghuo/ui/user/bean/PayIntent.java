/*
 * Carries payment inputs as a Serializable object: pay type, order mode, user balance and amount
 * due, the last two kept as strings. It also carries a free-form parameter map. isMoreBalance
 * compares the two money strings after parsing. Serializing the object needs every value put into
 * the map to be serializable itself.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.user.activity.PayActivity;
import com.talvozo.shanyueshenghuo.utils.DimenUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PayIntent implements Serializable {
    private PayActivity.PayType payType;  // 支付类型
    private String task_type;  // 接单模式
    private String userBalance; // 用户余额
    private String payMoney;     // 需要支付的数额
    private Map<String, Object> params;

    public PayActivity.PayType getPayType() {
        return payType;
    }

    public void setPayType(PayActivity.PayType payType) {
        this.payType = payType;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Creates a HashMap on first use. After setParams, entries go into whatever map was set, so a
     * null from setParams just triggers a new map here.
     */
    public void putParams(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Parses both strings with DimenUtil.parseFloat and returns true when the balance covers the
     * amount. A balance of "10.5" against "10" gives true, and equal values also give true.
     */
    public boolean isMoreBalance() {
        float userBalanceFloat = DimenUtil.parseFloat(userBalance);
        float payBalance = DimenUtil.parseFloat(payMoney);
        return userBalanceFloat >= payBalance;
    }
}
