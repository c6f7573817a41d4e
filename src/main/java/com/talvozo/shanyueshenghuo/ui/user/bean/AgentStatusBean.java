/*
 * Response wrapper around an AgentStatusData payload whose getter never returns null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentStatusData;

public class AgentStatusBean extends BaseResponse {
    private AgentStatusData data;

    public AgentStatusData getData() {
        // With data unset, each call builds a new empty object that is never stored, so edits to
        // it are lost unless passed to setData.
        return data==null?new AgentStatusData():data;
    }

    public void setData(AgentStatusData data) {
        this.data = data;
    }
}
