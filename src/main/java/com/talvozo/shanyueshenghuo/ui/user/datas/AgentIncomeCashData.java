package com.talvozo.shanyueshenghuo.ui.user.datas;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;

/**
 * Cash income of the agent: the total and one page of the income records of the team.
 */
public class AgentIncomeCashData {
    private String total_cash_income;  // 现金总收益
    private BasePageData<AgentIncomeCashItemData> team_paginate;

    public String getTotal_cash_income() {
        // Returns "" for a missing total, while getTeam_paginate below has no default and may
        // return null.
        return total_cash_income == null ? "" : total_cash_income;
    }

    /**
     * Returns null when the response had no page.
     */
    public BasePageData<AgentIncomeCashItemData> getTeam_paginate() {
        return team_paginate;
    }
}
