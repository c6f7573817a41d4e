/*
 * Wraps a paged GiftAcceptData response. getData returns the stored page with no fallback, so it
 * can be null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.GiftAcceptData;

public class GiftAcceptBean extends BaseResponse{
    private BasePageData<GiftAcceptData> data;

    public BasePageData<GiftAcceptData> getData() {
        return data;
    }

    public void setData(BasePageData<GiftAcceptData> data) {
        this.data = data;
    }
}
