/*
 * Wraps a response carrying a plain list of MemberPriceData. getData returns the list as set, so
 * it can be null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.MemberPriceData;

import java.util.List;

public class MemberPriceBean extends BaseResponse{
    private List<MemberPriceData> data;

    public List<MemberPriceData> getData() {
        return data;
    }

    public void setData(List<MemberPriceData> data) {
        this.data = data;
    }
}
