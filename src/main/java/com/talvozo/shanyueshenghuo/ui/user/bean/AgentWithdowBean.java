/*
 * Holds only a paged AgentWithdowData payload and does not extend BaseResponse. getData may return
 * null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.user.datas.AgentWithdowData;

public class AgentWithdowBean {
    private BasePageData<AgentWithdowData> data;

    public BasePageData<AgentWithdowData> getData() {
        return data;
    }

    public void setData(BasePageData<AgentWithdowData> data) {
        this.data = data;
    }
}
