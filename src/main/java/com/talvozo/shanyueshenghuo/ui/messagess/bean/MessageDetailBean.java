/*
 * Carries a single MessageData as the data part of a BaseResponse.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.messagess.datas.MessageData;

public class MessageDetailBean extends BaseResponse {
    private MessageData data;

    /**
     * Unlike MessageBean, this returns null when no data was set, so callers must check for it.
     */
    public MessageData getData() {
        return data;
    }

    public void setData(MessageData data) {
        this.data = data;
    }
}
