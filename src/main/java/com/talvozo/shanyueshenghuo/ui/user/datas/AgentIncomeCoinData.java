package com.talvozo.shanyueshenghuo.ui.user.datas;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;

/**
 * Coin income of the agent: the total and one page of the coin records of the team.
 */
public class AgentIncomeCoinData {
    private String total_amount;  // 金币总收益
    private BasePageData<AgentIncomeCoinItemData> my_team;

    public String getTotal_amount() {
        // Returns "" when missing, but getMy_team has no such default and may return null.
        return total_amount == null ? "" : total_amount;
    }

    /**
     * Returns null when the response had no page.
     */
    public BasePageData<AgentIncomeCoinItemData> getMy_team() {
        return my_team;
    }
}
