package com.talvozo.shanyueshenghuo.ui.user.datas;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;

/**
 * Member statistics of the agent: members added this week and one page of the team.
 */
public class AgentIncomeMStatisticsData {
    private String week_member_add;  // 本周新增
    private BasePageData<AgentIncomeMemberData> my_team;

    /**
     * Unlike my_team, a missing count gives "" rather than null, so callers can show it without a
     * null check.
     */
    public String getWeek_member_add() {
        return week_member_add == null ? "" : week_member_add;
    }

    /**
     * Returns null when the response had no page.
     */
    public BasePageData<AgentIncomeMemberData> getMy_team() {
        return my_team;
    }
}
