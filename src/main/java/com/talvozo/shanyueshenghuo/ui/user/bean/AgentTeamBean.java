/*
 * Wraps a paged AgentTeamData response. getData returns the stored page unchanged and can
 * therefore be null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentTeamData;

/**
 * desc   :  团队成员列表
 */
public class AgentTeamBean  extends BaseResponse {
    private BasePageData<AgentTeamData> data;

    public BasePageData<AgentTeamData> getData() {
        return data;
    }

    public void setData(BasePageData<AgentTeamData> data) {
        this.data = data;
    }
}
