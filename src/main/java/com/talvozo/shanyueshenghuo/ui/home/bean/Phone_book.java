package com.talvozo.shanyueshenghuo.ui.home.bean;

/**
 * One address-book contact: a name and a phone number.
 */
public class Phone_book {
    /**
     * Both fields stay null until set; the phone format is not checked here.
     */
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
