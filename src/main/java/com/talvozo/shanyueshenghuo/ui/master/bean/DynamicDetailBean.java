/*
 * Response type carrying a single DynamicDetailData payload, with an empty fallback in place of
 * null.
 */
package com.talvozo.shanyueshenghuo.ui.master.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.master.datas.DynamicDetailData;

public class DynamicDetailBean extends BaseResponse {
    private DynamicDetailData data;

    public DynamicDetailData getData() {
        // When no payload is set, each call builds a fresh empty DynamicDetailData that is not
        // stored, so changes made to it are lost.
        if(null == data){
            return new DynamicDetailData();
        }
        return data;
    }

    public void setData(DynamicDetailData data) {
        this.data = data;
    }
}
