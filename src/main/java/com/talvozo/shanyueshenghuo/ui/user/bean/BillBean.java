package com.talvozo.shanyueshenghuo.ui.user.bean;

/**
 * One balance record. The server fills introduce, pay_type, created_at and amount; BillActivity
 * copies them into a display row (name, type, time, money and an icon resource in img).
 */
public class BillBean {
    private String introduce;   // 说明
    private String pay_type;    // 支付方式 wechat / alipay / balance
    private String created_at;  // 时间
    private String amount;      // 金额

    /**
     * Display fields are set by the screen, not sent by the server. img is a resource id and stays
     * 0 until setImg is called.
     */
    private String name;
    private String type;
    private String time;
    private String money;
    private int img;

    public String getIntroduce() {
        return introduce;
    }

    public String getPay_type() {
        // Never null, so pay_type can be compared without a null check. The other server fields
        // may be null.
        return pay_type == null ? "" : pay_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
