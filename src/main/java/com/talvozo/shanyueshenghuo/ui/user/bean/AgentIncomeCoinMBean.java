/*
 * Wraps a paged response whose element type is AgentIncomeCashMData, the same as the cash variant.
 * getData substitutes an unstored empty BasePageData when the field is null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashMData;

public class AgentIncomeCoinMBean extends BaseResponse{
    private BasePageData<AgentIncomeCashMData> data;

    public BasePageData<AgentIncomeCashMData> getData() {
        return data == null ? new BasePageData<>() : data;
    }

    public void setData(BasePageData<AgentIncomeCashMData> data) {
        this.data = data;
    }
}
