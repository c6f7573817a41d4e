package com.talvozo.shanyueshenghuo.ui.user.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.bean.Hot_QuestionBean;

/**
 * 热门问题详情 (common/kefuDetail): title, content, tips and images of one question.
 */
public class KefuDetailsResponse extends BaseResponse {

    private Hot_QuestionBean data;

    /**
     * Never null; an empty question replaces missing data.
     */
    public Hot_QuestionBean getData() {
        // The empty question is not stored back into data, so each call builds another one.
        return data == null ? new Hot_QuestionBean() : data;
    }

    public void setData(Hot_QuestionBean data) {
        this.data = data;
    }
}
