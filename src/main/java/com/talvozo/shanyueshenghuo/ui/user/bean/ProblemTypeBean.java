/*
 * Wraps a response holding ProblemReplyDatas. getData returns the field as set, so callers may
 * receive null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.ProblemReplyDatas;

public class ProblemTypeBean extends BaseResponse{
    private ProblemReplyDatas data;

    public ProblemReplyDatas getData() {
        return data;
    }

    public void setData(ProblemReplyDatas data) {
        this.data = data;
    }
}
