package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * Data of AgentStatusBean. No code reads its fields, so it declares none.
 */
public class AgentStatusData {
}
