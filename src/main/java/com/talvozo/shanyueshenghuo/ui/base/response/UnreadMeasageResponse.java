/*
 * getData never returns null: a reply with no data gets an empty bean instead.
 */
package com.talvozo.shanyueshenghuo.ui.base.response;

import com.talvozo.shanyueshenghuo.ui.base.bean.unreadMessageBean;

/**
 * Reply of users/unreadMessage.
 */
public class UnreadMeasageResponse extends BaseResponse {
    private unreadMessageBean data;

    public unreadMessageBean getData() {
        return data == null ? new unreadMessageBean() : data;
    }
}
