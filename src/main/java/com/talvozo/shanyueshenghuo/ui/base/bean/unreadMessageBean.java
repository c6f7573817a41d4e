/*
 * Holds a single unread_message value as a String, with a plain getter and setter.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

public class unreadMessageBean {
    private String unread_message;

    public String getUnread_message() {
        return unread_message;
    }

    public void setUnread_message(String unread_message) {
        this.unread_message = unread_message;
    }
}
