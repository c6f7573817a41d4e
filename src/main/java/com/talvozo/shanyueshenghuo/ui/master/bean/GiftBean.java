/*
 * Response type whose payload is a plain list of GiftData, returned as stored, so it is null when
 * unset.
 */
package com.talvozo.shanyueshenghuo.ui.master.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.master.datas.GiftData;

import java.util.List;

public class GiftBean extends BaseResponse {

    private List<GiftData> data;

    public List<GiftData> getData() {
        return data;
    }

    public void setData(List<GiftData> data) {
        this.data = data;
    }
}
