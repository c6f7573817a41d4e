package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;

/**
 * The user's balance (users/balance); data is the amount as the server writes it.
 */
public class UserBalanceBean extends BaseResponse {
    /**
     * Not parsed here. It is null when the response had no data.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
