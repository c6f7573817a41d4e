/*
 * Holds one commission record as parsed from the server. Each getter returns its field unchanged,
 * so a field missing from the reply reads as null.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One commission record of the agent's team (总监 / 子代 / 孙子代 lists).
 */
public class AgentIncomeData {
    private String nickname;
    private String avatar;
    private String created_at;
    private String current_position;  // 当前身份
    private String type;              // 提成类型
    private String amount;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCurrent_position() {
        return current_position;
    }

    public String getType() {
        return type;
    }

    /**
     * The amount stays a String, and callers format or parse it themselves.
     */
    public String getAmount() {
        return amount;
    }
}
