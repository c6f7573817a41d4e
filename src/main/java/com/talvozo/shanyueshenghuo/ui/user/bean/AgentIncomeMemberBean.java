/*
 * Wraps a paged AgentIncomeMemberData response. getData returns the stored page as is, which is
 * null if no data was set.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentIncomeMemberData;

public class AgentIncomeMemberBean extends BaseResponse {



    private BasePageData<AgentIncomeMemberData> data;

    public BasePageData<AgentIncomeMemberData> getData() {
        return data;
    }

    public void setData(BasePageData<AgentIncomeMemberData> data) {
        this.data = data;
    }
}
