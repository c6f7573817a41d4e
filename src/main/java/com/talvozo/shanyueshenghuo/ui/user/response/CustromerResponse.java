/*
 * Wraps the customer centre reply: the common response fields plus data, one CustromerDate.
 */
package com.talvozo.shanyueshenghuo.ui.user.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.CustromerDate;

/**
 * 客服中心 (common/kefuCenter).
 */
public class CustromerResponse extends BaseResponse {

    private CustromerDate data;

    /**
     * Never null; an empty object replaces missing data.
     */
    public CustromerDate getData() {
        // When data is null, each call builds a new CustromerDate, so changes to it are not kept
        // in the response.
        return data == null ? new CustromerDate() : data;
    }

    public void setData(CustromerDate data) {
        this.data = data;
    }
}
