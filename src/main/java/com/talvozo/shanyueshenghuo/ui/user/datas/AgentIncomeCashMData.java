package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One member of the agent's team with the income the agent earned from them (cash or coin list).
 */
public class AgentIncomeCashMData {
    private String id;          // 用户id
    private String nickname;
    private String avatar;
    private String is_master;   // 1 达人
    private String amount;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_master() {
        return is_master;
    }

    /**
     * Raw string, possibly null. Unlike AgentIncomeCashData, these getters add no empty defaults.
     */
    public String getAmount() {
        return amount;
    }
}
