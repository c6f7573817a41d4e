/*
 * Response type whose payload is one page of DynamicData items wrapped in BasePageData; getData
 * returns the stored field unchanged, so it is null when never set.
 */
package com.talvozo.shanyueshenghuo.ui.master.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicData;

public class DynamicBean extends BaseResponse {
    private BasePageData<DynamicData> data;

    public BasePageData<DynamicData> getData() {
        return data;
    }

    public void setData(BasePageData<DynamicData> data) {
        this.data = data;
    }
}
