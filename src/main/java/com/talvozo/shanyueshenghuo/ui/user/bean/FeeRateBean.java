/*
 * Wraps a response holding FeeRateData. getData returns the field as set, including null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.FeeRateData;

public class FeeRateBean  extends BaseResponse {
    private FeeRateData data;

    public FeeRateData getData() {
        return data;
    }

    public void setData(FeeRateData data) {
        this.data = data;
    }
}
