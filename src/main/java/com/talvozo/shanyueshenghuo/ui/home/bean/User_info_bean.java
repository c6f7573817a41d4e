/*
 * Holds a user's avatar and phone_book strings, both null until set; HomepageData substitutes an
 * empty instance when the response lacks one.
 */
package com.talvozo.shanyueshenghuo.ui.home.bean;

public class User_info_bean {
    private String avatar;
    private String phone_book;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone_book() {
        return phone_book;
    }

    public void setPhone_book(String phone_book) {
        this.phone_book = phone_book;
    }
}
