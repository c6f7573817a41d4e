/*
 * Wraps a response holding AgentIncomeCoinData. getData returns the field unchanged, so it can be
 * null when the server sends no data.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeCoinData;

public class AgentIncomeCoinBean extends BaseResponse{
    private AgentIncomeCoinData data;

    public AgentIncomeCoinData getData() {
        return data;
    }

    public void setData(AgentIncomeCoinData data) {
        this.data = data;
    }
}
