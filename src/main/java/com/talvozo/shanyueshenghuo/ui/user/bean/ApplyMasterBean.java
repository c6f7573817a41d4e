/*
 * Wraps an apply status response. getData substitutes an unstored new ApplyMasterStatusBean when
 * the field is null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;

public class ApplyMasterBean extends BaseResponse {
    private ApplyMasterStatusBean data;

    public ApplyMasterStatusBean getData() {
        return data == null ? new ApplyMasterStatusBean() : data;
    }

    public void setData(ApplyMasterStatusBean data) {
        this.data = data;
    }
}
