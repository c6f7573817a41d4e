package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One withdrawal of agent income. status: 0 审核中, 1 提现成功, 2 提现失败.
 */
public class AgentWithdowData {
    private String amount;
    private String status;
    private String created_at;

    public String getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * The status as text; an unknown status gives "".
     */
    public String getStatausCh() {
        // The literal is on the left, so a null status falls through to "" instead of throwing.
        if ("0".equals(status)) {
            return "审核中";
        } else if ("1".equals(status)) {
            return "提现成功";
        } else if ("2".equals(status)) {
            return "提现失败";
        }
        return "";
    }
}
