/*
 * Wraps a recharge response. getData returns a new empty RechargeData when the field is null, and
 * that object is not stored.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.RechargeData;

public class RechargeBean extends BaseResponse {
    private RechargeData data;

    public RechargeData getData() {
        return data == null ? new RechargeData() : data;
    }

    public void setData(RechargeData data) {
        this.data = data;
    }
}
