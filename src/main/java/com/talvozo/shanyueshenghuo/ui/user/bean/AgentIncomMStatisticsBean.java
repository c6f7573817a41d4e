/*
 * Wraps a response whose getData never returns null. When the field is unset it returns a new
 * empty AgentIncomeMStatisticsData, which is not stored, so edits to it are lost.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeMStatisticsData;

public class AgentIncomMStatisticsBean extends BaseResponse {
    private AgentIncomeMStatisticsData data;

    public AgentIncomeMStatisticsData getData() {
        return data == null ? new AgentIncomeMStatisticsData() : data;
    }

    public void setData(AgentIncomeMStatisticsData data) {
        this.data = data;
    }
}
