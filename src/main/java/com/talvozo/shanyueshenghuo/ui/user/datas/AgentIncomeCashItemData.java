package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One cash income record: who paid (pay_user, a master when is_master is "1"), what for and how
 * much.
 */
public class AgentIncomeCashItemData {
    /**
     * The payer's user id. nickname and avatar describe that same payer.
     */
    private String pay_user;    // 付款用户id
    private String nickname;
    private String avatar;
    private String is_master;   // 1 达人
    private String introduce;   // 说明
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

    /**
     * Raw value, possibly null. Comparing with "1".equals(...) avoids a null dereference.
     */
    public String getIs_master() {
        return is_master;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAmount() {
        // Kept as the server's string and may be null. No getter in this class adds a default.
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }
}
