package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One withdrawal to an Alipay account. status: 0 审核中, 1 提现成功, 2 提现失败 (reason says why).
 */
public class WithdrawData {
    /**
     * Getters pass null through, except getReason, which gives "" so the failure text can be shown
     * without a check.
     */
    private String alipay_name;     // 提现人
    private String alipay_account;  // 支付宝账号
    private String amount;
    private String status;
    private String reason;          // 失败原因
    private String created_at;

    public String getAlipay_name() {
        return alipay_name;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getAmount() {
        return amount;
    }

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * The status as text; an unknown status gives "".
     */
    public String getStutasCh() {
        // The literal is on the left, so a null status gives "" rather than a
        // NullPointerException.
        if ("0".equals(status)) {
            return "审核中";
        } else if ("1".equals(status)) {
            return "提现成功";
        } else if ("2".equals(status)) {
            return "提现失败";
        }
        return "";
    }

    /**
     * True only for a failed withdrawal ("2").
     */
    public boolean isHasError() {
        return "2".equals(status);
    }
}
