package com.talvozo.shanyueshenghuo.ui.user.bean;

import java.io.Serializable;

/**
 * A bound bank card. Serializable so it can ride in an Intent ("bankBean").
 */
public class SelectBankBean implements Serializable {
    /**
     * Every field is a String, so the whole bean works with default Java serialization.
     */
    private String id;
    private String icon;                   // 银行图标
    private String bank_name;              // 银行名称
    /**
     * Holds only the tail of the card number, as the server sends it.
     */
    private String bank_card_num_trans;    // 卡号尾号

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_card_num_trans() {
        return bank_card_num_trans;
    }
}
