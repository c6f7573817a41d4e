package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One coin income record: who paid (pay_user, a master when is_master is "1"), how and how much.
 */
public class AgentIncomeCoinItemData {
    /**
     * Every getter returns the raw field, so each is null when the reply omits that key. is_master
     * is the text "1", not a number or boolean.
     */
    private String pay_user;    // 付款用户id
    private String nickname;
    private String avatar;
    private String is_master;   // 1 达人
    private String pay_type;    // 消费类型
    private String amount;
    private String created_at;

    public String getPay_user() {
        return pay_user;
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

    public String getPay_type() {
        return pay_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }
}
