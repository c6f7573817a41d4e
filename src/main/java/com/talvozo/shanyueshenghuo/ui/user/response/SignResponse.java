/*
 * Wraps the sign-in list reply: the common response fields plus data, one SignDatas.
 */
package com.talvozo.shanyueshenghuo.ui.user.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.SignDatas;

/**
 * 签到列表 (users/signList): sign-in day count and calendar.
 */
public class SignResponse extends BaseResponse {

    private SignDatas data;

    /**
     * There is no default here, so this returns null when the reply had no data and callers must
     * check for it.
     */
    public SignDatas getData() {
        return data;
    }

    public void setData(SignDatas data) {
        this.data = data;
    }
}
