/*
 * Wraps a paged list of MessageData as the data part of a BaseResponse, and returns a default page
 * instead of null.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.messagess.datas.MessageData;

public class MessageBean extends BaseResponse {
    private BasePageData<MessageData> data;

    public BasePageData<MessageData> getData() {
        // When data is null, a new empty BasePageData is built on every call and is not stored, so
        // changes made to it are lost.
        if(data==null){
            return new BasePageData<>();
        }
        return data;
    }

    public void setData(BasePageData<MessageData> data) {
        this.data = data;
    }
}
