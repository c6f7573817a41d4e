/*
 * Reply wrapper whose getData never returns null: when data is missing, each call yields a new
 * default IsFree.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.IsFree;

/**
 * Reply of users/checkFreeChat and users/freeChat.
 */
public class IsFreeResponse extends BaseResponse {
    private IsFree data;

    public IsFree getData() {
        return data == null ? new IsFree() : data;
    }
}
