/*
 * Wraps a paged FansData response. getData returns the stored page directly and may yield null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.FansData;

public class FansBean extends BaseResponse{
    private BasePageData<FansData> data;

    public BasePageData<FansData> getData() {
        return data;
    }

    public void setData(BasePageData<FansData> data) {
        this.data = data;
    }



}
