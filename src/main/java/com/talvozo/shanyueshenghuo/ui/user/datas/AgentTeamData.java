package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * Item of AgentTeamBean's page. No code reads its fields, so it declares none.
 */
public class AgentTeamData {
}
