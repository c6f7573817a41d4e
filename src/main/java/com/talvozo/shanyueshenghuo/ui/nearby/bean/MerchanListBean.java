/*
 * Response wrapper whose data field holds one page of merchants as BasePageData of MerchantData,
 * alongside what BaseResponse carries.
 */
package com.talvozo.shanyueshenghuo.ui.nearby.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.MerchantData;

public class MerchanListBean extends BaseResponse {
    private BasePageData<MerchantData> data;

    public BasePageData<MerchantData> getData() {
        return data;
    }

    public void setData(BasePageData<MerchantData> data) {
        this.data = data;
    }
}
