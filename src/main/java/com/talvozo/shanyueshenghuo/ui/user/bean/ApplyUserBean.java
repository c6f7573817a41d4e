/*
 * Wraps a response holding ApplyUserData. getData returns the field unchanged, so it may be null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;

public class ApplyUserBean extends BaseResponse{
    private ApplyUserData data;

    public ApplyUserData getData() {
        return data;
    }

    public void setData(ApplyUserData data) {
        this.data = data;
    }
}
