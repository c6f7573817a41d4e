/*
 * Wraps a paged AppraiseData response. getData returns the stored page without a fallback, so it
 * can be null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AppraiseData;

public class AppraiseBean extends BaseResponse{
    private BasePageData<AppraiseData> data;

    public BasePageData<AppraiseData> getData() {
        return data;
    }

    public void setData(BasePageData<AppraiseData> data) {
        this.data = data;
    }

}
