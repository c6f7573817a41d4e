/*
 * Response wrapper whose data field holds a single MerchantData, alongside whatever BaseResponse
 * itself carries.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;

public class MerchantDetailBean extends BaseResponse {
    private MerchantData data;

    public MerchantData getData() {
        return data;
    }

    public void setData(MerchantData data) {
        this.data = data;
    }
}
