/*
 * Wraps the problem-list reply: the common response fields plus data, the questions of one problem
 * type.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.ProblemData;

import java.util.List;

/**
 * The questions of one problem type (common/problem/detail).
 */
public class ProblemListBean extends BaseResponse {
    private List<ProblemData> data;

    /**
     * Returns the field as is, so this is null when the reply carried no data.
     */
    public List<ProblemData> getData() {
        return data;
    }

    public void setData(List<ProblemData> data) {
        this.data = data;
    }
}
