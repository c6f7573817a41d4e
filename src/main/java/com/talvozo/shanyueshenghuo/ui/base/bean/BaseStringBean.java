package com.talvozo.shanyueshenghuo.ui.base.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;

/**
 * A reply whose data is a single string.
 */
public class BaseStringBean extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
