/*
 * Wraps the bank card list reply: the common response fields plus data, the bound cards as
 * SelectBankBean.
 */
package com.talvozo.shanyueshenghuo.ui.user.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.bean.SelectBankBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表 (users/bankCardList).
 */
public class SelectBankCardResponse extends BaseResponse {

    private List<SelectBankBean> data;

    /**
     * An empty list replaces missing data.
     */
    public List<SelectBankBean> getData() {
        // A fresh empty list stands in for null, so callers can loop over the result without a
        // null check.
        return data == null ? new ArrayList<SelectBankBean>() : data;
    }

    public void setData(List<SelectBankBean> data) {
        this.data = data;
    }
}
