package com.talvozo.shanyueshenghuo.ui.user.response;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.bean.BillBean;

/**
 * 账单 (users/balanceRecord): one page of balance records.
 */
public class BillResponse extends BaseResponse {

    private BasePageData<BillBean> data;

    /**
     * Never null; an empty page replaces missing data.
     */
    public BasePageData<BillBean> getData() {
        // The empty page is created on each call and is not stored, so changes made to it are lost
        // on the next getData.
        return data == null ? new BasePageData<BillBean>() : data;
    }

    public void setData(BasePageData<BillBean> data) {
        this.data = data;
    }
}
