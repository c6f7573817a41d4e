/*
 * Wraps a paged AgentIncomeData response. getData returns the stored page directly, so callers
 * must handle null when the response carries no data.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeData;

/**
 * 提成列表  总监 子代 孙子代
 */
public class AgentIncomeListBean extends BaseResponse{
    private BasePageData<AgentIncomeData> data;

    public BasePageData<AgentIncomeData> getData() {
        return data;
    }

    public void setData(BasePageData<AgentIncomeData> data) {
        this.data = data;
    }
}
