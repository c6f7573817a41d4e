package com.talvozo.shanyueshenghuo.ui.user.bean;

/**
 * One coin package from coins/menu: its id, the coins it gives and its price.
 */
public class CoinsMenuBean {
    /**
     * All fields are strings with no setters, so they are only read.
     */
    private String id;
    private String coin_num;  // 金币数
    private String amount;    // 价格

    public String getId() {
        return id;
    }

    public String getCoin_num() {
        return coin_num;
    }

    public String getAmount() {
        return amount;
    }
}
