/*
 * Wraps a paged AgentIncomeCashMData response. getData returns a fresh empty BasePageData when the
 * field is null, and that fresh page is not kept on the bean.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashMData;

public class AgentIncomeCashMBean extends BaseResponse{
    private BasePageData<AgentIncomeCashMData> data;

    public BasePageData<AgentIncomeCashMData> getData() {
        return data == null ? new BasePageData<>() : data;
    }

    public void setData(BasePageData<AgentIncomeCashMData> data) {
        this.data = data;
    }
}
