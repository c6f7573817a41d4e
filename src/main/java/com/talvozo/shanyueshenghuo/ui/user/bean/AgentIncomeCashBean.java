/*
 * Wraps a response whose getData replaces a null field with a new empty AgentIncomeCashData each
 * call, without storing it.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCashData;

public class AgentIncomeCashBean extends BaseResponse{
    private AgentIncomeCashData data;

    public AgentIncomeCashData getData() {
        return data == null ? new AgentIncomeCashData() : data;
    }

    public void setData(AgentIncomeCashData data) {
        this.data = data;
    }
}
