package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.WithdrawData;

/**
 * One page of the withdrawal history.
 */
public class WithdrawBean extends BaseResponse {
    private BasePageData<WithdrawData> data;

    /**
     * Never null; an empty page replaces missing data.
     */
    public BasePageData<WithdrawData> getData() {
        // A new page is made on each call while data is null. It is not stored, so changes to it
        // are lost.
        return data == null ? new BasePageData<WithdrawData>() : data;
    }

    public void setData(BasePageData<WithdrawData> data) {
        this.data = data;
    }
}
