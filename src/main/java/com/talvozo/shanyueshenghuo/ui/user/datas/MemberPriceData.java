package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One membership plan: its id, name (duration) and price; select is the screen's choice.
 */
public class MemberPriceData {
    private String member_ship_id;
    private String member_ship;   // 会员时长
    private String price;
    /**
     * Only select has a setter: the screen flips it, and it starts false, so no plan is chosen
     * until setSelect is called.
     */
    private boolean select;

    public String getMember_ship_id() {
        return member_ship_id;
    }

    public String getMember_ship() {
        return member_ship;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
