package com.talvozo.shanyueshenghuo.ui.user.bean;

/**
 * One row of the coin recharge list: the coin count and its price.
 */
public class BuyMoneyBean {
    /**
     * Both values are kept as text, and no number format is checked here.
     */
    private String name;
    private String money;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
